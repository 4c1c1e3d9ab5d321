package com.dorvotro;

/**
 * Type byte 0x03. Entries 0x00 to 0x60 follow name order with no gaps, so there are 97 layouts,
 * and a new layout shifts every layout whose name sorts after it.
 */
public final class R$layout {
	public static final int aboutjustnote=0x7f030000;
	public static final int alarmalert=0x7f030001;
	public static final int awardaction=0x7f030002;
	public static final int custom_title=0x7f030003;
	public static final int date=0x7f030004;
	public static final int dialog_duplicatewarning=0x7f030005;
	public static final int dialog_encodesetting=0x7f030006;
	public static final int dialog_passwordchang=0x7f030007;
	public static final int dialog_passwordsetting=0x7f030008;
	public static final int dialog_pic_choice=0x7f030009;
	public static final int dialog_update_vip_code=0x7f03000a;
	public static final int dialog_xinshou_user_login=0x7f03000b;
	public static final int dialognewfolder=0x7f03000c;
	/**
	 * Same name as id editnote (0x7f080041). Inflating must use this value, not the id.
	 */
	public static final int editnote=0x7f03000d;
	public static final int exchange_big_handler_bottom_content=0x7f03000e;
	public static final int exchange_big_handler_bottom_handler=0x7f03000f;
	public static final int exchange_big_handler_flipper_content=0x7f030010;
	public static final int exchange_big_handler_top_content=0x7f030011;
	public static final int exchange_big_handler_top_handler=0x7f030012;
	public static final int exchange_component_back_bottom=0x7f030013;
	public static final int exchange_component_back_top=0x7f030014;
	public static final int exchange_component_focus_banner=0x7f030015;
	public static final int exchange_component_foucused_app=0x7f030016;
	public static final int exchange_container_banner=0x7f030017;
	public static final int exchange_download_dialog=0x7f030018;
	public static final int exchange_download_dialog_landscape=0x7f030019;
	public static final int exchange_download_notification=0x7f03001a;
	public static final int exchange_full_screen_focus=0x7f03001b;
	public static final int exchange_full_screen_list=0x7f03001c;
	public static final int exchange_highlight_banner=0x7f03001d;
	public static final int exchange_normal_banner=0x7f03001e;
	public static final int exchange_recom_header=0x7f03001f;
	public static final int exchange_scroll_view_list=0x7f030020;
	public static final int exchange_scroll_view_list_item=0x7f030021;
	public static final int exchange_small_handler_bottom_focus=0x7f030022;
	public static final int exchange_small_handler_bottom_list=0x7f030023;
	public static final int exchange_small_handler_grid=0x7f030024;
	public static final int exchange_small_handler_grid_item=0x7f030025;
	public static final int exchange_small_handler_top_focus=0x7f030026;
	public static final int exchange_small_handler_top_list=0x7f030027;
	public static final int exchange_webview_landing_page=0x7f030028;
	public static final int exportview=0x7f030029;
	public static final int findpwd=0x7f03002a;
	public static final int folderlist=0x7f03002b;
	public static final int folderviewlist=0x7f03002c;
	public static final int imagechoiceitem=0x7f03002d;
	public static final int imageitem=0x7f03002e;
	public static final int import_sms=0x7f03002f;
	public static final int import_sms_listitem=0x7f030030;
	public static final int importview=0x7f030031;
	public static final int listctrlview=0x7f030032;
	public static final int listitemedit=0x7f030033;
	public static final int main=0x7f030034;
	public static final int notelistitem=0x7f030035;
	public static final int notesetting=0x7f030036;
	/**
	 * notewidget_4x1 to 4x4 are 0x37 to 0x3a, consecutive only because their names sort together.
	 */
	public static final int notewidget_4x1=0x7f030037;
	public static final int notewidget_4x2=0x7f030038;
	public static final int notewidget_4x3=0x7f030039;
	public static final int notewidget_4x4=0x7f03003a;
	public static final int notewidget_remind=0x7f03003b;
	public static final int passwordsetting=0x7f03003c;
	public static final int pwdprotect_set=0x7f03003d;
	public static final int recycle_manage=0x7f03003e;
	public static final int remindsetting=0x7f03003f;
	public static final int remindsetting_land=0x7f030040;
	public static final int rootviewlist=0x7f030041;
	public static final int searchresultviewlist=0x7f030042;
	public static final int setting=0x7f030043;
	public static final int simple_list_item_1=0x7f030044;
	public static final int simple_list_item_multiple_choice=0x7f030045;
	public static final int skinlistitem=0x7f030046;
	public static final int skinviewlist=0x7f030047;
	public static final int splash=0x7f030048;
	public static final int sync_data_manage=0x7f030049;
	public static final int sync_data_manage_list=0x7f03004a;
	public static final int sync_data_manage_local=0x7f03004b;
	public static final int sync_data_manage_server=0x7f03004c;
	public static final int tabwidgetview=0x7f03004d;
	public static final int time=0x7f03004e;
	public static final int toolbar_more_dlg=0x7f03004f;
	public static final int umeng_analyse_download_notification=0x7f030050;
	public static final int umeng_analyse_feedback_atom=0x7f030051;
	public static final int umeng_analyse_feedback_conversation=0x7f030052;
	public static final int umeng_analyse_feedback_conversation_item=0x7f030053;
	public static final int umeng_analyse_feedback_conversations=0x7f030054;
	public static final int umeng_analyse_feedback_conversations_item=0x7f030055;
	public static final int umeng_analyse_feedback_list_item=0x7f030056;
	public static final int umeng_analyse_new_reply_alert_dialog=0x7f030057;
	public static final int umeng_analyse_send_feedback=0x7f030058;
	public static final int umeng_download_notification=0x7f030059;
	public static final int umeng_feedback=0x7f03005a;
	public static final int user_xinshou=0x7f03005b;
	public static final int usermanage=0x7f03005c;
	public static final int vipinstruction=0x7f03005d;
	public static final int vipmanage=0x7f03005e;
	public static final int web=0x7f03005f;
	public static final int week=0x7f030060;
}
