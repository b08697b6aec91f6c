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

    public static class ResultsBean {
        private int signNum;        //已签到人数
        private int noSignNum;      //未签到人数
        private List<ClassInfoBean> classInfo;
        private List<ChildInfoBean> childInfo;

        public int getSignNum() {
            return signNum;
        }

        public int getNoSignNum() {
            return noSignNum;
        }

        public List<ClassInfoBean> getClassInfo() {
            return classInfo;
        }

        public List<ChildInfoBean> getChildInfo() {
            return childInfo;
        }

        public static class ClassInfoBean {
            private int classId;        //班级id
            private String className;   //班级名称

            public int getClassId() {
                return classId;
            }

            public String getClassName() {
                return className;
            }
        }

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
