/*
 * Adapter for the skin list. getView shows each SkinItem's name and, depending on its status, a
 * download, install or select control, and records each button's position for the listeners to
 * look up. downloadSkin and searchInstallFile store the target in downloadPosition, show a modal
 * progress dialog and start a worker thread that cancels the dialog when done. setStatus and
 * applySkin keep selectedIndex on the one Selected item, save the chosen package name in the
 * settings file and tell every MemoListListener in JustActivityBase.mActivityHolder to refresh.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 皮肤列表适配器.
 * 
 */
public final class SkinListAdapter extends ArrayAdapter
{
	//主题包名配置文件
	private static SharedPreferences appPrefs = null;

	//xml布局加载器
	private LayoutInflater inflater = null;
	
	//进度条展示窗口
	ProgressDialog progressDialog = null;
	
	//XML布局加载的Activity
	Activity activity = null;
	
	//Skin管理哈希表
	private SkinViewMap skinManager = null;
	
	//当前的皮肤在皮肤列表中的位置
	public int selectedIndex = -1;
	
	//下载按钮对应的位置信息
	HashMap downloadHolders = null;
	
	//安装按钮对应的位置信息
	HashMap installHolders = null;
	
	//选择按钮对应的位置信息
	HashMap selectHolders = null;
	
	//记录下载按钮所在位置
	int downloadPosition = -1;
	
	/**
	 * The same settings file as appPrefs, opened through the application context so the static
	 * methods can use it without an activity.
	 */
	private static SharedPreferences settingsPrefsStatic;
	
	//当前使用的主题包名
	private String currentPackage = null;
	
	/**
	 * 构造函数.
	 * 
	 * @param activity
	 * @param objects
	 */
	public SkinListAdapter(Activity activity, List objects, SkinViewMap skinManager)
	{
		// R.layout.skin_item is passed as the item layout, but getView inflates and fills rows
		// itself.
		super(activity, R.layout.skin_item, objects);
		// 初始化xml布局加载器
		this.inflater = LayoutInflater.from(activity);
		
		//记录显示皮肤列表的Activity指针
		this.activity = activity;
		
		//下载按钮击中监听器
		this.downloadHolders = new HashMap();
		
		//定义搜索安装文件按钮点击监听器
		this.installHolders = new HashMap();
		
		//定义选择按钮选中状态改变监听器
		this.selectHolders = new HashMap();
		
		//记录皮肤管理对象
		this.skinManager = skinManager;
		
		// appPrefs is static, so only the first adapter opens it. The saved package defaults to
		// the app's own package name when none is stored.
		if (appPrefs == null)
		{
			appPrefs = this.activity.getSharedPreferences("com.dorvotro.Setting_File", Context.MODE_PRIVATE);
		}
		//获得保存的主题文件名
		this.currentPackage = appPrefs.getString("com.dorvotro.Setting_SkinPackage", this.activity.getPackageName());
		
	}
	
	//将应用自身的包名保存为主题包名
	public static void saveSkinPackage()
	{
		// Writes through getSettingsPrefs so it works without an adapter instance. commit writes
		// before returning.
		SharedPreferences.Editor e = getSettingsPrefs().edit();
		e.putString("com.dorvotro.Setting_SkinPackage", JustActivityBase.mCtxApplication.getPackageName());
		e.commit();
	}
	
	/**
	 * 获得本地存储设置参数的文件
	 * 
	 * @return
	 */
	private static SharedPreferences getSettingsPrefs()
	{
		if (settingsPrefsStatic == null)
		{
			settingsPrefsStatic = JustActivityBase.mCtxApplication.getSharedPreferences("com.dorvotro.Setting_File", Context.MODE_PRIVATE);
		}
		return settingsPrefsStatic;
	}
	
	
	//下载皮肤(位置是要下载皮肤在皮肤列表中的位置)
	public void downloadSkin(int position)
	{
		//记录下载哪个按钮的皮肤
		this.downloadPosition = position;
		
		//构造下载按钮点击的点击事件监听器
		this.progressDialog = new ProgressDialog(this.activity);
		// The thread is both the worker and the dismiss listener, so its result toast appears once
		// run cancels the dialog.
		SkinDownloadThread prAnythread=new SkinDownloadThread(this);
		this.progressDialog.setOnDismissListener(prAnythread);
		// 设置ProgressDialog 的进度条风格
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage("下载中，请等待");
		// The button is hidden and disabled only after show, since AlertDialog creates its buttons
		// when the dialog is shown.
		this.progressDialog.setButton("下载中", new SkinDownloadCancelListener(this));
		this.progressDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
		
		Button buttonEnable = progressDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		//禁用按钮
		buttonEnable.setEnabled(false);
		//让按钮不可见
		buttonEnable.setVisibility(Button.GONE);
		
		// Started last, once the dialog and downloadPosition are set, because run reads both.
		prAnythread.start();
	}
	
	//更新皮肤信息
	public void setStatus(int position, SkinAppliStatus status)
	{
		//改变选择状态
		if( status == SkinAppliStatus.SkinAppliStatus_Selected )
		{
			// isEmptySelected is true when no skin was selected yet. applySkin then applies the
			// skin even if its package matches currentPackage, and skips loading resources from
			// the package. The holder maps are cleared below so getView refills them from the
			// redrawn rows.
			boolean isEmptySelected = false;
			
			//如果已经选择了主题，则降级
			if( this.selectedIndex != -1 )
			{
				((SkinItem)this.getItem(this.selectedIndex)).status = SkinAppliStatus.SkinAppliStatus_Installed;;
			}
			//没有选择当前主题
			else
			{
				isEmptySelected = true;
			}
			
			//设置选择状态
			SkinItem skinItem = (SkinItem)this.getItem(position);
			skinItem.status = SkinAppliStatus.SkinAppliStatus_Selected;
			this.selectedIndex  = position;
			
			this.applySkin(skinItem, isEmptySelected);
		}
		//否则改变给定皮肤的状态
		else
		{
			((SkinItem)this.getItem(position)).status = status;
		}
		
		//刷新下载按钮哈希表
		this.downloadHolders.clear();
		
		//刷新安装按钮哈希表
		this.installHolders.clear();
		
		//刷新选择按钮哈希表
		this.selectHolders.clear();
		
		//通知值发生了变化
		this.notifyDataSetChanged();
	}
	
	//应用主题包
	public void applySkin(SkinItem skinItem, boolean isEmptySelected)
	{
		// Does nothing when the package is unchanged and a skin was already selected. For example,
		// picking the current package again with isEmptySelected false changes nothing.
		if(!skinItem.packageName.equals(this.currentPackage) || isEmptySelected)
		{
			//如果不是默认的皮肤，加载package，否则应用代码中的主题
			if( !isEmptySelected )
			{
				Colors.loadSkinSource(this.activity, skinItem.packageName);
			}
			
			//构造Editor写入SharedPreference
			SharedPreferences.Editor e = getSettingsPrefs().edit();
			//保存默认皮肤包名
			e.putString("com.dorvotro.Setting_SkinPackage", skinItem.packageName);
			e.commit();
			// currentPackage is updated together with the saved value, so the next call compares
			// against the new skin.
			this.currentPackage = skinItem.packageName;
			
			//应用主题
			Colors.applySkinToViews(this.activity, skinManager);
			
			//通知所有Activity皮肤已改变
			for( MemoListListener memoList : (List<MemoListListener>)JustActivityBase.mActivityHolder)
			{
				// Every entry in mActivityHolder is cast to MemoListListener and told about the
				// change, not only this activity.
				memoList.onSkinChanged();
			}
			
			
		}
	}
	
	//关闭进度窗口, 由安装线程在结束时调用
	void closeProgressDialog()
	{
		this.progressDialog.cancel();
	}
	
	//查找安装文件
	public void searchInstallFile(int position)
	{
		//记录查找哪个安装文件
		this.downloadPosition = position;
		
		//构造查找安装文件的点击事件监听器
		this.progressDialog = new ProgressDialog(this.activity);
		// Same dialog setup as downloadSkin, with SkinInstallThread as both worker and dismiss
		// listener.
		SkinInstallThread prAnythread=new SkinInstallThread(this);
		this.progressDialog.setOnDismissListener(prAnythread);
		// 设置ProgressDialog 的进度条风格
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage("正在搜索安装文件，请等待");
		this.progressDialog.setButton("搜索中", new SkinSearchCancelListener(this));
		this.progressDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
		
		Button buttonEnable = progressDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		//禁用按钮
		buttonEnable.setEnabled(false);
		//让按钮不可见
		buttonEnable.setVisibility(Button.GONE);
		
		prAnythread.start();
	}
	
	//获得一个位置上的属性视图
	public View getView(int position, View convertView, ViewGroup parent)
	{
		//	如果目前属性视图不存在
		if (convertView == null)
		{
			try
			{
				//加载xml配置文件形成属性视图
				convertView = this.inflater.inflate(R.layout.skin_item, parent, false);
			}
			//内部错误退出
			catch (InflateException e)
			{
				;
			}	
		}
		
		//显示标题以及图标
		TextView skinTextView = (TextView) convertView.findViewById(R.id.SKIN_NAME_FROM_SKIN_CFG);
		Button downloadButton = (Button) convertView.findViewById(R.id.DOWNLOAD_SKIN_BUTTON);
		Button installButton = (Button) convertView.findViewById(R.id.INSTALL_SKIN_BUTTON);
		RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.SKIN_RADIO);
		
		//获得当前属性
		SkinItem skin = (SkinItem)this.getItem(position);
		//设置皮肤名称
		skinTextView.setText(skin.name);
		
		//设置皮肤文本颜色
		skinTextView.setTextColor(Colors.windowTextColor);

		//构造下载按钮点击的点击事件监听器
		SkinItemHolder skinDownLoadHolder = new SkinItemHolder(this, position, downloadButton);
		// Entries are keyed by the button view, so a recycled row replaces its own entry. Entries
		// are removed only when setStatus clears the maps.
		this.downloadHolders.put(downloadButton, skinDownLoadHolder);
		//构造安装按钮点击的点击事件监听器
		SkinItemHolder skinInstallHolder = new SkinItemHolder(this, position, installButton);
		this.installHolders.put(installButton, skinInstallHolder);
		//构造Radio按钮状态改变的监听器
		SkinRadioItem skinSelectHolder = new SkinRadioItem(this, position, radioButton);
		this.selectHolders.put(radioButton, skinSelectHolder);
		
		//设置各个按钮的显示状态
		if( skin.status == SkinAppliStatus.SkinAppliStatus_UnDownLoad )
		{
			//显示下载按钮
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setText("下载");
			//不显示安装按钮
			installButton.setVisibility(View.GONE);
			//不显示选择按钮
			radioButton.setVisibility(View.GONE);
		}
		else if( skin.status == SkinAppliStatus.SkinAppliStatus_UnInstalled )
		{
			//不显示下载按钮 
			downloadButton.setVisibility(View.GONE);
			//显示安装按钮
			installButton.setVisibility(View.VISIBLE);
			//不显示选择按钮
			radioButton.setVisibility(View.GONE);
		}
		else if( skin.status == SkinAppliStatus.SkinAppliStatus_Installed )
		{
			//不显示下载按钮 
			downloadButton.setVisibility(View.GONE);
			//不显示安装按钮
			installButton.setVisibility(View.GONE);
			//显示选择按钮
			radioButton.setVisibility(View.VISIBLE);
			//不选择
			radioButton.setChecked(false);
		}
		else if( skin.status == SkinAppliStatus.SkinAppliStatus_Selected )
		{
			//不显示下载按钮 
			downloadButton.setVisibility(View.GONE);
			//不显示安装按钮
			installButton.setVisibility(View.GONE);
			//显示选择按钮
			radioButton.setVisibility(View.VISIBLE);
			//已经选择
			radioButton.setChecked(true);
		}
		else if( skin.status == SkinAppliStatus.SkinAppliStatus_NeedUpdate )
		{
			//显示下载按钮 
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setText("更新");
			//不显示安装按钮
			installButton.setVisibility(View.GONE);
			//不显示选择按钮
			radioButton.setVisibility(View.GONE);
		}
		
		
		//设置radio被选中的监听器
		radioButton.setOnCheckedChangeListener(new SkinCheckedChangeListener(this));
		//设置下载按钮监听器
		downloadButton.setOnClickListener(new SkinDownloadClickListener(this));
		//设置查找安装文件按钮点击监听器
		installButton.setOnClickListener(new SkinSearchClickListener(this));
		
	
		return convertView;
	}
}
