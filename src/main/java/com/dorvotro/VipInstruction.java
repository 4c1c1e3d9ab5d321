/*
 * Screen that describes the VIP privileges. Each of seven item rows toggles its matching text view
 * between shown and hidden, and the return button closes the screen. onCreate sets the custom
 * title, registers the return button, and maps each skinnable view to a skin resource name in
 * m_viewsForSkin. onResume hands that map to updateSkin each time, so the current skin is applied
 * whenever the screen comes back to the front.
 */
package com.dorvotro;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;

import java.util.HashMap;

/**
 * 
 * VIP特权说明页面
 * 
 */
public class VipInstruction extends JustActivityBase implements OnClickListener {

	@Override
	public void onClick(View v) {
		// Click handling is chosen by view id. Rows map to title text views in this order: inshort
		// to 1, passdataauth to 2, noadvert to 3, btnskin to 4, changetitlebackground to 5,
		// clearqueryhistory to 6, and mulitnoteremind to 7. Any other id is ignored.
		switch (v.getId()) {
		case R.id.vipinstruction_return_ibtn:
			this.finish();
			break;
		case R.id.viprebate_content_inshort_rl:
			toggleVisibility(R.id.vipinstruction_title1_tv);
			break;
		case R.id.viprebate_content_passdataauth_rl:
			toggleVisibility(R.id.vipinstruction_title2_tv);
			break;
		case R.id.viprebate_content_noadvert_rl:
			toggleVisibility(R.id.vipinstruction_title3_tv);
			break;
		case R.id.viprebate_content_btnskin_rl:
			toggleVisibility(R.id.vipinstruction_title4_tv);
			break;
		case R.id.viprebate_content_changetitlebackground_rl:
			toggleVisibility(R.id.vipinstruction_title5_tv);
			break;
		case R.id.viprebate_content_clearqueryhistory_rl:
			toggleVisibility(R.id.vipinstruction_title6_tv);
			break;
		case R.id.viprebate_content_mulitnoteremind_rl:
			toggleVisibility(R.id.vipinstruction_title7_tv);
			break;
		default:
			break;
		}
	}

	/**
	 * 控制"得到会员功能介绍"中，内容的显示与否
	 */
	private void toggleVisibility(int rid) {
		// Only GONE becomes VISIBLE; both VISIBLE and INVISIBLE become GONE.
		View viprebate_title_tv = (View) findViewById(rid);
		if (viprebate_title_tv.getVisibility() == View.GONE) {
			viprebate_title_tv.setVisibility(View.VISIBLE);
		} else {
			viprebate_title_tv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, because Android refuses
		// feature requests once content has been added. The custom title layout is set only after
		// the content is in place.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_vipinstruction);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		((TextView) findViewById(R.id.manager_top_title_tv)).setText("VIP特权说明");
		((ImageButton) findViewById(R.id.vipinstruction_return_ibtn))
				.setOnClickListener(this);

		// 换肤helper，把皮肤文件所需控件“塞入”helper
		m_viewsForSkin = new SkinViewMap();
		// m_viewsForSkin comes from the base class and is read again in onResume, so it must be
		// filled here before the first resume. The content layout gets the list background, and
		// all seven rows share the same single-item background name.
		m_viewsForSkin.cache = new HashMap<>();
		m_viewsForSkin.cache.put(
				findViewById(R.id.vipinstruction_content_layout),
				Colors.createPlainView("list_background"));

		m_viewsForSkin.cache.put(
				findViewById(R.id.viprebate_content_inshort_rl),
				Colors.createPlainView("namecard_item_bkg_single_normal"));
		m_viewsForSkin.cache.put(
				findViewById(R.id.viprebate_content_passdataauth_rl),
				Colors.createPlainView("namecard_item_bkg_single_normal"));
		m_viewsForSkin.cache
				.put(findViewById(R.id.viprebate_content_noadvert_rl),
						Colors.createPlainView("namecard_item_bkg_single_normal"));
		m_viewsForSkin
				.cache
				.put(findViewById(R.id.viprebate_content_mulitnoteremind_rl),
						Colors.createPlainView("namecard_item_bkg_single_normal"));
		m_viewsForSkin
				.cache
				.put(findViewById(R.id.viprebate_content_clearqueryhistory_rl),
						Colors.createPlainView("namecard_item_bkg_single_normal"));
		m_viewsForSkin
				.cache
				.put(findViewById(R.id.viprebate_content_changetitlebackground_rl),
						Colors.createPlainView("namecard_item_bkg_single_normal"));
		m_viewsForSkin
				.cache
				.put(findViewById(R.id.viprebate_content_btnskin_rl),
						Colors.createPlainView("namecard_item_bkg_single_normal"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The skin is reapplied on every resume, not only once, so a skin changed elsewhere shows
		// when the user returns. Analytics is notified after the skin update.
		updateSkin(m_viewsForSkin);
		AnalyticsAgent.onResume(this);
	}

}
