/*
 * Settings screen: onCreate inflates the layout under a custom title bar, wires the plain buttons
 * to onClick, and hands each settings panel to its own helper object bound to this activity. Views
 * are registered in m_viewsForSkin with skin resource keys and repainted in onResume. The static
 * methods give any caller lazy access to one private preferences file, including a last-sync time
 * in milliseconds where -1 means none. onActivityResult reopens a panel dialog after a VIP screen
 * returns, and an ongoing notification can be posted and removed under one fixed id.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;

import java.util.HashMap;

/**
 * As its own OnClickListener, the activity receives every plain button registered in onCreate in
 * the single onClick switch, keyed by view id.
 */
public class NoteSetting extends JustActivityBase implements View.OnClickListener{
    // -----------------------------------------------------------------------------------------------
	// static 
    // -----------------------------------------------------------------------------------------------	
    private static SharedPreferences writablePrefs;
    /**
     * Both static preference fields are opened lazily on "com.dorvotro.Setting_File" in private
     * mode. They load from mCtxApplication, which must be non-null before any static accessor
     * runs.
     */
    private static SharedPreferences readablePrefs;

    public static String propagandaInstruction = "PropagandaInstruction"; //推广口令
    public static String propagandaVersion = "PropagandaVer";  //推广用版本
    public static String vipPromotionPhrase = "VipPromotionPrase";  //推广语
    public static String vipPromotionPrice = "VipPromotionPrice";  //推广定价
    
    public static String sendWeiboAward = "SendWeiboAward";
    public static String sendRecommendSmsAward = "SendRecommendSMSAward";
    public static String registerNewbieAward = "RegisteXinshouAward";
    public static String vipCode = "vipcode";
    public static String vipContent = "vipcontent";
    public static String vipIcon = "vipicon";
    public static String vipType1 = "viptype1";   //VIP版本类型
    public static String propagandaInstructionDetail = "PropagandaInstructionDetail";  //推广口令描述信息
    public static String propagandaCount = "PropagandaCount";  //推广版本计数
    //------------------------------------------------------------------------------------------------
	
    // -----------------------------------------------------------------------------------------------
	// instance
    // -----------------------------------------------------------------------------------------------	
    
    // 快捷面板设置
    NotifyBarSetting quickAccessPanel;
    
    NoteSortSetting noteSortSetting;
    
    // 自动同步设置
    AutoSyncSetting autoSyncController;
    
    private NoteDatabase noteDatabase;
    
    // 个性皮肤设置    
    Button skinButton;
    
    // 关于JustNote
    Button aboutButton;
    
    // 软件反馈
	Button feedbackButton;
    
    // 短信推荐
	Button smsShareButton;
    
    // 导出笔记为txt文件
    Button exportButton;
    
    Button singleButton;
    
    // 数据保存位置设置
    DbStoreLocationSetting dbStoreLocationSetting;
    
    // 自动备份设置
    SettingAutoBackup autoBackupPanel;
    
    RemindHandlingSetting remindHandlingSetting;
    
    RingerModeSetting ringerModeSetting;
    
    AutoMakeSettingHelper autoMakeSetting;
    
    TouchWordSeparatedTimeSetting touchWordSeparatedTimeSetting;
    
    EditToolbarSetting editToolbarSetting;
    
    /**
     * Static pass-through, so a caller holding any Context can read the value without creating
     * TouchWordSeparatedTimeSetting or this activity.
     */
    public static int getTouchWordSeparatedTime(Context context) {
    	return TouchWordSeparatedTimeSetting.getTouchWordSeparatedTime(context);
    }
    
    // 保存最后一次同步时间
	public static void saveLastSyncTime() {
		if (NoteSetting.writablePrefs == null) {
			NoteSetting.writablePrefs = NoteSetting.mCtxApplication.getSharedPreferences("com.dorvotro.Setting_File", Activity.MODE_PRIVATE);
		}		
		SharedPreferences.Editor editor = NoteSetting.writablePrefs.edit();
		// Stores the wall-clock time in epoch milliseconds; commit writes synchronously on the
		// calling thread, so the value is on disk when this returns.
		editor.putLong("com.dorvotro.Setting_File_LastSyncTime", System.currentTimeMillis());		
		editor.commit();
	}
	
	public static void clearLastSyncTime() {
		if (NoteSetting.writablePrefs == null) {
			NoteSetting.writablePrefs = NoteSetting.mCtxApplication.getSharedPreferences("com.dorvotro.Setting_File", Activity.MODE_PRIVATE);
		}		
		SharedPreferences.Editor editor = NoteSetting.writablePrefs.edit();
		// Writes -1, the same default getLastSyncTime returns when the key is absent, so a reader
		// sees a cleared time and a never-synced state alike.
		editor.putLong("com.dorvotro.Setting_File_LastSyncTime", -1);		
		editor.commit();
	}
	
	public static boolean isFeatureEnabled(Context context)
	{
		// Answers with the edit-toolbar visibility flag that EditToolbarSetting reads for the
		// given context.
		return EditToolbarSetting.isToolbarShown(context);
	}
  
	public static long getLastSyncTime() {
		// Reads through readablePrefs while the writers use writablePrefs; Android returns one
		// SharedPreferences object per file name in a process, so both fields hold the same
		// instance and a commit is visible here at once. Example: right after clearLastSyncTime
		// this returns -1.
		if (NoteSetting.readablePrefs == null) {
			NoteSetting.readablePrefs = NoteSetting.mCtxApplication.getSharedPreferences("com.dorvotro.Setting_File", Activity.MODE_PRIVATE);
		}
		return NoteSetting.readablePrefs.getLong("com.dorvotro.Setting_File_LastSyncTime", -1);
	}
	
	public static SharedPreferences getReadPrefs() {
		// Same lazy open as getLastSyncTime; callers get the whole file and read their own keys
		// from it.
		if (NoteSetting.readablePrefs == null) {
			NoteSetting.readablePrefs = NoteSetting.mCtxApplication.getSharedPreferences("com.dorvotro.Setting_File", Activity.MODE_PRIVATE);
		}
		
		return NoteSetting.readablePrefs;
	}
	
	public static SharedPreferences getWritePrefs() {
		// Returns the writable handle; changes made on it reach the file only once the caller
		// commits or applies its editor.
		if (NoteSetting.writablePrefs == null) {
			NoteSetting.writablePrefs = NoteSetting.mCtxApplication.getSharedPreferences("com.dorvotro.Setting_File", Activity.MODE_PRIVATE);
		}
		
		return NoteSetting.writablePrefs;
	}
	
    public final void showQuickNotification(){
    	// FLAG_ONGOING_EVENT and FLAG_NO_CLEAR keep the entry in the bar through a clear-all, so
    	// only cancelQuickNotification removes it. Tapping it starts NoteWithYourMind through a
    	// PendingIntent with request code 0 and no flags. Calling this again replaces the same
    	// entry because the id 521521 is reused.
    	Notification n = new Notification(R.drawable.just_note,"快速进入信手进行记事",0);
    	n.defaults = Notification.DEFAULT_LIGHTS;
    	n.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
    	n.setLatestEventInfo(NoteSetting.this, "点击记事(软件设置可取消此通知)", "", 
    			PendingIntent.getActivity(NoteSetting.this, 0, new Intent(NoteSetting.this,NoteWithYourMind.class), 0));
    	((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(521521, n);
    }
    /**
     * Cancels by the same id that showQuickNotification posts under; cancelling when nothing is
     * shown has no effect.
     */
    public final void cancelQuickNotification(){
    	((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(521521);
    }
    // -----------------------------------------------------------------------------------------------
    // implement for overriding methods
    // -----------------------------------------------------------------------------------------------	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only request code 2305 with RESULT_OK is handled. VipManager.getVipFunction then picks
    	// the panel: autobackup shows the backup panel's rate dialog, autosync shows the sync
    	// choice dialog, and skinsetting or any other value does nothing. The helper fields are
    	// already set, because onCreate always runs before a result is delivered.
    	switch (requestCode)
    	{
    	case 2305:
    		if(resultCode == RESULT_OK){
                   VipFunction func =VipManager.getVipFunction();
                   if(func == VipFunction.VipFuncs_autobackup){
                   autoBackupPanel.showRateDialog();
                   }else if(func == VipFunction.VipFuncs_autosync){
                   autoSyncController.showChoiceDialog();
                   }else if(func == VipFunction.VipFuncs_skinsetting){
                   }
    		}
    	    break;
    	}
    }
    
    //----------------------------------------------------------------------------------------------
    // implements OnClickListener
    //----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {

    	// Dispatches on the clicked view's id; the back button in the custom title closes the
    	// screen.
    	switch(v.getId()){
    		case R.id.note_top_bar_left_button:
    			finish();
    			break;
    		case (R.id.setting_skin_view):
			// The newly chosen skin appears here when the user comes back, because onResume runs
			// updateSkin again.
			Intent intent_vipmanager = new Intent(this,SkinViewList.class);
    			startActivity(intent_vipmanager);
    			
    			break;
    		case(R.id.settingsingle_single):
    			startActivity(new Intent(this,VipInstruction.class));
    			break;
    		case(R.id.setting_about):
    			startActivity(new Intent(this,AboutDorvoTro.class));
    			break;
    		case(R.id.setting_feedback):
    			UMFeedbackService.openUmengFeedbackSDK(this);
    			break;
    		case(R.id.setting_smsshare):
    			// smsto: with no number opens a compose screen without a recipient, and sms_body
    			// prefills the text. If no app handles it, the ActivityNotFoundException is
    			// swallowed and the tap does nothing.
    			Intent it = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"));
    			it.putExtra("sms_body", "JustNote信手便签 很好用，电脑和手机资料一键同步，还能手写，你也试试吧~~下载地址：http://downloads.example/UI/Web/DownloadLatestDorvoTro.php");
				try{
    				startActivity(it);
    			}catch(ActivityNotFoundException e){
    				
    			}
    			break;
    			
    		case(R.id.setting_exportdb):
    			VipFunction func = VipFunction.VipFuncs_exporttxt;
    			VipManager.isSupported();
    			// ExportTxtTask is the dialog's dismiss listener, so any dismissal, including the
    			// Cancel button handled by NoteSettingClickListener, reaches the task. The dialog
    			// is shown before start, so it is already on screen when the export begins.
    			final ProgressDialog pDialog = new ProgressDialog(NoteSetting.this);
	    		final ExportTxtTask exptask =new ExportTxtTask(NoteSetting.this, pDialog);
	    		pDialog.setOnDismissListener(exptask);
	    		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    		pDialog.setMessage("导出中，请等待");
	    		pDialog.setButton("取消", new NoteSettingClickListener(NoteSetting.this));  
	    		pDialog.setIndeterminate(false);
	    		pDialog.show(); 
	    		exptask.start();

    		break;
    	}
    }
	
    
    //----------------------------------------------------------------------------------------------
    // override method
    //----------------------------------------------------------------------------------------------
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// requestWindowFeature must come before setContentView and setFeatureInt after it;
		// otherwise Android rejects the feature request.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		this.setContentView(R.layout.just_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_note);
        
		TextView title = (TextView) findViewById(R.id.note_top_bar_title);
		title.setText("设定");
		
		ImageButton backButton = (ImageButton) findViewById(R.id.note_top_bar_left_button);
		backButton.setOnClickListener(this);
		// Registers this activity with the feedback SDK so that new replies are presented as an
		// alert dialog.
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);  
		//-------------------------------------------------------------------------
		
		skinButton = (Button)findViewById(R.id.setting_skin_view);
		aboutButton = (Button)findViewById(R.id.setting_about);
		feedbackButton = (Button)findViewById(R.id.setting_feedback);
    	smsShareButton = (Button)findViewById(R.id.setting_smsshare);
    	singleButton = (Button)findViewById(R.id.settingsingle_single);
    	
		// The five buttons share this activity as listener, and the export button below is wired
		// the same way; all end up in onClick.
		skinButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		smsShareButton.setOnClickListener(this);
		singleButton.setOnClickListener(this);
		
		exportButton = (Button)findViewById(R.id.setting_exportdb);
		
		exportButton.setOnClickListener(this);
		//------------------------------------------------------------------------
		
		noteDatabase = AppState.getNoteDbHelper(this);
		
		// Each helper receives this activity through attachView or bind. These calls run after setContentView,
		// so any view lookups they make see the inflated layout.
		dbStoreLocationSetting = new DbStoreLocationSetting();
		dbStoreLocationSetting.attachView(this);
		
		autoBackupPanel = new SettingAutoBackup();
		// SettingAutoBackup is attached through setup with an explicit Activity cast rather than
		// attachView; onActivityResult later calls its showRateDialog.
		autoBackupPanel.setup((Activity)this);
		
		remindHandlingSetting = new RemindHandlingSetting();
		remindHandlingSetting.attachView(this);
		
		ringerModeSetting = new RingerModeSetting(); 
		ringerModeSetting.attachView(this);
		
		autoSyncController = new AutoSyncSetting();
		autoSyncController.attachView(this);  //将此时的this作为Activity活动，传递给自动同步数据的Setting
		
		autoMakeSetting = new AutoMakeSettingHelper(); 
		autoMakeSetting.bind(this);
		
		quickAccessPanel = new NotifyBarSetting();
		quickAccessPanel.attachView(this);
		
		touchWordSeparatedTimeSetting = new TouchWordSeparatedTimeSetting(); 
		touchWordSeparatedTimeSetting.bind(this);
		
		noteSortSetting = new NoteSortSetting();
		noteSortSetting.attachView(this);
		
		editToolbarSetting = new EditToolbarSetting();
		editToolbarSetting.attachView(this);
     //-----------------------------------------------------------------------
		
		m_viewsForSkin = new SkinViewMap();
		// Each view is paired with a Colors descriptor naming skin resources, and onResume hands
		// the whole map to updateSkin. In each group of rows the first gets setting_btn_top, the
		// last setting_btn_bottom and any rows between setting_btn_middle. For example, auto sync,
		// alarm, export and skin form one group of four.
		m_viewsForSkin.cache = new HashMap<>();
    	m_viewsForSkin.cache.put(findViewById(R.id.settingListView), Colors.createListBackground("list_background"));
		
		// 显示的背景获取方式
        m_viewsForSkin.cache.put(singleButton, Colors.createPlainView("setting_btn_single"));
    	m_viewsForSkin.cache.put(findViewById(R.id.auto_sync_button), Colors.createPlainView("setting_btn_top"));
    	m_viewsForSkin.cache.put(findViewById(R.id.setting_alarm), Colors.createPlainView("setting_btn_middle"));
    	m_viewsForSkin.cache.put(findViewById(R.id.setting_exportdb), Colors.createPlainView("setting_btn_middle"));
    	m_viewsForSkin.cache.put(findViewById(R.id.setting_skin_view), Colors.createPlainView("setting_btn_bottom"));
    	
    	
    	m_viewsForSkin.cache.put(findViewById(R.id.sort_button), Colors.createPlainView("setting_btn_top"));
    	m_viewsForSkin.cache.put(findViewById(R.id.edit_toolbar_button), Colors.createPlainView("setting_btn_middle"));
    	m_viewsForSkin.cache.put(findViewById(R.id.notify_bar_button), Colors.createPlainView("setting_btn_middle"));
    	m_viewsForSkin.cache.put(findViewById(R.id.db_store_button), Colors.createPlainView("setting_btn_bottom"));

    	
    	
    	// 设置两个title的背景色。
    	m_viewsForSkin.cache.put(findViewById(R.id.btn_setting_automakeword), Colors.createPlainView("setting_btn_top"));
    	m_viewsForSkin.cache.put(findViewById(R.id.TOUCH_WORD_SEPARATED_TIME_SETTING), Colors.createPlainView("setting_btn_bottom"));
    	
    	m_viewsForSkin.cache.put(findViewById(R.id.remind_button), Colors.createPlainView("setting_btn_top"));
    	m_viewsForSkin.cache.put(findViewById(R.id.ringer_mode_button), Colors.createPlainView("setting_btn_bottom"));
    	
    	
    	m_viewsForSkin.cache.put(findViewById(R.id.setting_about), Colors.createPlainView("setting_btn_top"));
    	m_viewsForSkin.cache.put(findViewById(R.id.setting_feedback), Colors.createPlainView("setting_btn_middle"));
    	m_viewsForSkin.cache.put(findViewById(R.id.setting_smsshare), Colors.createPlainView("setting_btn_bottom"));
    	
	}
    

	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// Of the helpers created in onCreate, only dbStoreLocationSetting gets a call at teardown.
		dbStoreLocationSetting.noOp();
	}
	
    // -----------------------------------------------------------------------------------------------
	// override methods
	// -----------------------------------------------------------------------------------------------
	@Override
	public void onResume() {
		super.onResume();
		// Repaints every registered view each time the screen comes to the front, not only when it
		// is created.
		updateSkin(m_viewsForSkin);
	}
	
}
