/*
 * Checks on a background thread whether a mobile or wifi network is up. If one is, it sets the
 * OAuth consumer key and secret as system properties and gets a request token, reusing one already
 * held in AppState. It then posts message 264 with an Intent for the web activity carrying the
 * authorization URL, which UserManagerHandler starts. run cancels the progress dialog at the end,
 * and onDismiss checks resultCode: anything but 0 shows a toast, sets the manager's status to
 * logged out and resets the shared AppState and OAuthHelper state.
 */
package com.dorvotro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.dorvotro.weibo.OAuthConfig;
import com.dorvotro.oauth.OAuthHelper;
import com.dorvotro.weibo.ServerException;
import com.dorvotro.db.UserStatus;

final class NetworkCheckThread extends Thread implements OnDismissListener{
	
	final UserManager userManager;
	private ProgressDialog progressDialog;
	/**
	 * Starts at -32768, the smallest short, and becomes 0 only once the intent has been built, so
	 * no network or a ServerException leaves it non-zero and onDismiss takes the failure path.
	 */
	private short resultCode = -32768;
	public NetworkCheckThread(UserManager userManager,
			ProgressDialog progressDialog) {
		this.userManager = userManager;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		Toast toast = null;
    	if(resultCode!=0)
    	{
    		toast = Toast.makeText(userManager, "网络异常", Toast.LENGTH_SHORT);
    		toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            userManager.sinaStatus = UserStatus.UserStatus_logout;
            AppState.resetWeibo();
            OAuthHelper.reset();
    	}
	}
	

	@Override
	public final void run() {
		boolean connected = false;
		ConnectivityManager manager = (ConnectivityManager)userManager.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Indexes 0 and 1 are ConnectivityManager's mobile and wifi types; CONNECTING also counts
		// as online.
		// A device without one of them (a Wi-Fi-only tablet) has no info for it.
		android.net.NetworkInfo mobileInfo = manager.getNetworkInfo(0);
		android.net.NetworkInfo wifiInfo = manager.getNetworkInfo(1);
		android.net.NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
		android.net.NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();

		if(mobile == android.net.NetworkInfo.State.CONNECTED || mobile == android.net.NetworkInfo.State.CONNECTING)
			connected = true;
		else if(wifi == android.net.NetworkInfo.State.CONNECTED || wifi == android.net.NetworkInfo.State.CONNECTING)
			connected = true;

		if(connected) {
			OAuthConfig config = null;
			Intent intent = null;
			String CONSUMER_KEY = OAuthConfig.CONSUMER_KEY;
			String CONSUMER_SECRET = OAuthConfig.CONSUMER_SECRET;
			System.setProperty("weibo4j.oauth.consumerKey", CONSUMER_KEY);
			System.setProperty("weibo4j.oauth.consumerSecret", CONSUMER_SECRET);
			OAuthHelper.getInstance();
			config = OAuthHelper.getConfig();
			try {
				// A token already held in AppState is reused, so repeated checks do not request a
				// new one; the app's callback URI is passed with the request.
				if(AppState.weiboTokenInfo==null)
					AppState.weiboTokenInfo = config.getRequestToken("dorvotro://.UserManager");
				
				OAuthHelper.getInstance().setRequestToken(AppState.weiboTokenInfo);
				String url = AppState.weiboTokenInfo.getAuthorizationUrl();
				intent =new Intent(userManager, web.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				intent.putExtras(bundle);
				resultCode = 0;
				Message msg = new Message();
				msg.what = 264;
				msg.obj = intent;
				userManager.handler.sendMessage(msg);
			} catch (ServerException e) {
				e.printStackTrace();
			}
		}
		// Reached both after success and after a caught ServerException, so the dismiss check runs
		// in either case.
		progressDialog.cancel();
	}
}
