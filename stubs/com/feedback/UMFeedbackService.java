/*
 * Stand-in for the outside feedback SDK (no vendor SDK is served here). Opening the feedback screen
 * shows a plain text box whose text is kept in memory when sent; there is no developer to reply, so
 * the reply alert only records how it should be shown.
 */
package com.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class UMFeedbackService {
	public static final List<String> sent = new ArrayList<String>();
	public static NotificationType replyNotification;

	public static void openUmengFeedbackSDK(Context ctx) {
		final EditText text = new EditText(ctx);
		new AlertDialog.Builder(ctx).setTitle("Feedback").setView(text)
				.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sent.add(text.getText().toString());
					}
				}).setNegativeButton("Cancel", null).show();
	}

	public static void enableNewReplyNotification(Context ctx, NotificationType type) {
		replyNotification = type;
	}
}
