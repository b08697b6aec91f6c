/*
 * The sign-in counts and child list for one class, date and sign state. Gson fills these private
 * fields from the response. SignInAllList.ResultsBean extends the inner ResultsBean and adds the
 * class list.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import java.util.List;

/**
 * 按班级、日期和签到状态查询的结果：
 * {"states","msg","results":{"signNum":3,"noSignNum":2,"childInfo":[{"studentName","sign","studentImg"}]}}
 */
public class BeanSignBack {
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    /**
     * The two counts default to 0 and childInfo to null when their keys are missing.
     */
    public static class ResultsBean {
        private int signNum;        //已签到人数
        private int noSignNum;      //未签到人数
        private List<ChildInfoBean> childInfo;

        public int getSignNum() {
            return signNum;
        }

        public int getNoSignNum() {
            return noSignNum;
        }

        public List<ChildInfoBean> getChildInfo() {
            return childInfo;
        }

        /**
         * One child row. The sign text is shown as it arrives, with no mapping to codes.
         */
        public static class ChildInfoBean {
            private String studentName; //学生姓名
            private String sign;        //签到状态，直接显示的文字
            private String studentImg;  //学生照片

            public String getStudentName() {
                return studentName;
            }

            public String getSign() {
                return sign;
            }

            public String getStudentImg() {
                return studentImg;
            }
        }
    }
}
