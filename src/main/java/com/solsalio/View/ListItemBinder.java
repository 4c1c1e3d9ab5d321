/*
 * Fills a ListView with ad items once the data source reports data. The constructor calls
 * requestData with itself as the CountListener. onDataChanged decides how many items to show and
 * copies that many from controller.apps. It then builds an AppListView with the banner layout and
 * page type 7, and starts an AdReportThread over the full list.
 */
package com.solsalio.View;

import android.content.Context;
import android.widget.ListView;

import com.solsalio.Controller.AppDataSource;
import com.solsalio.Controller.AdReportThread;
import com.solsalio.Controller.CountListener;
import com.solsalio.Public.AppConfig;
import com.solsalio.Public.DeviceUtils;
import com.solsalio.Public.ResourceHelper;
import com.solsalio.ad.AdItem;

import java.util.ArrayList;
import java.util.List;

public final class ListItemBinder implements CountListener {
	private int displayCount;
	Context context;
	ListView listView;
	private AppDataSource controller;

	public ListItemBinder(Context context, ListView list,
			AppDataSource appController) {
		this.listView = list;
		this.context = context;
		this.controller = appController;

		// A null source is replaced so requestData always has a target.
		if (this.controller == null) {
			this.controller = new AppDataSource();
		}
		this.controller.requestData(this.context, this);
	}

	@Override
	public final void onDataChanged(int length) {
		// An update of length 0 builds nothing.
		if (length == 0) {
			return;
		}

		// Online, every loaded item is shown. Offline, AppConfig.defaultListCount is used; with a
		// default of 10 and 4 loaded items, the cap below trims it to 4.
		if (DeviceUtils.isNetworkAvailable(this.context)) {
			this.displayCount = this.controller.count();
		} else {
			this.displayCount = AppConfig.defaultListCount;
		}

		int displayNumber = this.displayCount;
		AppDataSource controller = this.controller;
		List<AdItem> displayList = new ArrayList<AdItem>();
		// The cap keeps the loop from reading past the end of apps.
		if (displayNumber > controller.count()) {
			displayNumber = controller.count();
		}

		for (int i = 0; i < displayNumber; i++) {
			displayList.add((AdItem) controller.apps.get(i));
		}

		ListView projectedList = this.listView;
		AppDataSource source = this.controller;
		Context ct = this.context;
		AppListView listView = null;

		ResourceHelper.setContext(this.context);
		int res_banner = ResourceHelper.getLayoutId("exchange_highlight_banner");

		listView = new AppListView(projectedList, ct, res_banner, false,
				displayList, 7);

		AdReportThread loader = null;
		ct = this.context;
		// The report covers the whole apps list, not only the displayed subset.
		List<AdItem> loadList = source.apps;
		// The page type is set to 7 before the thread starts, the same 7 passed to AppListView and
		// AdReportThread.
		ExchangeState.pageType = 7;
		loader = new AdReportThread(0, ct, loadList, 7, 1, 0);
		loader.start();
	}

}
