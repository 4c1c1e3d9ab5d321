/*
 * Shows an award page and lets the user either stop being reminded about it or try for a lucky
 * result. onCreate reads the notification id, page URL and award days from the launching intent,
 * loads the URL into a JavaScript-enabled WebView, and creates the handler. onClick needs that
 * handler to exist. The never-remind button saves the id at once if the award has already been
 * received, and otherwise asks for confirmation first. The lucky button posts message 1 to the
 * handler and then starts a LuckyCheckThread.
 */
package com.dorvotro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class AwardAction extends JustActivityBase implements View.OnClickListener, Marker {

	/**
	 * Taken from the intent, or -1 when the extra is absent; saved to preferences when the user
	 * opts out.
	 */
	int notificationId;
	private String url;
	int awardDays;
	AwardHandler handler = null;
	ProgressDialog progressDialog = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.neverRemind:
				// Only when the award has already been received is the opt-out saved without
				// asking.
				if (AppState.getNoteDbHelper(this).hasReceivedAward()) {
					SharedPreferences settings = AwardAction.this.getSharedPreferences("com.dorvotro.Setting_File",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// commit writes synchronously, so the stored id is in place before the toast
					// appears.
					editor.putInt("com.dorvotro.Setting_File_notification_id", notificationId);
					editor.commit();
					Toast.makeText(this, "下次启动软件将不再提示", 3000).show();
				} else {
					// Both dialog listeners get this activity, so the opt-out choice is handled
					// outside this class.
					new AlertDialog.Builder(AwardAction.this).setTitle("确认提示")
							.setMessage("您还没有领取奖励，确认取消提示？")
							.setPositiveButton("不再提示", new NeverRemindListener(this))
							.setNegativeButton("取消", new CancelClickListener2(this))
							.create()
							.show();
				}
				break;
			case R.id.btnForLucky:
				// Message 1 is queued before the thread starts, so the handler gets it ahead of
				// any later work.
				Message m = handler.obtainMessage(1);
				handler.sendMessage(m);
				Thread t = new LuckyCheckThread(this);
				t.start();
				break;
			case R.id.backBtn:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.awardaction);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
		TextView tv = (TextView) findViewById(R.id.headerText);
		tv.setText("奖励活动");
		ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		Intent intent = getIntent();
		// Defaults of -1 mark missing extras; a missing URL string comes back as null.
		notificationId = intent.getIntExtra("com.dorvotro.extra_id", -1);
		url = intent.getStringExtra("com.dorvotro.extra_url");
		awardDays = intent.getIntExtra("com.dorvotro.extra_awarddays", -1);

		Button neverRemind = (Button) findViewById(R.id.neverRemind);
		neverRemind.setOnClickListener(this);

		Button btnForLucky = (Button) findViewById(R.id.btnForLucky);
		btnForLucky.setOnClickListener(this);

		WebView webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl(url);

		// Created last, but clicks are dispatched only after onCreate returns, so onClick never
		// sees a null handler.
		handler = new AwardHandler(this);
	}
	
}
