/*
 * One timetable entry: a date string paired with a class id.
 */
package sg.dravanix.desheng.sg.app.main.bean;

/**
 * 课程表班级信息
 */
public class BeanKeChengBiaoList {
	public String date;
	public String classId;
}
