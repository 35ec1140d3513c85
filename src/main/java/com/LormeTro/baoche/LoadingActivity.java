/*
 * Splash screen whose progress bar a Timer moves forward once a second. When the count reaches 100
 * it opens InfoActivity and closes. Timer ticks run on a background thread and go through handler
 * so the bar is updated on the main thread.
 */
package com.LormeTro.baoche;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends Activity {

	private ProgressBar progressBar;
	private int progress;
	private Timer timer;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		
		progressBar = (ProgressBar)findViewById(R.id.prgress);
		timer = new Timer();
		// First tick comes after one second, then one every second.
		timer.schedule(task, 1000,1000);
	}
	TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			// Progress goes 40, 80, 120. The third tick, about three seconds in, reaches the else
			// branch below, which cancels the timer, fills the bar and opens InfoActivity.
			progress += 40;
			handler.sendEmptyMessage(progress);
		}
	};
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The handler reads the progress field, not msg.what, even though the message carries
			// the same number.
			if (progress < 100) {
				progressBar.setProgress(progress);
			}else {
				timer.cancel();
				progressBar.setProgress(100);
				Intent intent = new Intent(LoadingActivity.this, InfoActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Leaving during the splash stops the clock, so no later tick opens InfoActivity.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
