/*
 * Exports notes through the note database helper to a text file named for the current day, doing
 * the work on a worker thread. run leaves a status in state and cancels the progress dialog.
 * onDismiss reads that status and shows either a no-SD-card toast or a dialog with the exported
 * path.
 */
package com.dorvotro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

// 用于导出文本时显示一个进度条
final class ExportTxtTask extends Thread implements DialogInterface.OnDismissListener
{
	public ExportTxtTask(NoteSetting noteSetting, ProgressDialog progress)
	{
		this.settings = noteSetting;
		this.progressDialog = progress;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		if (this.state != 0) {
			if (this.state == -32704) {
				Toast toast = Toast.makeText(settings, "未检测到SD卡", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(settings);
		builder.setTitle("导出TXT成功");
		builder.setMessage("已导出到:" + this.exportPath);
		builder.setPositiveButton("确定", new ExportDialogOkListener(this));
		builder.create().show();
	}

	@Override
	public final void run()
	{
		File txtFileDir = SDCardAccessor.getTxtDir();
		// Without an SD card there is no folder to export to.
		if (txtFileDir == null) {
			this.state = -32704;
			progressDialog.cancel();
			return;
		}

		Date date = new Date();
		date.toString();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd");
		// The name holds only the day, so two exports made on the same day build the same path.
		this.exportPath = txtFileDir.getAbsolutePath() + "/Notes_" + formatter.format(date) + ".txt";
		AppState.getNoteDbHelper(this.settings).exportToTxt(this.exportPath);
		// Until here the state stays unfinished, so a dialog cancelled earlier shows no success.
		this.state = 0;
		
		progressDialog.cancel();
	}
	
	final NoteSetting settings;
	private String exportPath;
	/**
	 * Only 0 leads to the success dialog and only -32704 to the toast; the starting value leads to
	 * neither.
	 */
	private short state = -32768;
	private ProgressDialog progressDialog;
}
