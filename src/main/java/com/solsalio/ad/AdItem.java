/*
 * Holds one advertisement entry. fromJson copies each JSON key that is present into its field and
 * leaves the defaults for keys that are absent. It puts the first resource host in front of the
 * icon path, and in front of the url for most landing types. When display_type is 1, it loads the
 * icon image right away. If a JSONException is thrown, the item is returned with only the fields
 * read before it.
 */
package com.solsalio.ad;

import android.graphics.drawable.Drawable;

import com.solsalio.Public.AppConfig;
import com.solsalio.Public.ImageCache;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdItem {
	public String name;        //标题
	public String adWords;      //广告语
	public String description;  //描述
	public String category;     //广告百科分类 ID
	public String promoter;     //广告主			
	public long size;			//大小
	public String price;	    //单价
	public String iconUrl;      //iconUrl
	public String url;          //url
	public double bid;
	public String appPackageName;        //app package name
	public int displayType;     //1, image
	public int priority;
	
	
	public int landingType;		    //落地页类型
	public boolean checked;	    // the item is checked or not
	public Drawable image; 		 	//* The loaded image
	public Drawable placeholder; //* The placeholder drawable
	public long startTime;      // 下载开始时间
	public String provider;
	public String thumbnailUrl;
	public int rank;
	public long id;
	public boolean installed;  // the app's package is on this device
	public String openLabel;   // replaces "下载" on the list when set
	public int hidden;         // 1 = left out of the lists
	/**
	 * startTime and rank are set to -1 to mark them as unset. A "provider" key in the JSON
	 * replaces the default provider.
	 */
	public AdItem() {
		this.startTime = -1L;
		this.name = null;
		this.rank = -1;
		this.iconUrl = null;
		this.placeholder = null;
		this.image = null;
		this.provider = "\u03b4\u05aa";
		this.checked = false;
	}
	
	/**
	 * The size is fixed at 160000 whatever the content is.
	 */
	public AdItem(String title, String des, String raw_des, String thumbnail,
			int rank) {
		this();
		this.name = title;
		this.adWords=des;
		this.description = raw_des;
		this.size = 160000;
		this.thumbnailUrl = thumbnail;
		this.rank = rank;
	}

	public static AdItem fromJson(JSONObject json) {
		AdItem item = new AdItem();
		try {
			if (json.has("title"))
				item.name = json.getString("title");
			if (json.has("ad_words"))
				item.adWords = json.getString("ad_words");
			if (json.has("description"))
				item.description = json.getString("description");
			if (json.has("promoter"))
				item.promoter = json.getString("promoter");
			if (json.has("category"))
				item.category = json.getString("category");
			if (json.has("size"))
				item.size = json.getLong("size") ;
			if (json.has("price"))
				item.price = json.getString("price");				
			if (json.has("provider"))
				item.provider = json.getString("provider");
			if (json.has("app_package_name"))
				item.appPackageName = json.getString("app_package_name");
			if (json.has("landing_type"))
				item.landingType = json.getInt("landing_type");
			if (json.has("icon"))
				item.iconUrl=AppConfig.resourceHosts[0]+json.getString("icon");
			// This check relies on "icon" being read earlier. If that key is absent, iconUrl is
			// still null when loadDrawable is called. Load errors are caught here, so parsing goes
			// on without an image.
			if (json.has("display_type")){
				item.displayType = json.getInt("display_type");
				if (item.displayType==1) {
					try{
						item.image =ImageCache.loadDrawable(item.iconUrl);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// landingType must already be parsed at this point. For example, with landing_type 1
			// and url "a/b.apk", the stored url is resourceHosts[0] followed by "a/b.apk".
			if (json.has("url"))
			{
				String url2=json.getString("url");
				// landing types 2, 3 and 4 carry a complete url
				if(item.landingType==2||item.landingType==3||item.landingType==4)
					item.url=url2;
				else
					item.url=AppConfig.resourceHosts[0] + url2;
			}
			if (json.has("bid"))
				item.bid=json.getDouble("bid");
		} catch (JSONException e) {
			// Falls through to return the item filled so far, so the caller always gets an object,
			// never null.
			e.printStackTrace();
		}
		return item;
	}


}
