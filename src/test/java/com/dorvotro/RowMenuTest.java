/*
 * Seeds a folder and six root notes, registers one 4x2 home-screen widget, and drives each entry
 * of a row's menu by its Chinese label. The steps share state and must run in order: delete and
 * move shrink the list, three notes fill the widget's slots, a fourth opens the replace dialog,
 * and the remaining actions share 甲 and check the intents or toasts they raise.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A row's menu: delete one, move one, show on the home-screen widget (replacing when it is full), the four shares. */
@RunWith(RobolectricTestRunner.class)
public class RowMenuTest {

	@Test
	public void rowMenuActions() {
		ListSteps.folder("工作", false);
		String[] notes = { "甲", "乙", "丙", "丁", "戊", "己" };
		for (int i = 0; i < notes.length; i++) {
			// Modify times 10 down to 5 keep 甲 newest, so the notes list in array order after the
			// folder.
			ListSteps.note(notes[i], 0, 10 - i);
		}
		// A 4x2 widget on the home screen: three slots.
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
				.createWidget(NoteWidget_4x2.class, R.layout.notewithyourmind_widget_4x2);
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;

		ListSteps.menu(list, ListSteps.pos(list, "己"), "删除");
		ListSteps.button(DialogInterface.BUTTON_POSITIVE);
		ListSteps.menu(list, ListSteps.pos(list, "戊"), "移动");
		// Pick 0 is the folder 工作, whose count then reads (1).
		ListSteps.pick(0);
		assertEquals(Arrays.asList("工作", "甲", "乙", "丙", "丁"), ListSteps.titles(list));
		assertEquals("(1)", ListSteps.text(ListSteps.row(list, 0), R.id.extra));

		for (String note : new String[] { "甲", "乙", "丙" }) {
			ListSteps.menu(list, ListSteps.pos(list, note), "显示到桌面");
			assertEquals("已显示到桌面", ShadowToast.getTextOfLatestToast());
		}
		ListSteps.menu(list, ListSteps.pos(list, "丁"), "显示到桌面");
		ListView slots = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// With every slot taken, the dialog lists the shown notes; item 1 is 乙, the slot chosen
		// for 丁.
		assertEquals("乙", String.valueOf(slots.getAdapter().getItem(1)));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The neutral button puts 丁 in 乙's slot; 丁 is later taken off the widget with 取消桌面显示.
		ListSteps.button(DialogInterface.BUTTON_NEUTRAL);
		ListSteps.menu(list, ListSteps.pos(list, "乙"), "显示到桌面");
		// 乙 is off the widget and the slots are still full, so the dialog returns and the negative
		// button leaves it unchanged.
		ListSteps.button(DialogInterface.BUTTON_NEGATIVE);
		ListSteps.menu(list, ListSteps.pos(list, "丁"), "取消桌面显示");
		assertEquals("已取消桌面显示", ShadowToast.getTextOfLatestToast());

		int milk = ListSteps.pos(list, "甲");
		ListSteps.menu(list, milk, "短信分享");
		Intent sms = shadowOf(root).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("甲", sms.getStringExtra("sms_body"));
		ListSteps.menu(list, milk, "邮件分享");
		// Mail and other shares start a chooser, so the share intent is read from its
		// EXTRA_INTENT.
		Intent mail = shadowOf(root).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		ListSteps.menu(list, milk, "分享到微博");
		// Without a bound Sina account the Weibo share shows this toast and opens UserManager
		// instead.
		assertEquals("请绑定新浪账号", ShadowToast.getTextOfLatestToast());
		assertEquals(UserManager.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
		ListSteps.menu(list, milk, "其他分享");
		Intent other = shadowOf(root).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, other.getAction());
		assertEquals("甲", other.getStringExtra(Intent.EXTRA_TEXT));
	}
}
