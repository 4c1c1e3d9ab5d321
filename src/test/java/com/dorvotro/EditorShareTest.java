/*
 * Stores a note with two pictures, a voice file in remark and flagOn, opens it, and walks each row
 * of the share menu. Row 0 sends by SMS with the one picture picked in the grid, and gives a toast
 * when the messaging screen cannot be started. Row 1 builds a mail carrying the voice and both
 * pictures. Row 2 sends to the account screen until an account is saved, then posts. Row 3 hands
 * the text and the first picture to any app. The voice file is registered with ShadowMediaPlayer
 * so a length can be read.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

import com.dorvotro.weibo.OAuthConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The editor's share menu: SMS with a picture picked, e-mail, Sina Weibo, any app. */
@RunWith(RobolectricTestRunner.class)
public class EditorShareTest {

	@Test
	public void shareBySmsMailWeiboAndOther() throws IOException {
		ListSteps.store();
		Uri a = EditorSteps.picture(new File(SDCardAccessor.getCameraDir(), "a.jpg"));
		Uri b = EditorSteps.picture(new File(SDCardAccessor.getCameraDir(), "b.jpg"));
		File voice = new File(SDCardAccessor.getRecordDir(), "v.3gp");
		new FileOutputStream(voice).close();
		// MediaInfo(2000, 0) gives the voice file a 2000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		Note note = NoteData.memo("周末去爬山", 0);
		// Pictures are kept as comma-joined Uris, a then b; the mail and other-app shares below
		// follow this order.
		note.ringtone = a + "," + b;
		note.flag = Note.flagOn;
		note.remark = voice.getName();
		ListSteps.store().insertNote(note);
		RootViewList root = AppHarness.start();
		NoteWithYourMind editor = EditorSteps.open(root, root.noteList.listView, 0);

		// SMS takes one picture: picked from the two
		share(editor, 0);
		GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.share_gridView);
		// Grid item 1 is b, which the SMS intent must carry alone.
		EditorSteps.pick(grid, 1);
		EditorSteps.click(DialogInterface.BUTTON_NEGATIVE);
		Intent sms = shadowOf(editor).getNextStartedActivity();
		assertEquals("com.android.mms.ui.ComposeMessageActivity", sms.getComponent().getClassName());
		assertEquals(b, sms.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("周末去爬山", sms.getStringExtra("sms_body"));
		// on a device without that messaging screen the user is told so
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		share(editor, 0);
		grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.share_gridView);
		EditorSteps.pick(grid, 1);
		EditorSteps.click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("分享失败:没有可用的短信程序", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		share(editor, 1);
		// Mail goes through a chooser, so the mail intent itself is the chooser's EXTRA_INTENT.
		Intent mail = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		// The voice file comes first, then the pictures in stored order.
		assertEquals(Arrays.asList(Uri.fromFile(voice), a, b), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

		// Weibo: the account screen until an account is bound, then both pictures posted
		share(editor, 2);
		assertEquals("请绑定新浪账号", ShadowToast.getTextOfLatestToast());
		assertEquals(UserManager.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		AppState.getSettingsStore().saveSinaUser("1000001-key", "secret", "weibo_user");
		AppHarness.wifiOnly(); // a tablet: the post goes out with no mobile network type at all
		share(editor, 2);
		grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.share_gridView);
		EditorSteps.pick(grid, 0);
		EditorSteps.pick(grid, 1);
		EditorSteps.click(DialogInterface.BUTTON_NEGATIVE);
		// The post finishes asynchronously, so the main looper is idled up to ten times until the
		// success toast appears.
		for (int i = 0; i < 10 && !"分享成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			AppHarness.idle();
		}
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, OAuthConfig.posts.size());
		// OAuthConfig.posts holds two entries, the second ending with the name of the second
		// picture picked.
		assertEquals(true, OAuthConfig.posts.get(1).endsWith(" [b.jpg]"));

		share(editor, 3);
		Intent other = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, other.getAction());
		assertEquals("周末去爬山", other.getStringExtra(Intent.EXTRA_TEXT));
		// Only the first picture, a, goes to other apps.
		assertEquals(a, other.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** More, share, and row pos of the share menu. */
	private static void share(NoteWithYourMind editor, int pos) {
		editor.findViewById(R.id.editnote_toolbar_more).performClick();
		editor.findViewById(R.id.toolbar_more_dlg_share).performClick();
		// menuDialog shows the share choices as a list; pos is its row.
		EditorSteps.pick((ListView) shadowOf((AlertDialog) editor.menuDialog).getView(), pos);
	}
}
