/*
 * Full-screen list screen. It inflates "exchange_full_screen_list" and passes its ListView and an
 * AppDataSource to a ListItemBinder, which requests and binds the data. It also wires the back
 * button to a close listener. dataController is static, so every instance shares one source until
 * onDestroy clears it.
 */
package com.solsalio.View;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.solsalio.Controller.AppDataSource;
import com.solsalio.Controller.CurtainState;
import com.solsalio.Public.AppConfig;
import com.solsalio.Public.ResourceHelper;
import com.solsalio.View.progress.ViewIdRes;

public class ListCurtainActivity extends Activity {

	private Context context = this;

	public static CurtainState curtainState = null;
	public static AppDataSource dataController = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.fullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int res_id;
		ResourceHelper.setContext(context);
		res_id = ResourceHelper.getLayoutId("exchange_full_screen_list");
		// A result of -1 is treated as a missing layout, so the activity closes without content.
		if (res_id == -1) {
			finish();
		} else {
			ViewGroup viewGroup = (ViewGroup) View.inflate(this, res_id, null);
			setContentView(viewGroup);

			// An existing shared source is reused; a new one is created only when none is set.
			if (dataController == null) {
				dataController = new AppDataSource();
			}

			ListView list = (ListView)viewGroup.findViewById(ViewIdRes.getListViewId(context));

			// The binder is not kept here; its constructor passes itself to requestData as the
			// callback.
			new ListItemBinder(this, list, dataController);

			ImageButton closeBtn = (ImageButton) viewGroup.findViewById(ViewIdRes.getBackButtonId(context));
			closeBtn.setOnClickListener(new AppListCloseListener(this));
		}

	}

	@Override
	public void onPause() {
		if (curtainState != null) {
			CurtainState state = curtainState;
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Clearing the shared source makes the next onCreate build a fresh one.
		dataController = null;
		super.onDestroy();
	}
	
}
