/*
 * The sign-in home response. Its results carry the counts and child list of BeanSignBack plus the
 * teacher's classes.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import java.util.List;

/**
 * 签到首页：老师的班级和第一个班级当天的签到情况：
 * {"states","msg","results":{"classInfo":[{"classId":1,"className"}],"childInfo":[{"studentName","sign","studentImg"}],
 * "signNum":3,"noSignNum":2}}
 */
public class SignInAllList {
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    /** 签到人数和孩子同按类型查询的结果，另有老师的班级 */
    public static class ResultsBean extends BeanSignBack.ResultsBean {
        /**
         * Null when the key is missing. The inherited counts still parse.
         */
        private List<ClassInfoBean> classInfo;

        public List<ClassInfoBean> getClassInfo() {
            return classInfo;
        }

        public static class ClassInfoBean extends BeanClass {
        }
    }
}
