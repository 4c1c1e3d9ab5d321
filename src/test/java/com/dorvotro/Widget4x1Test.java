/*
 * Places the 4x1 widget and checks the intent behind each toolbar button. The app, new-note and
 * search intents are also used to start their screens.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The 4x1 widget's toolbar opens the app, new notes of each kind and search. */
@RunWith(RobolectricTestRunner.class)
public class Widget4x1Test {

	@Test
	public void toolbarOpensTheAppNewNotesAndSearch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int widget = WidgetSteps.place(NoteWidget_4x1.class, R.layout.notewithyourmind_widget_4x1);

		Intent open = WidgetSteps.tap(widget, R.id.widget_app);
		// The app button's intent is resolved through the package manager, which must pick the
		// root list.
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
		assertEquals(RootViewList.class.getName(), target.activityInfo.name);
		// Naming the resolved class makes the intent explicit before the root list is built from
		// it.
		open.setClassName(target.activityInfo.packageName, target.activityInfo.name);
		Robolectric.buildActivity(RootViewList.class, open).setup();

		Intent note = WidgetSteps.tap(widget, R.id.newbutton);
		// The new-note intent carries the New operation kind, and the editor built from it shows
		// its new-note title.
		assertEquals(NoteOperation.OperationNoteKind_New, note.getSerializableExtra(NoteWithYourMind.EXTRA_OPERATION_KIND));
		NoteWithYourMind editor = Robolectric.buildActivity(NoteWithYourMind.class, note).setup().get();
		assertEquals("新建记事", ((TextView) editor.findViewById(R.id.editnote_title_text)).getText().toString());

		// Capture, record and attach each carry their own start operation. Only their intents are
		// checked; no editor is built for them.
		assertEquals(StartOperationKind.StartOperationKind_Capture,
				WidgetSteps.tap(widget, R.id.capture).getSerializableExtra(NoteWithYourMind.EXTRA_START_OPERATION));
		assertEquals(StartOperationKind.StartOperationKind_RecVoice,
				WidgetSteps.tap(widget, R.id.record).getSerializableExtra(NoteWithYourMind.EXTRA_START_OPERATION));
		assertEquals(StartOperationKind.StartOperationKind_Attatch,
				WidgetSteps.tap(widget, R.id.attatch).getSerializableExtra(NoteWithYourMind.EXTRA_START_OPERATION));

		Intent search = WidgetSteps.tap(widget, R.id.searchbiutton);
		assertEquals(SearchResultViewList.class.getName(), search.getComponent().getClassName());
		// The search intent is flagged as coming from the widget, and the search screen must start
		// from it.
		assertTrue(search.getBooleanExtra(SearchResultViewList.EXTRA_FROM_WIDGET, false));
		Robolectric.buildActivity(SearchResultViewList.class, search).setup();
	}
}
