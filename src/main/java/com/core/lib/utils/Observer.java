package com.core.lib.utils;

/** 观察者模式接口
 **/
public interface Observer {
	/**接收函数
	 * @param name 		：通知名称
	 * @param sender 	：发送者对象指针，任意对象
	 * @param data 		：数据，任意对象
	 */
	public void notify(String name, Object sender, Object data);
}
