/*
 * Wraps a Dialog that shows the buffer_dialog layout, with an optional title text, as a waiting
 * indicator. Each constructor builds the dialog and passes it to initDialog. initDialog sets
 * whether the dialog can be cancelled, stores it in the field, adds cancel handling when
 * cancelling is allowed, and shows it at once. destroyProgressDialog dismisses the dialog, and
 * getProgressDialog returns it.
 */
package com.core.lib.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import sg.dravanix.desheng.http.ApiClient;
import com.core.lib.utils.main.AppManager;
import com.lib.custom.R;

/**
 * 等待对话框
 */
@SuppressLint("InflateParams")
public class BufferProgressDialog
{
	/**进度对话框**/
	private Dialog progress = null;
	
	public BufferProgressDialog(Context context)
	{
		// This local variable shadows the field; the field is set only inside initDialog.
		Dialog progress = new Dialog(context,R.style.Theme_Lib_BufferDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.buffer_dialog,null);
		progress.setContentView(v);
		
		//内容显示结束
		//-----------------------------
		try
		{	//显示对话框
			initDialog(progress,true);
		}
		catch(Exception ex){	}
	}
	
	public BufferProgressDialog(Context context,String loadtitle)
	{	
		Dialog progress = new Dialog(context,R.style.Theme_Lib_BufferDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.buffer_dialog,null);
		
		TextView loadTitleTextView = (TextView) v.findViewById(R.id.loadTitleTextView);
		loadTitleTextView.setText(loadtitle);
		
		progress.setContentView(v);
		
		//内容显示结束
		//-----------------------------
		try
		{	//显示对话框
			initDialog(progress,true);
		}
		catch(Exception ex){	}
	}
	
	public BufferProgressDialog(Context context,boolean showAndClose)
	{
		Dialog progress = new Dialog(context,R.style.Theme_Lib_BufferDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.buffer_dialog,null);
		progress.setContentView(v);
		
		//内容显示结束
		//-----------------------------
		try
		{	//显示对话框
			initDialog(progress,showAndClose);
		}
		catch(Exception ex){	}
	}
	
	private void initDialog(Dialog progress,boolean showAndClose)
	{
		// With false, back presses and touches outside the dialog do not cancel it, and no cancel
		// listener is added, so only destroyProgressDialog closes it.
		progress.setCancelable(showAndClose);
		progress.setCanceledOnTouchOutside(showAndClose);
		
		this.progress = progress;
		
		if(showAndClose)
		{
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
				@Override
				public void onCancel(DialogInterface dialog) 
				{
					BufferProgressDialog.this.progress.dismiss();
					
					Context context = AppManager.getAppManager().currentActivity();
					
					// After a cancel, the front activity is checked. A BaseFragmentActivity whose
					// simple class name is not MainTabActivity has the request queue cleared and
					// is finished; activities of any other type are left open.
					if(context instanceof BaseFragmentActivity)
					{
						BaseFragmentActivity currentActivity = (BaseFragmentActivity)context;
						
						if(!currentActivity.getClass().getSimpleName().equals("MainTabActivity"))
						{
							ApiClient.clearRequestQuene();
							currentActivity.finish(true);
						}
					}
				}
			});
		}
		
		/**显示**/
		progress.show();
	}
	
	/**
	 * 销毁
	 */
	public void destroyProgressDialog()
	{
		// Only a dialog that is showing is dismissed and released. A dialog already dismissed
		// stays in the field, so getProgressDialog can still return it.
		if(progress!=null&&progress.isShowing())
		{
			progress.dismiss();
			progress = null;
		}
	}
	
	/**
	 * 获得对话框
	 */
	public Dialog getProgressDialog()
	{
		return progress;
	}
	
}
