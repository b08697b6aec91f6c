/*
 * One notice in full: title, class, date, text and pictures. Gson fills these private fields.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import java.util.List;

/**
 * 通知详情：{"states","msg","results":{"title","className","createdDate","message","pics":[{"pictureUrl"}]}}，
 * pics 没有图片时为 []
 */
public class NoticeDetailsAllList {
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {
        private String title;           //通知标题
        private String className;       //班级名称
        private String createdDate;     //发布时间
        private String message;         //通知内容
        /**
         * An empty array when the notice has no pictures. It is null only when the key itself is
         * missing.
         */
        private List<PicsBean> pics;    //通知图片

        public String getTitle() {
            return title;
        }

        public String getClassName() {
            return className;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getMessage() {
            return message;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public static class PicsBean {
            private String pictureUrl;  //图片地址

            public String getPictureUrl() {
                return pictureUrl;
            }
        }
    }
}
