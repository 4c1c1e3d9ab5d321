/*
 * Positive button of the folder password prompt. It compares the typed text with
 * AppState.password, loading the stored password first when the in-memory one is empty. A match
 * unlocks the manager for later folders, closes the prompt and opens FolderViewList for the folder
 * id given at construction. An empty entry or a wrong one shows a toast instead.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class PasswordConfirmListener implements DialogInterface.OnClickListener {
    private final View dialogView;
    private final int folderId;
    final NoteListManager owner;

    PasswordConfirmListener(NoteListManager owner, View view, int folderId) {
        this.owner = owner;
        dialogView = view;
        this.folderId = folderId;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        EditText pwdEdit = (EditText) dialogView.findViewById(R.id.Password);
        String pwd = pwdEdit.getText().toString();
        if (pwd.length() > 0) {
            if (AppState.password.equals("")) {
                AppState.getNoteDbHelper(owner.activity);
                AppState.loadPassword();
            }
            if (pwd.equals(AppState.password)) {
                owner.unlocked = true;
                dialog.cancel();
                Intent intent = new Intent();
                intent.setClass(owner.activity, FolderViewList.class);
                intent.putExtra(FolderViewList.EXTRA_FOLDER_ID, folderId);
                owner.activity.startActivityForResult(intent, 517);
            } else {
                // A wrong entry clears the field so the password is typed again from the start.
                pwdEdit.setText("");
                Toast toast = Toast.makeText(owner.activity,
                        "密码错误!请重新输入", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            Toast toast = Toast.makeText(owner.activity, "请输入确认密码",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
