/*
 * The teacher's class list together with today's timetable image. Gson fills the private fields.
 */
package sg.dravanix.desheng.sg.app.main.bean;

import java.util.List;

/**
 * 老师的班级和当天课程表：
 * {"states","msg","results":{"classInfo":[{"classId":1,"className":"..."}],"imgPath":{"path":"http://..."}}}，
 * 没有课程表时 imgPath 为 null
 */
public class BeenKeChengBiaoAllList {
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {
        private List<ClassInfoBean> classInfo;
        /**
         * Null when there is no timetable, so callers must check it before calling getPath.
         */
        private ImgPathBean imgPath;

        public List<ClassInfoBean> getClassInfo() {
            return classInfo;
        }

        public ImgPathBean getImgPath() {
            return imgPath;
        }

        /**
         * An empty subclass, so it can be passed where a BeanClass is expected.
         */
        public static class ClassInfoBean extends BeanClass {
        }

        public static class ImgPathBean {
            private String path;        //课程表图片地址

            public String getPath() {
                return path;
            }
        }
    }
}
