/*
 * Sends a note's text and images out by SMS, email, a generic chooser or a weibo post. When more
 * than one image is attached, SMS and weibo first show a grid picker backed by
 * SelectableImageAdapter. That dialog's listeners later read the static activity, shareText and
 * adapter fields that showShareDialog set, so opening a second picker overwrites what the first
 * one would send. Each path checks that there is something to send and shows a centered toast when
 * there is not. Weibo posting needs a stored account and runs in ShareWeiboThread behind a
 * non-cancelable progress dialog.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;

import java.io.File;
import java.util.ArrayList;

final class ShareHelper {
	/**
	 * Held statically so publishWeibo can pass it to ShareWeiboThread; each post replaces it.
	 */
	private static ProgressDialog progressDialog = null;
	/**
	 * State of the most recent picker, read by ShareSmsConfirmListener, WeiboConfirmListener and
	 * ShareItemClickListener after the dialog is shown.
	 */
	static String shareText;
	static Activity activity;
	static SelectableImageAdapter adapter;

	/**
	 * SMS entry point: two or more images open the single-choice picker, while zero or one image
	 * goes straight to shareBySms with the adapter's uri list.
	 */
	public static void share(Activity activity, String content, AttachmentImageAdapter imgAdapter) {
		if (imgAdapter.getCount() > 1)
			showShareDialog(activity, content, imgAdapter, ShareModeType.ShareModeType_SMS);
		else
			shareBySms(activity, content, (ArrayList<Uri>)imgAdapter.getUriList());
	}

	/**
	 * Builds and shows the image picker. The mode sets the button labels and listeners, and
	 * whether one image or several may be selected.
	 */
	private static void showShareDialog(Activity activity, String content, AttachmentImageAdapter imgAdapter, ShareModeType mode)
	{
		ShareHelper.activity = activity;
		ShareHelper.shareText = content;

		LayoutInflater factory = LayoutInflater.from(activity);
		View mView = factory.inflate(R.layout.share_image_selection_aview, null);

		TextView title = (TextView)mView.findViewById(R.id.share_image_selection);
		GridView gridview = (GridView)mView.findViewById(R.id.share_gridView);

		adapter = new SelectableImageAdapter(activity, title, imgAdapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("图片选择").setView(mView);

		if (mode == ShareModeType.ShareModeType_SMS) {
			// Negative button sends and neutral button cancels; single choice fits shareBySms,
			// which attaches only the first uri.
			builder.setNegativeButton("确定发送", new ShareSmsConfirmListener());
			builder.setNeutralButton("取消发送", new SmsCancelListener());
			TextView titleLabel = (TextView) mView.findViewById(R.id.share_image_label);
			titleLabel.setText("每次最多发送一张图片,点击选择要分享的图片");
			adapter.setChoiceType(ShareChoiceType.ShareChoiceType_Single);
		} else if (mode == ShareModeType.ShareModeType_SinaWeibo) {
			// Multi choice: WeiboConfirmListener passes every selected path to publishWeibo.
			builder.setNegativeButton("我要分享", new WeiboConfirmListener());
			builder.setNeutralButton("取消分享", new WeiboCancelListener());
			TextView titleLabel = (TextView) mView.findViewById(R.id.share_image_label);
			titleLabel.setText("点击选择要分享的图片");
			adapter.setChoiceType(ShareChoiceType.ShareChoiceType_Multi);
		}
		gridview.setAdapter(adapter);
		// Taps toggle selection in the static adapter assigned just above.
		gridview.setOnItemClickListener(new ShareItemClickListener());
		final Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Sends the text, an optional file and every attached image in one ACTION_SEND_MULTIPLE intent
	 * through a chooser. For example, empty text, no file and two images still count as data and
	 * attach two streams; with nothing at all, a toast is shown instead.
	 */
	public static void shareByEmail(Activity activity, String content, File file, AttachmentImageAdapter imgAdapter) {
		AnalyticsAgent.onEvent(activity, "share_mail");
		boolean hasData = false;
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		if (content != null && content.length() > 0) {
			hasData = true;
			intent.putExtra(Intent.EXTRA_TEXT, content);
		}
		ArrayList<Uri> uris = new ArrayList<Uri>();
		if (file != null){
			hasData = true;
			uris.add(Uri.fromFile(file));
		}

		if (imgAdapter.getCount() > 0) {
			hasData = true;
			uris.addAll(imgAdapter.getUriList());
		}

		if (hasData) {
			// EXTRA_STREAM is added only when there is at least one uri, so a text-only mail
			// carries no empty stream list.
			if (uris.size() > 0)
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			intent.setType("*/*");
			try
			{
				activity.startActivity(Intent.createChooser(intent, "Select email application."));
			}
			catch (ActivityNotFoundException localActivityNotFoundException)
			{
			}
		} else {
			Toast toast = Toast.makeText(activity,"分享失败:不存在可分享数据", Toast.LENGTH_SHORT);   
			toast.setGravity(Gravity.CENTER,0,0);   
			toast.show();
		}
	}

	/**
	 * A non-zero result from loadSinaAccount sends the user to UserManager instead of posting.
	 */
	public static void publishWeibo(Activity activity, String content, ArrayList<String> imgPathList) {

		// The three-slot array goes to loadSinaAccount and then, unchanged by this method, to
		// ShareWeiboThread.
		final String[] oauthKeys = new String[3];
		short ret = AppState.getSettingsStore().loadSinaAccount(oauthKeys);
		if (ret != 0){
			Toast toast = Toast.makeText(activity,"请绑定新浪账号", Toast.LENGTH_SHORT);   
			toast.setGravity(Gravity.CENTER,0,0);   
			toast.show();

			activity.startActivity(new Intent(activity, UserManager.class));
		} else {
			progressDialog = new ProgressDialog(activity);
			ShareWeiboThread shareThread = new ShareWeiboThread(progressDialog, activity, content, oauthKeys, imgPathList);
			// ShareWeiboThread is also the dismiss listener, so its onDismiss runs when the
			// progress dialog goes away.
			progressDialog.setOnDismissListener(shareThread);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("发布中，请等待");
			// setButton adds a positive button with a no-op listener; it is disabled and hidden
			// below, so with setCancelable(false) the user cannot close the dialog.
			progressDialog.setButton("发布中", new ShareProgressNoopListener());
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			// getButton returns the view only after show, which is why this step follows show().
			Button btn = progressDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			btn.setEnabled(false);
			btn.setVisibility(View.GONE);
			// The thread starts only after the progress dialog is on screen.
			shareThread.start();
		}
	}

	/**
	 * Checks for a stored account first. With one, two or more images open the multi-select
	 * picker, while zero or one image posts at once, adding the single image's file path when
	 * there is one.
	 */
	public static void shareToWeibo(Activity activity, String content, AttachmentImageAdapter imgAdapter) {
		final String[] oauthKeys = new String[3];
		short ret = AppState.getSettingsStore().loadSinaAccount(oauthKeys);
		if (ret != 0){
			Toast toast = Toast.makeText(activity,"请绑定新浪账号", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);   
			toast.show();
			activity.startActivity(new Intent(activity, UserManager.class));
		} else {
			//check imgs
			if (imgAdapter.getCount() > 1){
				showShareDialog(activity, content, imgAdapter, ShareModeType.ShareModeType_SinaWeibo);				
			} else {
				ArrayList<String> imgPathList = new ArrayList<String>();
				if (imgAdapter.getCount() == 1){
					imgPathList.add(imgAdapter.getFilePath(0));
				}
				publishWeibo(activity, content, imgPathList);
			}
		}
	}

	/**
	 * Package-level wrapper that lets ShareSmsConfirmListener reach the private shareBySms.
	 */
	static void shareSelectedBySms(Activity activity, String content, ArrayList<Uri> uriList) {
		shareBySms(activity, content, uriList);
	}

	/**
	 * With at least one uri, sends ACTION_SEND carrying only the first uri and the text, and empty
	 * text is replaced by a fixed label. With text alone it opens an smsto: compose screen, and
	 * with neither it shows a toast.
	 */
	private static void shareBySms(Activity activity, String content, ArrayList<Uri> uriList) {
		Intent intent = null;
		boolean readyForShare = false;
		if (uriList.size() > 0)
		{
			intent = new Intent("android.intent.action.SEND");
			intent.putExtra("android.intent.extra.STREAM", uriList.get(0));
			if (content == null || content.length() <= 0) {
				content = "分享";
			}
			intent.putExtra("sms_body", content);
			// Naming the class skips the chooser. If that activity is absent, startActivity throws
			// and a toast below says so.
			intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
			intent.setType("image/*");
			readyForShare = true;
		} else if (content != null && content.length() > 0) {
			// The empty smsto: address leaves the recipient for the user to fill in.
			intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
			intent.putExtra("sms_body", content);
			readyForShare = true;
		}

		if (readyForShare) {
			try
			{
				activity.startActivity(intent);
			}
			catch (ActivityNotFoundException e) {
				Toast toast = Toast.makeText(activity,"分享失败:没有可用的短信程序", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(activity,"分享失败:请输入文本内容", Toast.LENGTH_SHORT);   
			toast.setGravity(Gravity.CENTER,0,0);   
			toast.show();
		}
	}

	/**
	 * Puts the text under both sms_body and EXTRA_TEXT, and at most the first image, into one
	 * ACTION_SEND shown through a chooser.
	 */
	public static void shareByOther(Activity activity, String content, AttachmentImageAdapter imgAdapter) {
		AnalyticsAgent.onEvent(activity, "share_other");
		Intent intent = new Intent(Intent.ACTION_SEND);
		boolean hasDatas = false;
		if (content != null && content.length() > 0){
			hasDatas = true;
			intent.putExtra("sms_body", content);
			intent.putExtra(Intent.EXTRA_TEXT, content);
		}
		if (imgAdapter.getCount() > 0) {
			hasDatas = true;
			// Only the first uri is attached, cast to Parcelable for putExtra; any further images
			// are left out.
			intent.putExtra(Intent.EXTRA_STREAM, (Parcelable) imgAdapter.getUriList().get(0));
		}

		if (hasDatas) {        	
			intent.setType("*/*");
			try
			{
				activity.startActivity(Intent.createChooser(intent, "分享方式"));
			}
			catch (ActivityNotFoundException localActivityNotFoundException)
			{
			}
		} else {
			Toast toast = Toast.makeText(activity,"分享失败:不存在可分享数据", Toast.LENGTH_SHORT);   
			toast.setGravity(Gravity.CENTER,0,0);   
			toast.show();
		}
	}
}
