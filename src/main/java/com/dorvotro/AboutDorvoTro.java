/*
 * Shows the about screen: a custom title bar, the installed version name and a back button that
 * closes the activity. onCreate registers the activity with SDCardAccessor, which onDestroy
 * undoes, and fills a map from views to skin color entries. onResume applies that map through
 * updateSkin, so the current skin is applied again each time the screen comes back. Page views and
 * resume and pause events are reported to AnalyticsAgent.
 */
package com.dorvotro;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;

import java.util.HashMap;

public class AboutDorvoTro extends JustActivityBase implements View.OnClickListener {

	public void onCreate(Bundle icicle){
		super.onCreate(icicle); AnalyticsAgent.recordPage(this, "About");
		// The custom title feature has to be requested before setContentView, and its layout can
		// only be set with setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.aboutjustnote);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_about);   
		((TextView)findViewById(R.id.title_text)).setText("关于JustNote便签");
		ImageButton backBtn = (ImageButton)findViewById(R.id.back_btn) ;
		backBtn.setOnClickListener(this);

		TextView version = (TextView)findViewById(R.id.version);
		// If the package lookup fails, setText is never called and the version view keeps the text
		// from the layout.
		String versionName = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 
					PackageManager.GET_CONFIGURATIONS);
			versionName = info.versionName;
			version.setText("最新更新  " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}

    	SDCardAccessor.addListener(this, this);   	
    	
		// Each entry pairs a view with the named color it should take. Because the keys are views,
		// a view put twice keeps only its last entry.
		m_viewsForSkin = new SkinViewMap();
		m_viewsForSkin.cache=new HashMap<>();
		m_viewsForSkin.cache.put(findViewById(R.id.about_bk),Colors.createPlainView("list_background"));
		m_viewsForSkin.cache.put((TextView)findViewById(R.id.version_filed),Colors.createTextView("g_windowTextColor"));
		m_viewsForSkin.cache.put((TextView)findViewById(R.id.contact),Colors.createTextView("g_windowTextColor"));
		m_viewsForSkin.cache.put((TextView)findViewById(R.id.email_address),Colors.createTextView("g_windowTextColor"));
		m_viewsForSkin.cache.put((TextView)findViewById(R.id.q_qun_field),Colors.createTextView("g_windowTextColor"));
		m_viewsForSkin.cache.put((TextView)findViewById(R.id.q_qun),Colors.createTextView("g_windowTextColor"));
		m_viewsForSkin.cache.put((TextView)findViewById(R.id.company),Colors.createTextView("g_windowTextColor"));
		m_viewsForSkin.cache.put((TextView)findViewById(R.id.website),Colors.createTextView("g_windowTextColor"));
		m_viewsForSkin.cache.put((TextView)findViewById(R.id.blog),Colors.createTextView("g_windowTextColor"));
		m_viewsForSkin.cache.put((TextView)findViewById(R.id.blog),Colors.createTextView("g_windowTextColor"));
	}
	
	public void onDestroy(){
		super.onDestroy(); 
		SDCardAccessor.removeListener(this);
	}
	
	public void onStop(){
		super.onStop();
	}
	public void onResume(){
		super.onResume();
		// Applying the skin here rather than in onCreate means a skin chosen on another screen
		// shows when the user returns.
		updateSkin(m_viewsForSkin);
		AnalyticsAgent.onResume(this);
	}
	public void onPause(){
		super.onPause();
		AnalyticsAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		// Only the back button is handled, so other views that share this listener do nothing.
		switch (v.getId()){
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}  

}
