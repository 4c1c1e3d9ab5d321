/*
 * Either opens an ad's landing page, or downloads a package to external storage and launches the
 * package installer. The constructor shows a non-cancelable progress dialog and fetches on a new
 * thread. Back on the main thread it dismisses the dialog and either installs the file or shows a
 * short failure toast. All the work starts from the constructor, and the object keeps only the
 * context for the install step.
 */
package com.solsalio.Public;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solsalio.View.LandingWebViewActivity;
import com.solsalio.ad.AdItem;
import com.solsalio.server.AdServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads an app's package under a progress dialog, then starts the installer. An ad whose
 * url is a whole page (landing types 2, 3 and 4) opens that page in LandingWebViewActivity
 * instead, where a download link comes back here with no ad.
 */
public final class DownloadDialog {
	private final Context context;

	public DownloadDialog(Context context, String url, String title, String message, String extra, AdItem app,
			int type, int position) {
		this.context = context;
		// Landing types open the page and return before any dialog or download; the url reaches
		// the activity as the url extra.
		if (app != null && (app.landingType == 2 || app.landingType == 3 || app.landingType == 4)) {
			Intent intent = new Intent(context, LandingWebViewActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
			return;
		}
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// Not cancelable, so the dialog stays until the download thread finishes, whether it
		// succeeds or fails.
		dialog.setCancelable(false);
		dialog.show();
		final String fromUrl = url;
		// Bound to the main looper so the dialog and toast are touched only on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final File file = download(fromUrl);
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						if (file == null)
							Toast.makeText(DownloadDialog.this.context, "下载失败", Toast.LENGTH_SHORT).show();
						else
							install(file);
					}
				});
			}
		}.start();
	}

	/** null when the download fails. */
	private static File download(String url) {
		try {
			InputStream in = AdServer.open(url);
			if (in == null)
				return null;
			File dir = new File(Environment.getExternalStorageDirectory(), "download");
			// mkdirs returns false when the folder already exists, which does no harm here.
			dir.mkdirs();
			// The file is named by the url's last path segment, so a later download with the same
			// name overwrites the earlier one.
			File file = new File(dir, Uri.parse(url).getLastPathSegment());
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// Copies until read returns -1 or 0; any exception drops to the catch, which returns
			// null.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when the context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
