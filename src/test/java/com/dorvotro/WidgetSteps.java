/*
 * Drives widgets as the home screen would, through Robolectric's shadow AppWidgetManager. place
 * creates a widget and runs the main looper so its views are drawn before the id is returned. The
 * readers look views up by id in the host's view for that widget. Each call fetches the shadow
 * afresh, so the helpers keep no state of their own.
 */
package com.dorvotro;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's side of the widget tests: placing widgets, reading and tapping what they show. */
final class WidgetSteps {

	private WidgetSteps() {
	}

	static ShadowAppWidgetManager host() {
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
	}

	/** Places a widget as the home screen does and lets its update broadcast draw it; its id. */
	static int place(Class<? extends AppWidgetProvider> provider, int layout) {
		int id = host().createWidget(provider, layout);
		// Without idling, the queued update would not have run, and reads would see the bare
		// layout.
		ShadowLooper.idleMainLooper();
		return id;
	}

	/** Taps a view of the widget and returns the activity intent it sent, or null. */
	static Intent tap(int widget, int view) {
		host().getViewFor(widget).findViewById(view).performClick();
		ShadowLooper.idleMainLooper();
		// getNextStartedActivity takes the intent off the application's queue, so an earlier tap's
		// intent is not read again; it is null when the click started nothing.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String text(int widget, int view) {
		TextView text = (TextView) host().getViewFor(widget).findViewById(view);
		// Fails the test, rather than throwing on a null view, when the id is not in the widget's
		// layout.
		assertNotNull(text);
		return text.getText().toString();
	}

	static int visibility(int widget, int view) {
		return host().getViewFor(widget).findViewById(view).getVisibility();
	}

	static View view(int widget, int view) {
		return host().getViewFor(widget).findViewById(view);
	}
}
