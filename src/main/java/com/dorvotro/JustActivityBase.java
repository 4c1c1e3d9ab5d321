/*
 * Base activity that shares app-wide setup and skinning among the screens that extend it. Static
 * state counts live activities and keeps them in mActivityHolder; when the count reaches 1 in
 * onCreate, initApp waits for the sync thread, starts syncing, schedules auto backup, loads the
 * skin and may start NoteNotifyService. Subclasses fill m_viewsForSkin and call updateSkin from
 * onResume, which applies skins on the first resume and after onSkinChanged.
 */
package com.dorvotro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalio.Controller.AppDataSource;

import java.util.ArrayList;
import java.util.List;

public class JustActivityBase extends Activity implements MemoListListener,
		SDCardStatusListener
{
	/**
	 * Zero-length array used only as the monitor object that initApp waits on.
	 */
	public static byte[] mlock = new byte[0];
	public static Context mCtxApplication;
	/**
	 * Live activity count, raised in onCreate and lowered in onDestroy; once every activity is
	 * destroyed, the next creation reaches 1 and runs initApp again.
	 */
	private static int m_iActivityCnt = 0;
	private boolean mIsFirst = true;
	private boolean mIsSkinChanged = false;
	protected SkinViewMap m_viewsForSkin;
	protected View mTitleLayout;
	protected ImageButton mTitleLayout_back;
	protected ImageButton mTitleLayout_sync;
	protected ImageButton mTitleLayout_appunion;
	protected TextView mTitleLayout_text;

	public static List mActivityHolder = new ArrayList();
	public Handler mHandler = new ActivityMessageHandler(this);
	public static final int mMsgCode_AutoBackFinished = 4096;
	public static final int mMsgCode_RefreshData = 4097;

	public static AppDataSource appWallDataSource = new AppDataSource();

	protected void initApp()
	{
		JustActivityBase.mCtxApplication = getApplicationContext();

		// bind auto sync thread.
		AutoSyncThread autoSyncThread = AutoSyncThread
				.getInstance(JustActivityBase.this);
		// If the sync thread's handler is not ready yet, the UI thread blocks on mlock until
		// notified; the test runs under the lock and again after each wake-up, so none is lost.
		synchronized (JustActivityBase.mlock)
		{
			while (autoSyncThread.mHandler == null)
			{
				try
				{
					// An interrupt is ignored and the loop tests the handler again, so the thread
					// keeps waiting until it is set.
					JustActivityBase.mlock.wait();
				}
				catch (InterruptedException ex)
				{
				}
			}
		}
		Log.i("dorvotro", "execute-begin");
		autoSyncThread.execute();
		Log.i("dorvotro", "execute-end");
		autoSyncThread.getServer2Local();
		SettingAutoBackup.startAutoBackupIfDue(JustActivityBase.this);

		//apply skin
		Colors.ensureSkinLoaded(this);

		// Only notify mode 0 starts the persistent notification service.
		if (NotifyBarSetting.getNotifyMode() == 0) {
			Intent serviceIntent = new Intent("com.dorvotro.NoteNotifyService");
			serviceIntent.setClass(this, NoteNotifyService.class);
			this.startService(serviceIntent);
		}
	}

	@Override
	public void ChangedAvailable()
	{
	}

	@Override
	public void ChangedUnAvailable()
	{
		// The unavailable-status callback closes the screen.
		finish();
	}

	@Override
	public void onChanged(List entries, ChangeInfo changeInfo)
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (++JustActivityBase.m_iActivityCnt == 1)
		{
			// first activity of the application is created:
			initApp();
		}

		JustActivityBase.mActivityHolder.add(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		JustActivityBase.mActivityHolder.remove(this);
		JustActivityBase.m_iActivityCnt--;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	public void onRefreshData()
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
		View appunion = findViewById(R.id.appunion);
		if (appunion != null)
		{
			// Only layouts that contain an appunion view get the click listener, and it is
			// attached again on every resume.
			appunion.setOnClickListener(new AppUnionClickListener(this));
		}
	}

	@Override
	public void onSkinChanged()
	{
		// Only sets a flag; the new skin is applied by the next updateSkin call.
		mIsSkinChanged = true;
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	protected void requestUmengUnion()
	{
		appWallDataSource.requestData(this, new CurtainStartListener(this));
	}

	protected void updateSkin(SkinViewMap viewsForSkin)
	{
		// Skins are applied on the first call per instance and after a skin change, not on every
		// resume.
		if (mIsFirst || mIsSkinChanged)
		{
			// Each title bar view uses the field when a subclass set it, otherwise it is looked up
			// by id in the current layout.
			if (mTitleLayout != null)
			{
				m_viewsForSkin.cache.put(mTitleLayout,
						Colors.createPlainView("title_background"));
			}
			else
			{
				m_viewsForSkin.cache.put(findViewById(R.id.title_layout),
						Colors.createPlainView("title_background"));
			}
			if (mTitleLayout_text != null)
			{
				m_viewsForSkin.cache.put(mTitleLayout_text,
						Colors.createTextView("g_toolbarTextColor"));
			}
			else
			{
				m_viewsForSkin.cache.put(findViewById(R.id.title_text),
						Colors.createTextView("g_toolbarTextColor"));
			}
			if (mTitleLayout_back != null)
			{
				m_viewsForSkin.cache.put(mTitleLayout_back,
						Colors.createPlainView("btn_title"));
			}
			else
			{
				m_viewsForSkin.cache.put(findViewById(R.id.back),
						Colors.createPlainView("btn_title"));
			}
			if (mTitleLayout_sync != null)
			{
				m_viewsForSkin.cache.put(mTitleLayout_sync,
						Colors.createPlainView("btn_title"));
			}
			else
			{
				m_viewsForSkin.cache.put(findViewById(R.id.sync),
						Colors.createPlainView("btn_title"));
			}
			
			if (mTitleLayout_appunion != null)
			{
				m_viewsForSkin.cache.put(mTitleLayout_appunion,
						Colors.createPlainView("btn_title"));
			}
			else
			{
				m_viewsForSkin.cache.put(findViewById(R.id.appunion),
						Colors.createPlainView("btn_title"));
			}
			
			int retValue = Colors.applySkinToViews(this, viewsForSkin);
			// For this one return code the skin package is saved and a long toast asks the user to
			// top up VIP to keep the skin.
			if (retValue == -32572)
			{
				SkinListAdapter.saveSkinPackage();
				Toast
						.makeText(this, "请充值Vip继续使用您喜欢的皮肤", Toast.LENGTH_LONG)
						.show();
			}
			// Clearing both flags makes later resumes skip reapplying until onSkinChanged runs
			// again.
			mIsFirst = false;
			mIsSkinChanged = false;
		}
	}
}
