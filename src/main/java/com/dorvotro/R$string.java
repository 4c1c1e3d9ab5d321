package com.dorvotro;

/**
 * Type byte 0x07. Numbers follow declaration order: hello is 0 and app_name is 1, ahead of names
 * that sort earlier.
 */
public final class R$string {
	public static final int Button_Delete=0x7f070025;
	public static final int Contact_Method_EMail=0x7f070023;
	public static final int Contact_Method_MicroBlog=0x7f070024;
	public static final int Contact_Method_QQ=0x7f070022;
	public static final int HomeAddress=0x7f070010;
	public static final int Homepage=0x7f070021;
	public static final int Introduction_AboutDorvoTro=0x7f07001c;
	public static final int Introduction_AboutDorvoTro_Title=0x7f07001b;
	public static final int Introduction_AboutUS=0x7f07001d;
	public static final int Introduction_ChangeLog=0x7f070020;
	public static final int Introduction_Version=0x7f07001f;
	public static final int Introduction_hint=0x7f07001e;
	public static final int UMAppUpdate=0x7f070055;
	public static final int UMBreak_Network=0x7f070050;
	public static final int UMContentTooLong=0x7f07003a;
	public static final int UMDeleteFeedback=0x7f07004a;
	public static final int UMDeleteMsg=0x7f07004c;
	public static final int UMDeleteThread=0x7f070048;
	public static final int UMDialog_InstallAPK=0x7f070059;
	public static final int UMEmptyFbNotAllowed=0x7f070039;
	public static final int UMFbList_ListItem_State_Fail=0x7f07003d;
	public static final int UMFbList_ListItem_State_ReSend=0x7f07003b;
	public static final int UMFbList_ListItem_State_Sending=0x7f07003c;
	public static final int UMFb_Atom_State_Resend=0x7f07003f;
	public static final int UMFb_Atom_State_Sending=0x7f07003e;
	public static final int UMFeedbackContent=0x7f070044;
	public static final int UMFeedbackConversationTitle=0x7f070042;
	public static final int UMFeedbackListTitle=0x7f070041;
	public static final int UMFeedbackSummit=0x7f070045;
	public static final int UMFeedbackTitle=0x7f070043;
	public static final int UMFeedbackUmengTitle=0x7f070040;
	public static final int UMGprsCondition=0x7f070053;
	public static final int UMNewReplyAlertTitle=0x7f070047;
	public static final int UMNewReplyFlick=0x7f07004d;
	public static final int UMNewReplyHint=0x7f07004f;
	public static final int UMNewReplyTitle=0x7f07004e;
	public static final int UMNewVersion=0x7f070052;
	public static final int UMNotNow=0x7f070057;
	public static final int UMResendFeedback=0x7f07004b;
	public static final int UMToast_IsUpdating=0x7f070058;
	public static final int UMUpdateNow=0x7f070054;
	public static final int UMUpdateTitle=0x7f070051;
	public static final int UMUpdatingNow=0x7f070056;
	public static final int UMViewFeedback=0x7f070049;
	public static final int UMViewThread=0x7f070046;
	public static final int app_name=0x7f070001;
	public static final int btn_datastorage_sdcard=0x7f070034;
	public static final int btn_notification_note=0x7f070033;
	public static final int btn_popsoftkeyboard=0x7f070032;
	public static final int btn_recommentfriends=0x7f070035;
	public static final int btn_remindtype=0x7f070031;
	public static final int db_field_CreateTime=0x7f070017;
	public static final int db_field_Detail=0x7f070012;
	public static final int db_field_IsEditEnable=0x7f070019;
	public static final int db_field_IsRemind=0x7f070015;
	public static final int db_field_LastModifyTime=0x7f070018;
	public static final int db_field_Preid=0x7f070013;
	public static final int db_field_RemindMask=0x7f07001a;
	public static final int db_field_RemindTime=0x7f070016;
	public static final int db_field_Type=0x7f070014;
	public static final int exception_tip=0x7f070038;
	public static final int hello=0x7f070000;
	public static final int hint_normalarea=0x7f07002d;
	public static final int hint_remindarea=0x7f07002f;
	public static final int hint_systemarea=0x7f070030;
	public static final int hint_toucharea=0x7f07002e;
	public static final int neterr_message=0x7f070036;
	public static final int neterr_timeout=0x7f070037;
	public static final int skin_name=0x7f070011;
	/**
	 * Each vip_instr detail string is its title plus 7. For example, sync goes from 0x02 to 0x09
	 * and exporttxt from 0x08 to 0x0f. This holds only for the values listed here.
	 */
	public static final int vip_instr_autobackup_detail=0x7f07000b;
	public static final int vip_instr_autobackup_title=0x7f070004;
	public static final int vip_instr_autosync_detail=0x7f07000a;
	public static final int vip_instr_autosync_title=0x7f070003;
	public static final int vip_instr_exporttxt_detail=0x7f07000f;
	public static final int vip_instr_exporttxt_title=0x7f070008;
	public static final int vip_instr_folderlock_detail=0x7f07000d;
	public static final int vip_instr_folderlock_title=0x7f070006;
	public static final int vip_instr_importsms_detail=0x7f07000c;
	public static final int vip_instr_importsms_title=0x7f070005;
	public static final int vip_instr_skin_detail=0x7f07000e;
	public static final int vip_instr_skin_title=0x7f070007;
	public static final int vip_instr_sync_detail=0x7f070009;
	public static final int vip_instr_sync_title=0x7f070002;
	/**
	 * The zhou strings are seven consecutive entries, 0x26 to 0x2c, in the order zhouyi, zhouer,
	 * zhousan, zhousi, zhouwu, zhouliu, zhouri.
	 */
	public static final int zhouer=0x7f070027;
	public static final int zhouliu=0x7f07002b;
	public static final int zhouri=0x7f07002c;
	public static final int zhousan=0x7f070028;
	public static final int zhousi=0x7f070029;
	public static final int zhouwu=0x7f07002a;
	public static final int zhouyi=0x7f070026;
}
