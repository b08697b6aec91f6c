/*
 * Plain result holder that LoginLib fills from a platform's stored account data; toString joins
 * every field as name=value, each followed by "\n\r", for logging.
 */
package lib.share.login;

public class UserInfo {
	public String userIcon;          // 用户头像URL
	public String userName;          // 用户昵称
	/**
	 * Stays 0 when the platform reports no gender, so 0 alone does not confirm male.
	 */
	public int userGender;        // 性别，0为男，1为女
	public String userId;            // 平台唯一ID
	public String userToken;         // 用户token
	public String userTokenSecret;   // 用户token secret
	public long userExpiresIn;       // 用户的有效token剩余时长，以秒为单位
	public long userExpiresTime;     // 用户token的有效到期时间，以13位毫秒为单位

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("userIcon=").append(userIcon).append("\n\r");
		builder.append("userName=").append(userName).append("\n\r");
		builder.append("userGender=").append(userGender).append("\n\r");
		builder.append("userId=").append(userId).append("\n\r");
		builder.append("userToken=").append(userToken).append("\n\r");
		builder.append("userTokenSecret=").append(userTokenSecret).append("\n\r");
		builder.append("userExpiresIn=").append(userExpiresIn).append("\n\r");
		builder.append("userExpiresTime=").append(userExpiresTime).append("\n\r");
		return builder.toString();
	}
}
