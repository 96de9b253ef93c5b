package com.dortarex.MobiShield.Security;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.util.Timer;

public class ServiceLock extends Service {
	
	Context context;
	String lockState = "";
	
	MediaPlayer player = new MediaPlayer();
	Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		context = this;
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// The timer and the player are ended so nothing runs after the service ends.
		if (timer != null)
			timer.cancel();
		if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
		super.onDestroy();
	}
	
	/**
	 * Each start records "lock" and begins a new LockTask timer, in place of the last one, that
	 * first runs after 100 ms and then repeats every 100 ms.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		//记录锁机状态
		AppUtils.putStringPref(context,"isLock","DortaRex_MobiShield","lock");
		//启动定时器任务
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		LockTask lockTask = new LockTask(ServiceLock.this);
		timer.schedule(lockTask, 100, 100);
		
		try {
			if (player == null)
				player = MediaPlayer.create(getBaseContext(), R.raw.siren);
			
			// The music stream is raised to its maximum before the siren starts. A lower current
			// volume is overwritten.
			if (!player.isPlaying()) {
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 取最大
				int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前音量
				if(current<max){
					// 如果当前音量小于最大音量，调整为最大音量。
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_ALLOW_RINGER_MODES);
				}
				// The siren loops until onDestroy stops it.
				player.release();
				player = MediaPlayer.create(getBaseContext(), R.raw.siren);
				player.setVolume(9.0f, 9.0f);
				player.setLooping(true);
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onStart(intent, startId);
	}

}
