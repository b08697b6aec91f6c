/*
 * The response for one class and date. Gson fills the fields, and an empty results object leaves
 * path null.
 */
package sg.dravanix.desheng.sg.app.main.bean;

/**
 * 按班级和日期查询的课程表：{"states","msg","results":{"path":"http://..."}}，没有课程表时 results 为 {}
 */
public class BeanKeChengBiaoBack {
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {
        /**
         * Null when the class has no timetable for the date.
         */
        private String path;        //课程表图片地址

        public String getPath() {
            return path;
        }
    }
}
