/*
 * The phone-book response: the children with parent phone and photo, and the teacher's classes.
 * Gson fills the private fields.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import java.util.List;

/**
 * 通讯录：{"states","msg","results":{"childInfo":[{"studentName","studentPhone","studentImg"}],
 * "classInfo":[{"classId":1,"className"}]}}，按班级搜索的回复只有 childInfo
 */
public class BeenPhoneBookAllList {
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {
        private List<ChildInfoBean> childInfo;
        /**
         * A search by class returns only childInfo, so this is null in that reply.
         */
        private List<ClassInfoBean> classInfo;

        public List<ChildInfoBean> getChildInfo() {
            return childInfo;
        }

        public List<ClassInfoBean> getClassInfo() {
            return classInfo;
        }
    }

    public static class ChildInfoBean {
        private String studentName;     //学生姓名
        private String studentPhone;    //家长电话
        private String studentImg;      //学生照片

        public String getStudentName() {
            return studentName;
        }

        public String getStudentPhone() {
            return studentPhone;
        }

        public String getStudentImg() {
            return studentImg;
        }
    }

    /**
     * An empty subclass, so this list fits AdapterPopupWindowPhone's constructor and
     * AdapterPopupWindow's wildcard list.
     */
    public static class ClassInfoBean extends BeanClass {
    }
}
