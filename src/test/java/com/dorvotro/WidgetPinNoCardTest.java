/*
 * Starts the app through its splash screen with notes kept in phone memory and the SD card
 * removed. It then pins a memo from the root list, to check that pinning still reaches the slot
 * dialog.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Notes in phone memory and no SD card, so the widget store cannot open; pinning a note still runs. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPinNoCardTest {

	@Test
	public void pinWithoutCard() {
		Context app = RuntimeEnvironment.getApplication();
		// The stored setting puts the notes in phone memory before the app starts, and the card is
		// reported removed.
		app.getSharedPreferences("com.dorvotro.Setting_File", Context.MODE_PRIVATE).edit()
				.putInt("com.dorvotro.Setting_DBStoreMedia", DbStoreMediaType.DBStoreMedia_Type_FlashMemory.ordinal())
				.commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Two seconds of main-looper time let the splash move on to the root list.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		RootViewList root = AppHarness.next(splash, RootViewList.class);
		AppState.getNoteDbHelper(root).insertNote(NoteData.memo("牛奶", 0));
		// The memo goes straight into the store, so the list is refreshed by hand.
		root.noteList.refreshList(AppState.unsetId);
		ListView list = root.noteList.listView;

		ListSteps.menu(list, ListSteps.pos(list, "牛奶"), "显示到桌面");
		AppHarness.idle();
		// no widget placed: the slot dialog opens, as with a card
		assertEquals("选择要替换桌面位置", shadowOf(ListSteps.dialog()).getTitle().toString());
	}
}
