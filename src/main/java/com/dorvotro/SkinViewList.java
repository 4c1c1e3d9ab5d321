/*
 * Activity that shows the skin list. onCreate sets a custom title bar, registers the screen
 * background and the list in m_viewsForSkin with styles from Colors, then calls loadSkins;
 * onResume reapplies those styles through updateSkin. loadSkins puts up a spinner and starts a
 * SkinLoadThread, which gets the dialog and is its dismiss listener. findSelectedSkinIndex turns
 * the saved skin package into a list position.
 */
package com.dorvotro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

// 皮肤管理: 列出, 下载, 安装和选择皮肤
public class SkinViewList extends JustActivityBase implements View.OnClickListener
{
	// 皮肤列表适配器, 由 SkinLoadThread 在加载完成后设置
	SkinListAdapter adapter;
	
	// 显示皮肤的列表
	ListView listView;
	
	// 取得保存的皮肤包名, 未设定时为应用自身的包名
	public static String getSkinPackage(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("com.dorvotro.Setting_File", Context.MODE_PRIVATE);
		// The app's own package name is the default, so a user who never chose a skin gets the
		// built-in one's name.
		return prefs.getString("com.dorvotro.Setting_SkinPackage", context.getPackageName());
	}
	
	// 查找当前皮肤在列表中的位置; 保存的皮肤不在已安装的皮肤中时为应用自身的皮肤
	static int findSelectedSkinIndex(SkinViewList viewList, ArrayList skinList)
	{
		String skinPackage = getSkinPackage(viewList);
		int ownIndex = -1;
		for (int i = 0; i < skinList.size(); i++)
		{
			SkinItem item = (SkinItem)skinList.get(i);
			// Only installed or need-update items count, even when the saved package matches.
			// Example: saved package A, list [own installed at 0, A undownloaded at 1] gives 0;
			// with no installed own entry the result is -1. If several installed items carry the
			// app's package, the last one wins.
			if (item.status != SkinAppliStatus.SkinAppliStatus_Installed
					&& item.status != SkinAppliStatus.SkinAppliStatus_NeedUpdate)
			{
				continue;
			}
			if (skinPackage.equals(item.packageName))
			{
				return i;
			}
			if (viewList.getPackageName().equals(item.packageName))
			{
				ownIndex = i;
			}
		}
		return ownIndex;
	}
	
	// 显示进度条, 在线程中加载皮肤列表
	private void loadSkins()
	{
		ProgressDialog progressDialog = new ProgressDialog(this);
		SkinLoadThread th = new SkinLoadThread(this, progressDialog);
		progressDialog.setOnDismissListener(th);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("获取皮肤列表中，请等待");
		progressDialog.setButton("加载中", new NoOpClickListener(this));
		progressDialog.setIndeterminate(false);
		// 加载完成前不能关闭
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		// Fetched after show(), as the dialog creates its buttons only then; it is hidden so only
		// the spinner and message show.
		Button button = progressDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		button.setEnabled(false);
		button.setVisibility(Button.GONE);
		
		// Started last, so the dialog is already showing before the thread can use or dismiss it.
		th.start();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.note_top_bar_left_button:
			finish();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.skinviewlist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_note);
		
		TextView title = (TextView) findViewById(R.id.note_top_bar_title);
		title.setText("个性皮肤");
		ImageButton backButton = (ImageButton) findViewById(R.id.note_top_bar_left_button);
		backButton.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.skinviewlist_list);
		
		m_viewsForSkin = new SkinViewMap();
		m_viewsForSkin.cache = new HashMap();
		m_viewsForSkin.cache.put(findViewById(R.id.skinviewlist_background), Colors.createPlainView("list_background"));
		m_viewsForSkin.cache.put(listView, Colors.createListView("", "listitem_divider_simple"));
		
		loadSkins();
	}
	
	// 从系统安装程序等返回时重新加载, 使新安装的皮肤可以选择
	@Override
	public void onRestart()
	{
		super.onRestart();
		loadSkins();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		updateSkin(m_viewsForSkin);
	}
}
