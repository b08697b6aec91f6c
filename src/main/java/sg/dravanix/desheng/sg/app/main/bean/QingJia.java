/*
 * One leave request in a list. Gson fills the private fields from the response.
 */
package sg.dravanix.desheng.sg.app.main.bean;

/**
 * 请假列表中的一条，QingJiaAllList.results 的元素：
 * {"studentLeaveId":1,"className","leaveDate","studentName","status":"待确认"}
 */
public class QingJia {
    private long studentLeaveId;    //请假id
    private String className;       //班级
    private String leaveDate;       //请假时间
    private String studentName;     //学生姓名
    /**
     * The status is display text, such as "待确认", not a code.
     */
    private String status;          //请假状态

    public long getStudentLeaveId() {
        return studentLeaveId;
    }

    public String getClassName() {
        return className;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStatus() {
        return status;
    }
}
