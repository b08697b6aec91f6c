/*
 * A class id and name, the fields shared by every class entry in the JSON responses.
 */
package sg.dravanix.desheng.sg.app.main.bean;

/**
 * 班级信息，BeanClassAllLists.results 的元素，也是各列表里的班级（classInfo）
 */
public class BeanClass {
	public int classId;			//班级id
	public String className;	//班级名称

	public int getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}
}
