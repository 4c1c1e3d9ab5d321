/*
 * Builds the detail screen for one app of an AppDataSource, then fills the strip of other apps
 * below it. The constructor finishes the host activity when the data source is invalid. Otherwise
 * it picks a page size by device type and calls bindPage, which shows a loading animation, fills
 * the icon and text views from the current AdItem and hands a list of the following apps to
 * AppListView. selectApp moves appIndex to another app and runs bindPage again, so every view,
 * listener and adapter is set again on each call.
 */
package com.solsalio.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solsalio.Controller.AppDataSource;
import com.solsalio.Controller.AppPageListener;
import com.solsalio.Controller.AdReportThread;
import com.solsalio.Public.AppConfig;
import com.solsalio.Public.DeviceUtils;
import com.solsalio.Public.ImageLoadThread;
import com.solsalio.Public.ResourceHelper;
import com.solsalio.View.progress.ProgressResources;
import com.solsalio.View.progress.ViewIdRes;
import com.solsalio.ad.AdItem;

import java.util.ArrayList;
import java.util.List;

public final class AppDetailPage implements AppPageListener {
    /**
     * Loaded on the first bindPage and reused on later rebinds; its interpolator and listener are
     * reset each time.
     */
    Animation slideAnim;
    ListView listView;
    public ViewGroup root;
    public Context context;
    Context appContext;
    public int pageCount;
    public int appIndex;
    /**
     * Page type passed to each ad report, to the list and to the download dialog started from this
     * page.
     */
    public int pageType = 9;
    AppDataSource dataSource;

    public AppDetailPage(Context context, ViewGroup root, int appIndex, AppDataSource dataSource) {
        this.appIndex = appIndex;
        this.context = context;
        this.root = root;
        appContext = context;
        this.dataSource = dataSource;
        // The context is cast to Activity here, so an invalid data source needs the page to be
        // hosted in an Activity; no views are bound in that case.
        if (!dataSource.isValid()) {
            ((Activity) context).finish();
        } else {
            // Tablets and phones take their strip length from separate AppConfig values; pageCount
            // counts the header slot, so the strip holds at most pageCount - 1 apps.
            if (DeviceUtils.isTablet(appContext)) {
                this.pageCount = AppConfig.tabletPageCount;
            } else {
                this.pageCount = AppConfig.phonePageCount;
            }
            bindPage();
        }
    }

    private void bindPage() {
        this.listView = ((ListView) this.root.findViewById(ViewIdRes.getListId(appContext)));
        // A fully transparent cache color hint keeps the list from drawing a solid color behind
        // its rows while it scrolls.
        this.listView.setCacheColorHint(Color.argb(0, 255, 255, 255));
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) this.listView.getLayoutParams();
        // The strip height is fixed in dp, 80 on phones and 130 on tablets, and is converted to
        // pixels for this device.
        int height = 80;
        if (DeviceUtils.isTablet(appContext))
            height = 130;
        localLayoutParams.height = DeviceUtils.dpToPx(height, appContext);
        this.listView.setLayoutParams(localLayoutParams);

        /** 显示loading bar **/
        ScrollView svc = ((ScrollView) this.root.findViewById(ViewIdRes.getScrollId(appContext)));
        ImageView imgView = ((ImageView) this.root.findViewById(ViewIdRes.getImageId(appContext)));
        imgView.setBackgroundResource(ProgressResources.getLoadingId(appContext));
        imgView.setVisibility(View.VISIBLE);
        // The scroll view stays hidden while the loading image animates; AnimationEndListener gets
        // this page so it can act when the animation ends.
        svc.setVisibility(View.GONE);
        if (slideAnim == null)
            slideAnim = AnimationUtils.loadAnimation(appContext, ProgressResources.getProgressBarId(appContext));

        slideAnim.setInterpolator(new LinearInterpolator());
        slideAnim.setAnimationListener(new AnimationEndListener(this));
        imgView.startAnimation(slideAnim);

        // appIndex must be a valid index into dataSource.apps; note that cat holds the app name
        // and ty its category.
        AdItem curApp = (AdItem) this.dataSource.apps.get(this.appIndex);
        String da = curApp.description;
        String sz = AppConfig.formatSize(curApp.size);
        String dv = curApp.promoter;
        String cat = curApp.name;
        String ty = curApp.category;

        // ResourceHelper is called statically, so its context is set again before each lookup by
        // name rather than relying on a value left by another caller.
        ResourceHelper.setContext(appContext);
        ImageView iconview = (ImageView) this.root.findViewById(ResourceHelper.getId("exchange_appIcon0"));
        new ImageLoadThread(this.context, iconview, curApp.iconUrl).start();

        ResourceHelper.setContext(appContext);
        TextView nameText = (TextView) this.root.findViewById(ResourceHelper.getId("exchange_name0"));
        nameText.setText(cat);

        TextView sizeText = (TextView) this.root.findViewById(ViewIdRes.getSizeId(appContext));
        sizeText.setText(sz);

        ResourceHelper.setContext(appContext);
        TextView descText = (TextView) root.findViewById(ResourceHelper.getId("exchange_content0"));
        descText.setText(da);


        TextView devText = (TextView) this.root.findViewById(ViewIdRes.getDeveloperId(appContext));
        devText.setText("开发：" + dv);

        TextView caText = (TextView) this.root.findViewById(ViewIdRes.getNameId(appContext));
        caText.setText("名称：" + cat);

        TextView tyText = (TextView) this.root.findViewById(ViewIdRes.getCategoryId(appContext));
        tyText.setText(ty);

        List la = new ArrayList();
        // An empty AdItem fills position 0, which AppListAdapter renders as the header row when
        // showHeader is true.
        la.add(new AdItem());

        // Apps after the current one first, then wrap around from the start of the list
        int bottomHoldNum = this.pageCount - 1;
        int i = this.appIndex + 1;
        // ei is the last index after the current app, clamped to the end of the list; headHoldNum
        // is then the last index taken from the start, so that pageCount - 1 apps are added in
        // all.
        int ei = this.appIndex + bottomHoldNum;
        if(ei > dataSource.count() -1)
            ei = dataSource.count() -1;
        int itemCount = ei - i + 1;
        // Example with pageCount 5 and 10 apps: appIndex 0 gives i 1, ei 4, itemCount 4,
        // headHoldNum -1, so indices 1 to 4 are used; appIndex 8 gives i 9, ei 9, itemCount 1,
        // headHoldNum 2, so indices 9, 0, 1 and 2 are used.
        int headHoldNum = bottomHoldNum - itemCount - 1;

        // Each pass adds app i until i passes ei; the final pass adds the wrap-around apps, wires
        // the rest of the page and returns, so that part runs once per bindPage.
        while (true) {
            if (i > ei) {
                i = 0;
                while (i <= headHoldNum) {
                    AdItem aa = (AdItem) this.dataSource.apps.get(i);
                    la.add(aa);
                    ++i;
                }
                // The report covers the first pageCount apps of the data source, not the apps just
                // placed in the strip, and subList needs at least pageCount apps.
                List<AdItem> listApps = dataSource.apps.subList(0, this.pageCount);
                new AdReportThread(0, appContext, listApps, this.pageType, 2, 0).start();

                boolean showHeader = true;
                // When no other app was added, the placeholder is dropped so the list is empty and
                // shows no header.
                if (la.size() == 1) {
                    la.remove(0);
                    showHeader = false;
                }

                // Setting owner registers this page as the list's AppPageListener, whose selectApp
                // rebinds the page for another app.
                ResourceHelper.setContext(appContext);
                new AppListView(listView, appContext,
                        ResourceHelper.getLayoutId("exchange_normal_banner"), showHeader, la, this.pageType).owner = this;

                this.root.findViewById(ViewIdRes.getButtonId(appContext)).setOnClickListener(new AppDetailCloseListener(this));

                ResourceHelper.setContext(appContext);
                Button expView = (Button) this.root.findViewById(ResourceHelper.getId("exchange_more"));
                // The More button is hidden only when the data source is valid and holds exactly
                // one app; in every other case it gets a click listener.
                if (!this.dataSource.isValid() || this.dataSource.count() != 1)
                    expView.setOnClickListener(new MoreClickListener(this));
                else expView.setVisibility(View.GONE);

                ResourceHelper.setContext(appContext);
                Button dlButton = (Button) this.root.findViewById(ResourceHelper.getId("exchange_download"));
                // The listener keeps the AdItem shown at bind time, so a later selectApp installs
                // a new listener for the new app.
                dlButton.setOnClickListener(new DownloadDetailListener(this, curApp));
                return;
            }
            AdItem aa = (AdItem) this.dataSource.apps.get(i);
            la.add(aa);
            ++i;
        }
    }

    @Override
    public final void selectApp(AdItem app) {
        // Apps are matched by name with equals, taking the first match; if no name matches, idx
        // stays 0 and the page falls back to the first app, and app.name must be non-null.
        int idx = 0;
        for(int i = 0; i < dataSource.count(); i++)
        {
            AdItem item = (AdItem)dataSource.apps.get(i);
            String n1 = app.name;
            String n2 = item.name;
            if(n1.equals(n2))
            {
                idx = i;
                break;
            }
        }
        this.appIndex = idx;
        bindPage();
    }
}
