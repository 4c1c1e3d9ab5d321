/*
 * Deletes the notes selected in the recycle list, first on the server and then in the local note
 * database, on a worker thread. run() collects the selected holders, encodes them as XML under the
 * main user id, sends them to the server and keeps the returned code in resultCode. Cancelling the
 * progress dialog at the end triggers onDismiss, which reads that code to pick the toast text and
 * reloads the recycle adapter. resultCode is the only state the two threads share; it is written
 * before the dialog is cancelled.
 */
package com.dorvotro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.dorvotro.network.NoteApiClient;
import com.dorvotro.xml.NoteRecord;
import com.dorvotro.xml.NoteXmlCodec;

import java.util.ArrayList;

/**
 * Runs the remote delete off the UI thread and reports the outcome when its progress dialog is
 * dismissed.
 */
final class RecycleDeleteThread extends Thread implements android.content.DialogInterface.OnDismissListener
{
	final RecycleManager manager;
	private ProgressDialog progressDialog;
	private short resultCode;

	public RecycleDeleteThread(final RecycleManager manager, final ProgressDialog pd)
	{
		// 0 selects the success message in onDismiss.
		this.resultCode = 0;
		this.manager = manager;
		this.progressDialog = pd;
	}

	public final void onDismiss(final DialogInterface dialog)
	{
		Toast toast;
		// A non-zero resultCode picks a different message. The recycle list is refreshed in both
		// cases.
		if (this.resultCode != 0)
		{
			toast = Toast.makeText(this.manager, "本地已删除", Toast.LENGTH_SHORT);
			RecycleManager.reloadAdapter(this.manager.recycleAdapter);
		}
		else
		{
			toast = Toast.makeText(this.manager, "删除数据成功", Toast.LENGTH_SHORT);
			RecycleManager.reloadAdapter(this.manager.recycleAdapter);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public final void run()
	{
		final ArrayList<NoteHolder> indexList = new ArrayList<NoteHolder>();
		// The same list is later handed to deleteNotes, so the server and local deletes cover the
		// same notes.
		this.manager.recycleAdapter.collectSelected(indexList);
		final ArrayList<NoteRecord> recordList = SyncUtils.buildRecords(indexList, false);
		final NoteXmlCodec helper = new NoteXmlCodec();
		// Falls back to the settings store when no source has been set.
		if (this.manager.userDatabase == null)
		{
			// The chosen store is written back to the manager, so later calls reuse it.
			this.manager.userDatabase = AppState.getSettingsStore();
		}
		// The main user id goes into the XML alongside the records.
		final String xmlData = NoteXmlCodec.toXml(recordList, this.manager.userDatabase.getMainUserId());
		final NoteApiClient client = new NoteApiClient();
		// Local rows are deleted after the server call whatever its result. Cancelling the dialog
		// afterwards fires onDismiss.
		this.resultCode = client.deleteRecsIncludeFolder(xmlData);
		// Runs after the server call returns, so local rows stay until the network request
		// finishes.
		final NoteDatabase db = AppState.getNoteDbHelper(this.manager);
		db.deleteNotes(indexList);
		this.progressDialog.cancel();
	}
}
