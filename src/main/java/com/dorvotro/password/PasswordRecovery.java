/*
 * Starts password recovery from an activity. If a stored account name exists, it posts the saved
 * password and that name to the server and reports the outcome in toasts. Otherwise it shows a
 * non-cancelable dialog whose buttons either open UserManager or close the dialog. The instance is
 * the request's ResultCallback, so onSuccess and onFailure arrive through the sender's
 * ResponseHandler.
 */
package com.dorvotro.password;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.dorvotro.AppState;
import com.dorvotro.db.UserDatabase;
import com.dorvotro.db.UserOrigin;

import java.util.HashMap;
import java.util.Map;

public final class PasswordRecovery implements ResultCallback {
    Activity activity;
    
    public PasswordRecovery(Activity a) {
        activity = a;
    }
    
    public final void recoverPassword() {
        // The password is loaded only while AppState.password is still empty, and the database
        // helper for this activity is obtained before loadPassword.
        if (AppState.password.equals("")) {
            AppState.getNoteDbHelper(activity);
            AppState.loadPassword();
        }
        UserDatabase userDb = new UserDatabase();
        String userName = userDb.getUsernameByOrigin(UserOrigin.UserOrigin_xinshou);
        // A null or empty name means no account of that origin is stored, which leads to the
        // dialog branch.
        if (userName != null && userName.length() != 0) {
            RequestSender sender = new RequestSender();
            RequestTask task = sender.createTask();
            task.context = activity;
            task.callback = this;
            Map<String, String> params = new HashMap<String, String>();
            // The task key names the server action, and the email and password entries carry the
            // account name and the current password.
            params.put("task", "getBackFolderLockPassword");
            params.put("email", userName);
            params.put("password", AppState.password);
            task.params = params;
            // send returns at once after starting a thread, so this toast shows while the request
            // is still running.
            sender.send(task);
            Toast.makeText(activity, "正在发送密码到" + userName + "，请稍等...", Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("默认密码是123456，您还没有注册账号，注册后系统将把密码发送到你的注册邮箱")
            .setCancelable(false)
            .setPositiveButton("注册", new RecoverClickListener(this))
            .setNegativeButton("取消", new CancelClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
    
    @Override
    public final void onSuccess(RequestTask t) {
        Toast.makeText(activity, "密码已发送到" + t.params.get("email") + "，如果未收到，请联系管理员", Toast.LENGTH_LONG).show();
    }
    
    @Override
    public final void onFailure(RequestTask t) {
        // Shows whichever message doRequest stored: the server's errmsg, the raw non-JSON body, or
        // the network-unstable string.
        Toast.makeText(activity, t.message, 2000).show();
    }
}
