package com.core.lib.utils;

import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class ClassUtil {

	/**
	 * 反射调用对象的公有方法，如 readObjMethod(activity, "showDialogTokenLogin", new Class[]{String.class}, new Object[]{"105"})
	 *
	 * @return 方法的返回值
	 * @throws Exception 找不到方法或调用失败
	 */
	public static Object readObjMethod(Object obj, String methodName, Class<?>[] paramTypes, Object[] args) throws Exception {
		// getMethod finds public methods only, inherited ones included. Exceptions thrown inside
		// the method arrive wrapped in InvocationTargetException.
		Method method = obj.getClass().getMethod(methodName, paramTypes);
		return method.invoke(obj, args);
	}
}
