/*
 * Submits a register or login form on a background thread through UserManager.submitAccountForm,
 * which returns a code and may put a message in messages[0]. On 0, run calls uploadVipAccount2 and
 * posts message 265, which UserManagerHandler turns into updateLoginState with the login status.
 * onDismiss runs after run cancels the progress dialog and picks the toast. It shows a success
 * text for create or reuse, the returned message, or a network-failure text chosen by user type.
 */
package com.dorvotro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Message;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dorvotro.password.PasswordRecovery;
import com.dorvotro.xml.UserType;
import com.dorvotro.db.UserStatus;

final class RegisterOrLoginThread extends Thread implements OnDismissListener{
	
	final UserManager userManager;
	private ProgressDialog progressDialog;
	private short resultCode = -32768;
	/**
	 * A one-element array, so submitAccountForm can hand back a message as an out parameter; its
	 * slot starts null.
	 */
	private String[] messages = new String[1];
	private UserType userType;
	private String username;
	private String password;
	
	public RegisterOrLoginThread(UserManager userManager,
			ProgressDialog progressDialog, UserType userType, String username, String password) {
		this.userManager = userManager;
		this.progressDialog = progressDialog;
		this.userType = userType;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		Toast toast = null;
		if(resultCode==0) {
			userManager.xinshouStatus = UserStatus.UserStatus_login;
			// For a new account, a PasswordRecovery run follows when the manager's keyPwd flag is
			// set; after either user type succeeds, the soft keyboard is hidden.
			if(userType == UserType.UserType_create) {
				toast = Toast.makeText(userManager, "注册成功，您可以与服务器同步数据了", Toast.LENGTH_SHORT);
				if(userManager.keyPwd)
					(new PasswordRecovery(userManager)).recoverPassword();
			} else if(userType == UserType.UserType_reuse) {
				toast = Toast.makeText(userManager, "登陆成功，您可以与服务器同步数据了", Toast.LENGTH_SHORT);
			}
			InputMethodManager imm = (InputMethodManager)userManager.getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(userManager.passwordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else if(resultCode == -32670) {
			toast = Toast.makeText(userManager, messages[0], Toast.LENGTH_SHORT);
		} else {
			if(messages[0]!=null)
				toast = Toast.makeText(userManager, messages[0], Toast.LENGTH_SHORT);
			else
			{
				if(userType==UserType.UserType_create)
					toast = Toast.makeText(userManager, "注册失败，网络连接异常", Toast.LENGTH_SHORT);
				else if(userType==UserType.UserType_reuse)
					toast = Toast.makeText(userManager, "登陆失败，网络连接异常", Toast.LENGTH_SHORT);
			}
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}

	@Override
	public final void run() {
		resultCode = UserManager.submitAccountForm(userManager, userType, username, password, messages);
		progressDialog.cancel();
		if(resultCode==0) {
			userManager.uploadVipAccount2();
			Message msg = new Message();
			msg.what = 265;
			userManager.handler.sendMessage(msg);
		}
	}
}
