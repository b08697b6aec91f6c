package com.core.lib.utils;

import android.os.Handler;
import android.os.Looper;

import com.core.lib.utils.main.LogUtilBase;

import java.util.ArrayList;
import java.util.HashMap;

/** 观察者模式管理
 **/
public class ObserverManager {

	/** 同步锁 */
	private Object 			mLockObj = null;
	/** 单例模式全局对象唯一 */
	private static ObserverManager  	mInstance = null;
	/** 观察者管理 */
	private HashMap<String, ArrayList<Observer>> mMapping = new HashMap<String, ArrayList<Observer>>();
	
	/**构造函数
	 */
	private ObserverManager(){
		// All map changes and synchronous notifications lock on this object.
		mLockObj = new Object();
	}
	
	/**强制在此获取单例对象
	 * @return ：本类对象
	 */
	public static synchronized ObserverManager getInstance(){
		// Synchronized so that concurrent first calls create only one instance.
		if(mInstance == null)
			mInstance = new ObserverManager();
		
		return mInstance;
	}
	
	/**移除所有观察者
	 */
	public void destory(){
		synchronized (mLockObj) {
			mMapping.clear();
		}
	}
	
	/**写日志
	 */
	public void log(){
		// Reads the map without the lock.
		for(String key : mMapping.keySet()){
			ArrayList<Observer> list = mMapping.get(key);
			if(list.size() > 0){
				LogUtilBase.LogD(null, key + ":" + String.valueOf(list.size()));
			}
		}
	}
	
	/**添加从属于name的监听者
	 * @param 	name 	：通知名称
	 * @param 	ob 		：监听者（观察者）
	 */
	public void addObserver(String name, Observer ob){		
		synchronized (mLockObj) {
			ArrayList<Observer> list;
			if (!mMapping.containsKey(name)) {
				list = new ArrayList<Observer>();
				mMapping.put(name, list);
			} else {
				list = mMapping.get(name);
			}
			
			// Adding the same observer twice under one name keeps one entry; a name whose list
			// empties stays as a key.
			if (!list.contains(ob))
				list.add(ob);
		}
	}
	
	/**移除监听者（观察者）
	 * @param 	ob 		：监听者（观察者）
	 */
	public void removeObserver(Observer ob){
		synchronized (mLockObj) {
			for (String key : mMapping.keySet()) {
				ArrayList<Observer> list = mMapping.get(key);
				list.remove(ob);
			}
		}
	}

	/**移除从属于name的监听者
	 * @param 	name 	：通知名称
	 * @param 	ob 		：监听者（观察者）
	 */
	public void removeObserver(String name,Observer ob){
		synchronized (mLockObj) {
			if(mMapping.containsKey(name)){
				ArrayList<Observer> list = mMapping.get(name);
				list.remove(ob);
			}
		}
	}
	
	/**移除从属于name的所有监听者
	 * @param 	name 	：通知名称
	 */
	public void removeObserver(String name){
		synchronized (mLockObj) {
			mMapping.remove(name);
		}
	}
	
	/**通知name所对应的所有观察者
	 * @param 	name 	：通知名称
	 * @param 	sender 	：发送者对象指针，任意对象
	 * @param 	data 	：数据，任意对象
	 */
	public void notify(final String name, final Object sender, final Object data){
		// Observers run on the caller's thread with the lock held, over a copy of the list, so an
		// observer may add or remove observers for this name.
		synchronized (mLockObj) {
			if(mMapping.containsKey(name)){
				ArrayList<Observer> list = new ArrayList<Observer>(mMapping.get(name));
				for(Observer ob : list){
					ob.notify(name, sender, data);
				}
			}
		}
	}
	
	/**通知name所对应的所有观察者(异步)
	 * @param 	name 	：通知名称
	 * @param 	sender 	：发送者对象指针，任意对象
	 * @param 	data 	：数据，任意对象
	 */
	public void notifyAsync(final String name, final Object sender, final Object data){
		// A copy of the list is posted to the main thread, so later adds and removes do not affect
		// this delivery.
		synchronized (mLockObj) {
			if(mMapping.containsKey(name)){
				Handler handler = new Handler(Looper.getMainLooper());
				@SuppressWarnings("unchecked")
				final ArrayList<Observer> list = (ArrayList<Observer>)mMapping.get(name).clone();
				Runnable r = new Runnable() {
					@Override
					public void run() {
						for(Observer ob : list){
							ob.notify(name, sender, data);
						}
					}
				};
				handler.post(r);
			}
		}
	}
}
