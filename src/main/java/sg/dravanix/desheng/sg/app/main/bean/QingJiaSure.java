/*
 * Holds one leave request as strings. Fields can be read through the public fields or the matching
 * getters and setters, and toString lists every field.
 */
package sg.dravanix.desheng.sg.app.main.bean;

public class QingJiaSure {
    public String studentLeaveId ;       //请假id
    public String className ;            //班级
    public String studentName ;          //学生姓名
    public String guardianName ;         //家长姓名
    public String phone ;                //联系方式
    public String relation ;             //与孩子的关系
    public String leaveTimeF ;           //请假起始时间
    public String leaveTimeT ;           //请假结束时间
    public String leaveTimeReason ;      //请假原因
    public String status ;               //请假状态

    /**
     * Wraps each value in single quotes, and a null field prints as the text null: a null status
     * gives status='null'. A new field must be added here by hand, or toString leaves it out.
     */
    @Override
    public String toString() {
        return "QingJiaSure{" +
                "studentLeaveId='" + studentLeaveId + '\'' +
                ", className='" + className + '\'' +
                ", studentName='" + studentName + '\'' +
                ", guardianName='" + guardianName + '\'' +
                ", phone='" + phone + '\'' +
                ", relation='" + relation + '\'' +
                ", leaveTimeF='" + leaveTimeF + '\'' +
                ", leaveTimeT='" + leaveTimeT + '\'' +
                ", leaveTimeReason='" + leaveTimeReason + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    /**
     * Getters and setters only read and write the public fields, so code may use either path and
     * the two always agree.
     */
    public String getStudentLeaveId() {
        return studentLeaveId;
    }

    public void setStudentLeaveId(String studentLeaveId) {
        this.studentLeaveId = studentLeaveId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * Per the field comments, F holds the start of the leave and T holds the end. Both are plain
     * strings, and nothing here checks that the start comes before the end.
     */
    public String getLeaveTimeF() {
        return leaveTimeF;
    }

    public void setLeaveTimeF(String leaveTimeF) {
        this.leaveTimeF = leaveTimeF;
    }

    public String getLeaveTimeT() {
        return leaveTimeT;
    }

    public void setLeaveTimeT(String leaveTimeT) {
        this.leaveTimeT = leaveTimeT;
    }

    public String getLeaveTimeReason() {
        return leaveTimeReason;
    }

    public void setLeaveTimeReason(String leaveTimeReason) {
        this.leaveTimeReason = leaveTimeReason;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stores any string; this class enforces no set of allowed status values.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
