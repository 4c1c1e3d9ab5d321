/*
 * Full-screen detail screen. It inflates "exchange_full_screen_focus" and reads a "position"
 * intent extra. It hands both, with a static AppDataSource shared across instances, to
 * AppDetailPage and then shows the view. onDestroy clears the shared source so the next instance
 * creates its own.
 */
package com.solsalio.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solsalio.Controller.AppDataSource;
import com.solsalio.Public.AppConfig;
import com.solsalio.Public.ResourceHelper;

public class PearlCurtainActivity extends Activity {

	private Context context = this;

	public static AppDataSource dataController = null;

	
	/**
	 * Android calls this only for changes the manifest marks as handled, and the activity is kept
	 * instead of recreated.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceHelper.setContext(context);
		int view_id = ResourceHelper.getLayoutId("exchange_full_screen_focus");

		Log.i(AppConfig.TAG, "view id:" + view_id);
		// A result of -1 means the layout was not found, so the activity closes.
		if (view_id == -1) {
			// not found layout
			finish();
		} else {
			Bundle bundle = new Bundle();
			Intent intent = this.getIntent();
			bundle = intent.getExtras();

			int position = 0;
			// Without extras the position stays 0; Bundle.getInt also returns 0 when the key is
			// absent.
			if (bundle != null) {
				position = bundle.getInt("position");
			}

			
			ViewGroup contentView = (ViewGroup) View.inflate(this, view_id,
					null);
			if (dataController == null) {
				dataController = new AppDataSource();
			}
			
			// AppDetailPage fills the inflated tree before it is attached to the window.
			new AppDetailPage(this, contentView, position, dataController);

			if(AppConfig.fullScreen){
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			}
			
			// The no-title request comes before setContentView, as Android requires.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(contentView);
		}

	}
	
	@Override
	public void onDestroy() {
		dataController = null;
		super.onDestroy();
	}

}
