/*
 * Posts itself to mHandler on creation; after SPLASH_MILLIS, run opens RootViewList and finishes,
 * and onDestroy withdraws a still-pending post.
 */
package com.dorvotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * The launcher screen. As the app's first screen it runs JustActivityBase.initApp; it shows the
 * splash picture for a moment, then opens the root list and closes.
 */
public class Splash extends JustActivityBase implements Runnable
{
	private static final long SPLASH_MILLIS = 1500;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		mHandler.postDelayed(this, SPLASH_MILLIS);
	}

	public void run()
	{
		startActivity(new Intent(this, RootViewList.class));
		// Finishing removes the splash from the back stack, so Back from the list does not return
		// here.
		finish();
	}

	@Override
	public void onDestroy()
	{
		// Leaving the splash early does not open the list afterwards.
		mHandler.removeCallbacks(this);
		super.onDestroy();
	}
}
