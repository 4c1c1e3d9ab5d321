/*
 * Runs the editor's picture strip end to end. A camera photo and a gallery picture are added, then
 * the photo is removed with a long-press. Saving deletes the photo's file and stores the gallery
 * Uri in the note's ringtone field. MediaStoreProvider is registered under the media store
 * authority, so a call to the media store returns a file Uri for the path given as its argument.
 * Reopening the note shows the stored picture again. A photo taken and then discarded is gone once
 * the editor is destroyed, while the gallery file is kept.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Pictures taken and attached show as thumbnails; a long-press removes one; the note
 * keeps them as MediaPath and shows them again; leaving without saving deletes the photos taken.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorPicturesTest {

	/** The media store, as far as Android turns a camera's file:// output into its own Uri. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Only call does work: it wraps arg as a file Uri under EXTRA_STREAM. The other methods
		 * return nothing useful.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void captureAttachRemoveSaveAndDiscard() throws IOException {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		RootViewList root = AppHarness.start();
		ListView list = root.noteList.listView;
		NoteWithYourMind editor = RemindSteps.newNote(root, "发票");
		AdapterView<?> bar = (AdapterView<?>) editor.findViewById(R.id.editnote_media_detail_bar);
		assertEquals(View.GONE, bar.getVisibility());

		File photo = capture(editor);
		// The gallery picture sits two levels above the camera directory, under DCIM, so it is not
		// among the editor's own photos; the end of the test checks it is never deleted.
		File gallery = new File(SDCardAccessor.getCameraDir().getParentFile().getParentFile(), "DCIM/a.jpg");
		editor.findViewById(R.id.editnote_toolbar_more).performClick();
		editor.findViewById(R.id.toolbar_more_dlg_attatch).performClick();
		// Attaching starts a chooser for a result, and the result delivered back carries the
		// gallery picture's Uri as its data.
		ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(EditorSteps.picture(gallery)));
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Two thumbnails: the captured photo at 0, then the attached picture.
		assertEquals(2, bar.getAdapter().getCount());
		View thumb = bar.getAdapter().getView(0, null, bar);
		// A drawable on the thumbnail shows the JPEG was actually decoded.
		assertNotNull(((ImageView) thumb.findViewById(R.id.image)).getDrawable());

		// long-press the photo, confirm: gone from the strip, and from the card once saved
		bar.getOnItemLongClickListener().onItemLongClick(bar, thumb, 0, 0);
		EditorSteps.click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, bar.getAdapter().getCount());
		// Removing from the strip alone does not delete the photo; the file goes only when the
		// note is saved.
		assertTrue(photo.exists());
		RemindSteps.save(root, editor);
		assertFalse(photo.exists());
		// Only the gallery picture is left, so the stored string is that one Uri and has no
		// comma-joined second entry.
		assertEquals(Uri.fromFile(gallery).toString(), NoteData.read(ListSteps.store().queryAllNotes()).get(0).ringtone);
		// background_btn on the row is shown once the note has a picture.
		assertEquals(View.VISIBLE, ListSteps.row(list, 0).findViewById(R.id.background_btn).getVisibility());

		// shown again; a photo taken, then discarded, goes
		ListSteps.tap(list, 0);
		// A started activity does not run by itself here, so the editor is built from the intent
		// the row tap started.
		ActivityController<NoteWithYourMind> reopened = Robolectric.buildActivity(NoteWithYourMind.class,
				shadowOf(root).getNextStartedActivity()).setup();
		editor = reopened.get();
		bar = (AdapterView<?>) editor.findViewById(R.id.editnote_media_detail_bar);
		assertEquals(1, bar.getAdapter().getCount());
		photo = capture(editor);
		assertEquals(2, bar.getAdapter().getCount());
		EditorSteps.back(editor);
		// Neutral leaves without saving, so the photo just taken is not kept.
		EditorSteps.click(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(editor.isFinishing());
		// The photo's absence is checked only after the editor has gone through pause, stop and
		// destroy.
		reopened.pause().stop().destroy();
		assertFalse(photo.exists());
		assertTrue(gallery.exists());
	}

	/** The camera button; the camera writes a photo where the editor asked. */
	private static File capture(NoteWithYourMind editor) throws IOException {
		// Acts as the camera: the editor names the output file in EXTRA_OUTPUT. The helper writes
		// a real JPEG there, then returns RESULT_OK with no data, as a camera writing to
		// EXTRA_OUTPUT does.
		editor.findViewById(R.id.editnote_Capture).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = new File(output.getPath());
		EditorSteps.picture(file);
		shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
		return file;
	}
}
