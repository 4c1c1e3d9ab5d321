/*
 * Starts the server and the app, draws the first screen at 480 by 800 pixels, and writes it to an
 * image and a text file in the output folder. NATIVE graphics mode makes the drawing real, so the
 * PNG holds actual pixels. screen.txt starts with the activity's class name, followed by the
 * visible texts that writeTexts finds.
 */
package com.dorvotro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import noteserver.NoteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the note server's replacement, then the app from Splash on a
 * mounted SD card, and writes what the first screen shows to target/: screen.png and screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		NoteServer server = AppHarness.startServer();
		Activity screen = AppHarness.start();
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The system property app.out chooses the folder, with target as the default. The result
		// of mkdirs is not checked, so a folder that cannot be made shows up as a failure when the
		// files are opened.
		File dir = new File(System.getProperty("app.out", "target"));
		dir.mkdirs();
		FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"));
		// PNG is lossless, so the quality value of 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		PrintWriter text = new PrintWriter(new File(dir, "screen.txt"), "UTF-8");
		text.println(screen.getClass().getName());
		writeTexts(root, text);
		text.close();
		server.stop();
	}

	private static void writeTexts(View view, PrintWriter out) {
		// A view that is not VISIBLE, whether INVISIBLE or GONE, is skipped together with all its
		// children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextViews too; empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Depth first, each parent before its children and the children in order, so the
				// texts follow the order of the view tree.
				writeTexts(group.getChildAt(i), out);
			}
		}
	}
}
