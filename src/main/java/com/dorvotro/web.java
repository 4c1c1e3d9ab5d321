/*
 * Activity that shows a login page inside a WebView, under a custom title bar whose back button
 * finishes it. The address comes from the launching intent's url extra with &display=wap appended;
 * without that extra the WebView loads nothing. Skin views are re-applied on every resume.
 */
package com.dorvotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;

import java.util.HashMap;

public class web extends JustActivityBase implements View.OnClickListener {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		AnalyticsAgent.recordPage(this, "web");
		
        // The custom title feature must be requested before setContentView and setFeatureInt
        // called after it; Android throws if a feature is requested once content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.web);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        
        TextView title = (TextView)findViewById(R.id.title_text);
        title.setText("新浪微博登录");
        
        ImageButton backButton = (ImageButton)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		SDCardAccessor.addListener(this, this);
		
		Intent intent = getIntent();
		if (!intent.equals(null))
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey("url"))
			{
				String sUrl = bundle.getString("url");
				String sExtend = "&display=wap";
				// For an extra ending in ?a=1, the loaded address ends in ?a=1&display=wap; the
				// suffix is appended with & whatever the extra holds.
				sUrl = sUrl+sExtend;
				
				WebView webView = (WebView)findViewById(R.id.webview);
				WebSettings webSettings = webView.getSettings();
				webSettings.setJavaScriptEnabled(true);				
				webView.requestFocus();
				webView.loadUrl(sUrl);
			}
		}       
		
		// The skin map exists before onResume first runs, so updateSkin does not get null from
		// this activity.
		m_viewsForSkin = new SkinViewMap();
		m_viewsForSkin.cache = new HashMap<>(); 
    }
    
    @Override
	public void onResume()
	{
		super.onResume();
		updateSkin(m_viewsForSkin); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
