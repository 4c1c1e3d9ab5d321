/*
 * Adapts a list of AdItem objects to rows of a given layout, optionally turning position 0 into a
 * header row. getView inflates its own layouts and caches the child views in an ItemViewHolder
 * stored as the row's tag, then fills icon, action label, name, description and size from the
 * AdItem at that position.
 */
package com.solsalio.View;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalio.Public.AppConfig;
import com.solsalio.Public.ImageLoadThread;
import com.solsalio.Public.ResourceHelper;
import com.solsalio.View.progress.ViewIdRes;
import com.solsalio.ad.AdItem;

import java.util.List;

public final class AppListAdapter extends ArrayAdapter {
	Context context;
	int itemLayout;
	boolean showHeader;

	public AppListAdapter(Context context, List items, int itemLayout, boolean showHeader) {
		// getView inflates its own layouts, so the built-in layout passed here is not used for
		// these rows.
		super(context, android.R.layout.simple_list_item_checked, items);
		this.context = context;
		this.itemLayout = itemLayout;
		this.showHeader = showHeader;
	}

	@Override
	public final long getItemId(int position) {
		// Every item must be an AdItem; the row id is the app's id rather than its position.
		AdItem app = (AdItem)getItem(position);
		return app.id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		LayoutInflater inflater = (LayoutInflater)
			this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ItemViewHolder holder = null;
		// The header is inflated fresh each time and given no tag, so if it is later passed back
		// as convertView the null tag forces a normal row to be inflated instead of reusing it.
		if(showHeader && position == 0)
		{
			Log.i(AppConfig.TAG, "show header");
			ResourceHelper.setContext(context);
			v = inflater.inflate(ResourceHelper.getLayoutId("exchange_recom_header"), null);
			return v;
		}
		else if(v == null || v.getTag() == null)
		{
			v = inflater.inflate(itemLayout, null);
			holder = new ItemViewHolder();

			// Any of these child views may be absent from itemLayout, so each one is null-checked
			// before it is filled.
			ResourceHelper.setContext(context);
			holder.icon = (ImageView)v.findViewById(ResourceHelper.getId("exchange_icon"));

			ResourceHelper.setContext(context);
			holder.openType = (TextView)v.findViewById(ResourceHelper.getId("exchange_open_type"));
			ResourceHelper.setContext(context);
			holder.name = (TextView)v.findViewById(ResourceHelper.getId("exchange_name"));

			ResourceHelper.setContext(context);
			holder.desc = (TextView)v.findViewById(ResourceHelper.getId("exchange_des"));
			holder.size = (TextView)v.findViewById(ViewIdRes.getSizeId(context));
			v.setTag(holder);
		}
		else
		{
			holder = (ItemViewHolder)v.getTag();
		}
		AdItem app =(AdItem) getItem(position);
		if(holder.icon != null)
		{
			// A new image thread is started on every bind, including for recycled rows; the icon's tag
			// names the latest one, so a slower load for the row's previous item is not shown.
			ImageLoadThread iconThread = new ImageLoadThread(context, holder.icon, app.iconUrl);
			holder.icon.setTag(iconThread);
			iconThread.start();
		}
		if(holder.openType != null)
		{
			// Installed apps get the open label; others get the download label unless the item
			// supplies a non-empty openLabel, which replaces it.
			holder.openType.setText(app.installed ? "打开": "下载");
			if(!app.installed && app.openLabel != null && !app.openLabel.equals(""))
			{
				holder.openType.setText(app.openLabel);
			}
		}
		if(holder.name != null)
		{
			holder.name.setText(app.name);
		}
		if(holder.desc != null)
		{
			holder.desc.setText(app.description);
		}


		// With AppConfig.showSize off the size view is hidden, and this method never makes it
		// visible again.
		if(AppConfig.showSize)
		{
			if(holder.size != null)
			{
				holder.size.setText(AppConfig.formatSize(app.size));
			}
		}
		else if(holder.size != null)
		{
			holder.size.setVisibility(View.GONE);
		}

		return v;
	}
}
