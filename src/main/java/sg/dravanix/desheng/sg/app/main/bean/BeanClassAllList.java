package sg.dravanix.desheng.sg.app.main.bean;

import java.util.List;

/**
 * 老师所带班级列表，用 Gson 直接解析：{"states","msg","results":[{"classId":1,"className":"..."}]}
 */
public class BeanClassAllList {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private int classId;        //班级id
        private String className;   //班级名称

        public int getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }
    }
}
