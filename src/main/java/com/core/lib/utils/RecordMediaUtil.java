package com.core.lib.utils;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.core.lib.utils.main.LogUtilBase;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 录制媒体信息工具
 */
public class RecordMediaUtil {
	/**单例对象*/
	private static RecordMediaUtil mRecordMediaUtil = null;
	/**MediaRecorder*/
	private MediaRecorder mRecorder = null;
	/**开始的时间毫秒*/
	private long mStartTime = 0;
	/**是否开始录音*/
	private boolean mIsRecording = false;
	/**文件保存路径*/
	private String mVoiceFilePath = "";
	/**麦克风图片的Handler*/
	private Handler mHandler = null;
	
	/**构造方法
	 */
	private RecordMediaUtil(){
		
	}
	
	/**单例对象
	 * @return
	 */
	public static RecordMediaUtil getInstance(){
		
		if(mRecordMediaUtil == null)
			mRecordMediaUtil = new RecordMediaUtil();
		
		return mRecordMediaUtil;
	}
	
	/**设置消息Handler
	 * @param handler
	 */
	public void setMicImageHandler(Handler handler){
		mHandler = handler;
	}
	
	/**开始录制方法
	 * @param path 路径
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	public void start(String path) {
		if (mRecorder == null) {
			mVoiceFilePath = path;
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// Mono AMR narrowband at 8000 Hz.
			mRecorder.setAudioChannels(1);
			mRecorder.setAudioSamplingRate(8000);
			mRecorder.setAudioEncodingBitRate(64);
			mRecorder.setOutputFile(path);
			try {
				mRecorder.prepare();
				mRecorder.start();
				// Set only if prepare and start succeed; on failure the recorder is released and
				// cleared, so stopping gives 0 and a later start tries again.
				mIsRecording = true;
			} catch (RuntimeException e) {
				System.out.print(e.getMessage());
				mRecorder.release();
				mRecorder = null;
			} catch (IOException e) {
				System.out.print(e.getMessage());
				mRecorder.release();
				mRecorder = null;
			}

			// 录音期间每100毫秒把音量等级(0~13)发送给Handler
			new Thread(new Runnable() {
				public void run() {
					try {
						int what = 0;
						while (mIsRecording) {
							// Maps amplitude 0 to 32767 into levels 0 to 13, e.g. 16384 gives 6.
							what = (13 * mRecorder.getMaxAmplitude()) / 32767;
							if (mHandler != null)
								mHandler.sendEmptyMessage(what);
							SystemClock.sleep(100);
						}
					} catch (Exception e) {
						LogUtilBase.LogD(null, "获取分贝失败");
					}
				}
			}).start();
			// Recording time is measured from here, after the level thread starts.
			mStartTime = new Date().getTime();
		}
	}

	 /**放弃录制方法
	 */
	public void discardRecording() {
		// 重置
		if (mRecorder != null) {
			try {
				// A recorder that never started, or that has no valid data, throws here; it is
				// still released and its file deleted.
				mRecorder.stop();
			} catch (RuntimeException e) {
			}
			mRecorder.release();
			mRecorder = null;
			// 删除文件
			File file = new File(mVoiceFilePath);
			if (file != null && file.exists() && !file.isDirectory())
				file.delete();
			mIsRecording = false;
		}
	}

	/**停止录制方法
	 * @return 录制时长（毫秒）
	 */
	public int stopRecodingReturnTime() {
		// 关闭录制
		int millis = 0;	// 毫秒数
		if (mRecorder != null) {
			mIsRecording = false;
			try {
				mRecorder.stop();
				// Elapsed milliseconds, e.g. 3250 for a recording about 3.25 seconds long.
				millis = (int)(new Date().getTime() - mStartTime);
			} catch (RuntimeException e) {
				// 没有录到有效数据（刚开始就停止）：时长为0
			}
			mRecorder.release();
			mRecorder = null;
			LogUtilBase.LogD(null, "voice recording finished. millis:" + millis + " file length:" + new File(mVoiceFilePath).length());
		}
		return millis;
	}
}
