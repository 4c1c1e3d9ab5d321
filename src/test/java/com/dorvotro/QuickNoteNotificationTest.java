/*
 * Turns the quick-note notification on from the settings screen and checks that it is posted under
 * its fixed id. Its content intent is used to build the editor, which must open as a new note and
 * save what is typed. The notification is then cancelled and a boot broadcast is sent to
 * BootReceiver. The NoteNotifyService it starts is created by hand and must post the notification
 * again with the same content intent.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** The quick-note notification shows when its setting says so, also after boot; a tap opens a new note. */
@RunWith(RobolectricTestRunner.class)
public class QuickNoteNotificationTest {

	@Test
	public void notificationOpensANewNote() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		RootViewList root = AppHarness.start();
		// No notification by default, before the setting is changed.
		assertNull(notifications.getNotification(521521));

		root.findViewById(R.id.rootviewlist_toolbar_more).performClick();
		root.findViewById(R.id.toolbar_more_dlg_setting).performClick();
		NoteSetting setting = AppHarness.next(root, NoteSetting.class);
		setting.findViewById(R.id.notify_bar_button).performClick();
		// Item 0 of the choice dialog turns the notification on, and idling the main looper runs
		// the work that posts it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		Notification shown = notifications.getNotification(521521);

		// The saved intent of the PendingIntent builds the editor the same way a tap would start
		// it.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		NoteWithYourMind editor = Robolectric.buildActivity(NoteWithYourMind.class, tap).setup().get();
		assertEquals("新建记事", ((TextView) editor.findViewById(R.id.editnote_title_text)).getText().toString());
		editor.contentEdit.setText("快速记事");
		editor.confirmButton.performClick();
		assertEquals(Arrays.asList("快速记事"), NoteData.titles(ListSteps.store().queryAllNotes()));

		// after a restart of the phone it shows again
		manager.cancelAll();
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Robolectric only records started services. This loop drops recorded intents until the
		// one for NoteNotifyService comes up.
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null
				&& !NoteNotifyService.class.getName().equals(service.getComponent().getClassName())) {
		}
		// The recorded start is not run, so the service is created here; its creation posts the
		// notification again.
		Robolectric.buildService(NoteNotifyService.class, service).create();
		assertEquals(shown.contentIntent, notifications.getNotification(521521).contentIntent);
	}
}
