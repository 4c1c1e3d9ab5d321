/*
 * Process-wide static state for the app: preset numbers, intent extra keys, skin tables, password
 * questions and lazily built singletons for the databases, the Weibo client and the call-state
 * listener. Each store getter builds its object on the first call and calls reopen on every call,
 * so callers get an open instance whether or not it was used before. resetAll and resetWeibo only
 * drop references, so the next getter call builds fresh objects. The user, account and password
 * stores and the phone listener are never cleared by these reset methods.
 */
package com.dorvotro;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorvotro.db.AccountDatabase;
import com.dorvotro.db.PasswordDatabase;
import com.dorvotro.db.UserDatabase;
import com.dorvotro.db.WidgetDb;
import com.dorvotro.weibo.RequestToken;
import com.dorvotro.weibo.OAuthConfig;
import com.dorvotro.weibo.AccessToken;

public final class AppState {

	/** 工具栏处于三种状态 */
	public static ToolbarStatus toolbarStatus = ToolbarStatus.ToolbarStatus_Normal;

	/** 预设-1：未设定的id */
	public static int unsetId = -1;
	public static int unsetTime = -1;

	public static int maxInputLength = 65;

	/** 文件夹选择列表中"根目录"行的高度(像素) */
	public static int listItemHeight = (int) (48 * Resources.getSystem().getDisplayMetrics().density);

	/** 桌面小部件打开主界面时附带的值(IntentExtras.KEY_ROOT) */
	public static boolean rootExtraValue = true;

	// 密码
	public static String password = "";
	/**
	 * Filled only by loadPasswordFromDb from the note database. It is kept apart from password,
	 * which loadPassword fills from the password store.
	 */
	public static String passwordCache = "";

	/**
	 * Set only by the first getNoteDbHelper call, so it stays null until a note database has been
	 * requested.
	 */
	static Context appContext;

	/**
	 * 编辑界面预设值
	 */
	public static String editNoteIdKey = "com.main.ExtraData_EditNoteID";
	public static String remindAlarmSrcKey = "com.main.ExtraData_Remind_RegAlarmSysSrc";
	public static String remindFlagKey = "com.main.ExtraData_Remind_Flg";
	public static String remindFileKey = "ExtraData_Remind_File";
	private static NoteDatabase noteDbHelper = null;
	private static UserDatabase userDatabase = null;
	private static WidgetDb widgetDb = null;
	private static AccountDatabase accountDatabase = null;
	private static PasswordDatabase passwordStore = null;

	public static int recordLimitSeconds = -1;
	public static int rightIndex = -1;

	/** 预设0 */
	public static int zeroValue = 0;
	/** 预设-1 */
	public static int unsetValue = -1;
	/** 预设-1 */
	public static int unsetRemindType = -1;

	public static int typeOne = 1;
	public static int typeTwo = 2;
	public static int typeThree = 3;
	public static int typeFour = 4;
	public static int typeFive = 5;
	public static int unsetType = -1;

	public static int ringType = 1;
	public static int vibrateType = 2;

	/**
	 * Durations in milliseconds. The products are computed in int and then widened; the largest,
	 * 1000*60*60*2 = 7,200,000, is far below the int limit.
	 */
	public static long fiveMinutesMillis = 1000 * 60 * 5;
	public static long tenMinutesMillis = 1000 * 60 * 10;
	public static long fifteenMinutesMillis = 1000 * 60 * 15;
	public static long twentyMinutesMillis = 1000 * 60 * 20;
	public static long thirtyMinutesMillis = 1000 * 60 * 30;
	public static long oneHourMillis = 1000 * 60 * 60;
	public static long twoHoursMillis = 1000 * 60 * 60 * 2;

	/** 有效标志 */
	public static int enabledFlag = 1;
	/** 无效标志 */
	public static int disabledFlag = 0;

	/** 皮肤包名 */
	public static final String[] packageNames = new String[] { "com.dorvotro",
			"com.dorvotro.skindeepblue", "com.dorvotro.skinblack" };
	/** 皮肤名称 */
	public static final String[] skinNames = new String[] { "湖水蓝", "魅力深蓝", "经典黑" };
	/** 皮肤下载地址 */
	public static final String[] skinDownloadUrls = new String[] { "",
			"UI/Mobile/DownloadSkinApk.php?filename=DorvoTroSkinDeepBlue.apk",
			"/UI/Mobile/DownloadSkinApk.php?filename=DorvoTroSkinBlack.apk" };
	/** 皮肤文件名 */
	public static final String[] skinFileNames = new String[] { "",
			"skindeepblue.apk", "skinblack.apk" };
	/** 皮肤版本号 */
	public static final String[] skinVersions = new String[] { "1.0", "", "" };
	/** 皮肤应用状态 */
	public static final SkinAppliStatus[] skinStatuses = new SkinAppliStatus[] {
			SkinAppliStatus.SkinAppliStatus_Installed,
			SkinAppliStatus.SkinAppliStatus_UnDownLoad,
			SkinAppliStatus.SkinAppliStatus_UnDownLoad };

	/**
	 * Caches the Resources of the first non-null context and returns that same object for every
	 * later context. Before any such call, a null context gives null.
	 */
	public static Resources getResources(Context context) {
		if (resources == null && context != null) {
			resources = context.getResources();
		}
		return resources;
	}

	private static Resources resources;

	/** 完美密码可选问题组1 */
	public static final String[] birthQuestions = new String[] { "您的出生地是?",
			"您高中班主任的名字是?", "您母亲的姓名是?", "您父亲的生日是?", "您配偶的名字是?",
			"您身份证的后六位是?" };
	/** 完美密码可选问题组2 */
	public static final String[] schoolQuestions = new String[] { "您的中学名称是?",
			"您小学班主任的名字是?", "您父亲的姓名是?", "您配偶的生日是?", "您父亲的职业是?", "您母亲的生日是?" };

	/**
	 * Creates the store once, then reopens it on every call so a store closed elsewhere comes back
	 * usable.
	 */
	public static UserDatabase getSettingsStore() {
		if (userDatabase == null) {
			userDatabase = new UserDatabase();
		}
		userDatabase.reopen();
		return userDatabase;
	}

	private static OAuthConfig weiboClient;

	/**
	 * 返回与新浪微博交互客户端
	 * @param pin
	 * @return
	 */
	public static OAuthConfig getWeiboClient(String... pin) {
		// Only the first call, or the first call after resetAll or resetWeibo, sets the consumer
		// system properties and builds the client. That call must pass at least two values, used
		// as pin[0] and pin[1]. Later calls ignore their arguments and return the cached client.
		if (weiboClient == null) {
			System.setProperty("weibo4j.oauth.consumerKey", OAuthConfig.CONSUMER_KEY);
			System.setProperty("weibo4j.oauth.consumerSecret",
					OAuthConfig.CONSUMER_SECRET);
			weiboClient = new OAuthConfig();
			weiboClient.setCredentials(pin[0], pin[1]);
		}
		return weiboClient;

	}

	/**
	 * 将笔记中未设置的标志替换为默认值
	 */
	public static void fixNoteFlags(Note note) {
		// Each field is compared with its unset sentinel from Note and replaced by its default.
		// Fields that are already set are left alone. The note must not be null.
		if (note.endMinute == Note.soundUnset) {
			note.endMinute = Note.soundOn;
		}
		if (note.type == Note.typeUnset) {
			note.type = Note.typeOn;
		}
		if (note.flag == Note.flagUnset) {
			note.flag = Note.flagNone;
		}
	}

	public static PasswordDatabase getPasswordStore() {
		if (passwordStore == null) {
			passwordStore = new PasswordDatabase();
		}
		passwordStore.reopen();
		return passwordStore;
	}

	/**
	 * Only the application context is kept, so the helper never holds an activity. The context
	 * argument matters only on the first call.
	 */
	public static NoteDatabase getNoteDbHelper(Context context) {
		if (noteDbHelper == null) {
			appContext = context.getApplicationContext();
			noteDbHelper = new NoteDatabase(appContext);
		}
		noteDbHelper.reopen();
		return noteDbHelper;
	}

	public static AccountDatabase getDataCache() {
		if (accountDatabase == null) {
			accountDatabase = new AccountDatabase();
		}
		accountDatabase.reopen();
		return accountDatabase;
	}

	/**
	 * Same create-once-then-reopen pattern as getNoteDbHelper, but the application context is not
	 * stored in appContext.
	 */
	public static WidgetDb getWidgetDb(Context context) {
		if (widgetDb == null) {
			Context mcontext = context.getApplicationContext();
			widgetDb = new WidgetDb(mcontext);
		}
		widgetDb.reopen();
		return widgetDb;
	}

	private static CallStateListener phoneStateListener = null;

	/**
	 * Registers the listener for call-state changes only once. Nothing here unregisters it, so it
	 * stays registered for the life of the process. resetListeners runs before registration, so
	 * the listener starts from its reset state.
	 */
	public static CallStateListener getPhoneStateListener(Context context) {
		if (phoneStateListener == null) {
			phoneStateListener = new CallStateListener();
			phoneStateListener.resetListeners();
			TelephonyManager telephonymanager = (TelephonyManager) context.getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			telephonymanager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
		return phoneStateListener;
	}

	/**
	 * Package-level Weibo state shared with other classes; both reset methods set it back to null.
	 */
	static RequestToken weiboTokenInfo = null;

	static AccessToken syncState = null;

	/**
	 * 清除缓存的数据库对象与微博状态
	 */
	public static void resetAll() {
		// The note and widget helpers lose their references, so the next getNoteDbHelper or
		// getWidgetDb call builds new ones. The Weibo fields are cleared exactly as resetWeibo
		// does.
		noteDbHelper = null;
		widgetDb = null;

		weiboTokenInfo = null;
		syncState = null;

		weiboClient = null;
	}

	/**
	 * 重置微博账号、同步态和客户端
	 */
	public static void resetWeibo() {
		weiboTokenInfo = null;
		syncState = null;

		weiboClient = null;
	}

	/**
	 * 是否处于空闲（无来电、无通话）状态
	 * @return
	 */
	public static boolean isPhoneIdle(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		int callState = telephony.getCallState();
		// Only CALL_STATE_IDLE counts as idle; ringing and off-hook both return false.
		if (callState == TelephonyManager.CALL_STATE_IDLE)
			return true;
		else
			return false;
	}

	/**
	 * load a valid password for lock
	 */
	public static void loadPassword() {
		// When the store is missing, getPasswordStore creates and reopens it. An existing store is
		// used as is, without another reopen.
		if (passwordStore == null) {
			getPasswordStore();
		}
		try {
			password = passwordStore.loadPassword();
		} catch (Exception e) {
			// an unreadable store leaves the password empty, which no entry matches
			password = "";
		}
	}

	/**
	 * 仅当noteDbHelper已创建时读取密码
	 */
	public static void loadPasswordFromDb() {
		// Does nothing until getNoteDbHelper has created the helper. After that it copies the
		// first row's password column into passwordCache. An empty cursor leaves the previous
		// value in place.
		if (noteDbHelper != null) {
			try {
				Cursor cursor1 = noteDbHelper.queryPassword();
				cursor1.moveToFirst();
				if (cursor1.getCount() > 0) {
					passwordCache = cursor1.getString(cursor1.getColumnIndex("password"));
				}
				cursor1.close();
			} catch (NullPointerException e) {
				// 游标为空时忽略
			}
		}
	}
}
