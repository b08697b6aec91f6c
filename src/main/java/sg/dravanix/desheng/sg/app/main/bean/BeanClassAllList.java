/*
 * Holds the list of a teacher's classes. Gson fills the private field directly, and results is
 * null if the key is absent.
 */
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

    /**
     * An empty subclass, so each element carries exactly BeanClass's two fields.
     */
    public static class ResultsBean extends BeanClass {
    }
}
