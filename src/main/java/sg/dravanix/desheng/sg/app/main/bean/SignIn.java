package sg.dravanix.desheng.sg.app.main.bean;

public class SignIn {
    public String classId;             //班级id
    public String className;           //班级名称
    public String studentName;         //学生姓名
    public String studentPhone;        //学生电话
    public String signNum;             //每班签到人数
    public String noSignNum;           //每班未签到人数
    public String studentImg;          //学生照片
    /**
     * Kept as a String, so compare it with "0", "1" or "2" rather than with integers.
     */
    public String sign;                //状态（0未签到 1已签到 2请假）
}
