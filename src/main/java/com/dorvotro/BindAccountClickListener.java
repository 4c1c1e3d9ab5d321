/*
 * A dialog button listener that, when clicked, starts itself on a new thread to send a
 * related-user change request built from the main user id and the sync state's id. When the server
 * returns 0, it saves the sync state's key, secret and token through the account manager. It then
 * posts a centered toast back to the UI thread. onClick and run share only the UserManager given
 * at construction.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.Gravity;
import android.widget.Toast;

import com.dorvotro.db.UserDatabase;
import com.dorvotro.network.NoteApiClient;
import com.dorvotro.xml.UserInfoCodec;
import com.dorvotro.xml.UserType;

final class BindAccountClickListener implements OnClickListener, Runnable{
	
	final UserManager userManager;
	
	BindAccountClickListener(UserManager userManager) {
		this.userManager = userManager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The request runs on a thread of its own, not on the UI thread.
		new Thread(this).start();
	}

	@Override
	public final void run() {
		NoteApiClient apiClient = new NoteApiClient();
		UserInfoCodec xmlCodec = new UserInfoCodec();
		xmlCodec.userInfo.origin = UserDatabase.STATE_ENABLED;
		xmlCodec.userInfo.relatedId = userManager.accountManager.getMainUserId();
		xmlCodec.userInfo.userId = String.valueOf(AppState.syncState.getId());
		xmlCodec.userInfo.type = UserType.UserType_changeRelatedUser;
		String requestXml = xmlCodec.toXml();
		// A result of 0 counts as success; any other short is a failure, and then no account is
		// saved.
		final short resCode = apiClient.loginUser(requestXml);
		if(resCode==0) {
			String userAlias = AppState.syncState.getToken();
			userManager.accountManager.saveSinaUser(AppState.syncState.getKey(), AppState.syncState.getSecret(), userAlias);
		}
		// The toast is shown back on the UI thread.
		userManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// resCode is final so this inner Runnable can read it after run has moved on.
				if(resCode==0) {
					Toast toast = Toast.makeText(userManager, "绑定成功", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					Toast toast = Toast.makeText(userManager, "绑定失败", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}
	
}
