/*
 * Holds the current skin as static colors and drawables. It builds SkinStyle records that say
 * which parts of a view to skin, applies those records to views, and lists the skins available on
 * the device, in download folders and from a remote list. loadSkinSource fills the static fields
 * either from this app's resources or from another package's resources plus its SkinSource class;
 * applySkinToViews then reads those fields and the skin package's drawables for each view in a
 * SkinViewMap. skinContext is shared state: getSkinContext caches it lazily and loadSkinSource
 * replaces it, so applySkinToViews uses whichever package was loaded last. ensureSkinLoaded should
 * run before applying, since the toolbar, title and divider drawables come only from
 * loadSkinSource.
 */
package com.dorvotro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotro.db.AccountInfo;
import com.dorvotro.network.NoteApiClient;
import com.dorvotro.xml.PackageParser;
import com.dorvotro.xml.PackageRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 定义皮肤颜色的类
final class Colors {

	/**
	 * Loaded by loadSkinSource from listitem_folder_background; ensureSkinLoaded treats null here
	 * as no skin loaded, so it stays null after a failed load and the next ensureSkinLoaded
	 * retries.
	 */
	public static Drawable folderBackground = null;

	public static Drawable boxBackground = null;

	public static Drawable dividerDrawable = null;

	/**
	 * Loaded from listitem_divider_simple; applySkinToViews sets it as the divider of every
	 * ListView entry whose style has bit 0x80 and a non-empty divider name, whatever that name is.
	 */
	public static Drawable simpleDividerDrawable = null;

	/**
	 * titleBackground and toolbarBackground are used directly by applySkinToViews when a style's
	 * backgroundName is title_background or toolbar_background, with no resource lookup; while
	 * they are still null the view's background is cleared.
	 */
	public static Drawable titleBackground = null;
	public static Drawable toolbarBackground = null;
	
	/**
	 * Color fields are ARGB ints reached through resolveColor's g_ names; loadSkinSource
	 * overwrites all of them except the two highlight colors, with fixed values for this app's own
	 * skin or with the skin package's SkinSource fields.
	 */
	public static int windowTextColor = 0xffffffff;

	public static int toolbarTextColor = 0xffffffff;

	public static int validTextColor = 0xff0000ff;

	public static int invalidTextColor = 0xff888888;
	//文字高亮颜色
	public static int highLightTextColor = 0xff000000;
	//文字高亮背景
	public static int highLightTextColorBg = 0xffffff00;
	// 登录框的字体颜色
	public static int loginTextColor = -14201236;
	// 添加or编辑便签的提醒背景
	public static int editNoteRemindBackground = 0;
	// 添加or编辑便签的语音背景
	public static int editNoteVoiceBackground = 0;
	//添加or编辑便签的图片背景
	public static int editNotePicBackground= 0;
	//预警背景颜色
	public static int warningTextColorBg = -4198401;
	
	/**
	 * Context whose resources and class loader supply the current skin; getSkinContext sets it
	 * lazily and loadSkinSource replaces it on each load.
	 */
	private static Context skinContext = null;

	// 创建一个由图片构成的按钮
	public static SkinStyle createToolbarButton(String name)
	{
		// Mask 7 = 1|2|4: the btn_toolbar background, the text color mapped from
		// g_toolbarTextColor, and the named image placed above the button's text.
		SkinStyle skinStyle = new SkinStyle( );
		skinStyle.widgetType = WidgetType.WidgetType_Button;
		skinStyle.backgroundName = "btn_toolbar";
		skinStyle.textColorName = "g_toolbarTextColor";
		skinStyle.backgroundColorName = "";
		skinStyle.imageName = name;
		skinStyle.dividerName = "";
		skinStyle.mask = 7;
		return( skinStyle );

	}
	
	// 创建一个其它非标准View
	public static SkinStyle CreateOtherView(String name, String bgColor)
	{
		// Mask 65 = 0x40|1: a background color from the g_ name in bgColor, then the named
		// drawable; when both are set the drawable is applied second and replaces the color.
		SkinStyle skinStyle = new SkinStyle( );
		skinStyle.widgetType = WidgetType.WidgetType_otherView;
		skinStyle.backgroundName = name;
		skinStyle.textColorName = "";
		skinStyle.backgroundColorName = bgColor;
		skinStyle.imageName = "";
		skinStyle.dividerName = "";
		skinStyle.mask = 65;
		return( skinStyle );

	}

	/**
	 * Makes one SkinItem per entry of AppState's parallel arrays, all read at the same index;
	 * packageNames sets the count, so every other array must be at least as long or the loop
	 * throws. Each call makes new items, so listSkins may change them freely.
	 */
	private static ArrayList buildDefaultSkins() {
		ArrayList defaultSkins = new ArrayList();
		for (int i = 0; i < AppState.packageNames.length; i++) {
			SkinItem item = new SkinItem();
			item.packageName = AppState.packageNames[i];
			item.name = AppState.skinNames[i];
			item.downloadUrl = AppState.skinDownloadUrls[i];
			item.fileName = AppState.skinFileNames[i];
			item.status = AppState.skinStatuses[i];
			item.version = AppState.skinVersions[i];
			defaultSkins.add(item);
		}
		return defaultSkins;
	}

	/**
	 * Walks the cache, each key a view and each value its SkinStyle, and applies the mask bits in
	 * a fixed order: background color and drawable (1, 0x40), list background (0x100), text color
	 * (2), button images (4, 8, 0x10, 0x20), then the ListView divider (0x80). It returns 0 when
	 * it applies, or -32572 without touching any view.
	 */
	public static short applySkinToViews(Context paramContext,
			SkinViewMap paramSyncCache) {
		int resultCode;
		// Resources and identifier lookups below use this context's package, so drawable names are
		// resolved inside the skin package.
		Context skinContext = getSkinContext(paramContext);
		AccountInfo accountInfo = VipManager.getCurrentUser();
		// Applies when the skin is this app's own or the current user's account is not enabled; a
		// skin from another package with an enabled account is rejected.
		if (paramContext.getPackageName().equals(skinContext.getPackageName()) || !accountInfo.enabled)
		  {
		    // A null or empty cache applies nothing but still returns 0.
		    if ((paramSyncCache.cache != null) && (paramSyncCache.cache.size() != 0))
		    {
		      String str1 = skinContext.getPackageName();
		      Resources localResources= skinContext.getResources( );
		      Iterator localIterator = paramSyncCache.cache.entrySet().iterator(); 
		      // Any exception other than the per-step NotFoundException, such as a
		      // ClassCastException when a style says Button but its view is not one, ends the
		      // whole loop, so later entries keep their old look.
		      try
		      {
		        while (localIterator.hasNext())
		        {
		          Map.Entry localEntry = (Map.Entry)localIterator.next();
		          // A view the screen did not find is skipped, so the other entries still apply.
		          if (localEntry.getKey() == null)
		            continue;
		          SkinStyle localSkinStyle = (SkinStyle)localEntry.getValue();
		          // Bit 1 governs both background steps; bit 0x40 for the color is only checked
		          // inside it.
		          if ( (localSkinStyle.mask & 1) != 0)
		          {
		            // resolveColor returns 0 for an unknown name, which is a fully transparent
		            // color.
		            if ( ((localSkinStyle.mask & 0x40) != 0) && (localSkinStyle.backgroundColorName.length() > 0))
		            {
		              int i1 = resolveColor(localSkinStyle.backgroundColorName); 
		              try
		              {
		                ((View)localEntry.getKey()).setBackgroundColor(i1);
		              }
		              catch ( Resources.NotFoundException localNotFoundException0)
		              {
		                localNotFoundException0.printStackTrace( );
		              }
		            }
		            // A background drawable name given as well replaces the color set just above.
		            if (localSkinStyle.backgroundName.length() > 0)
		            {
		              View localView = (View)localEntry.getKey();
		              // These two names use the drawables cached by loadSkinSource rather than a
		              // lookup, so they are null until a load has succeeded.
		              if (localSkinStyle.backgroundName.equals("toolbar_background"))
		              {
		            	  localView.setBackgroundDrawable( toolbarBackground );
		              }
		              else
				              if (localSkinStyle.backgroundName.equals("title_background"))
				              {
				            	  localView.setBackgroundDrawable(Colors.titleBackground);
				              }
		              else
		              {
		                // getIdentifier returns 0 when the skin package has no drawable of that
		                // name, and getDrawable(0) then throws NotFoundException, caught below,
		                // leaving the view's background as it was.
		                int i2 = localResources.getIdentifier(
		                    localSkinStyle.backgroundName, "drawable", str1);
		                try
		                {
		                  localView.setBackgroundDrawable(
		                		  localResources.getDrawable( i2 ));
		                }
		                catch (Resources.NotFoundException localNotFoundException1)
		                {
		                  localNotFoundException1.printStackTrace( );
		                }
		             }
		            }
		          }
		          // Bit 0x100 acts only when the name is exactly list_background; any other name
		          // is ignored.
		          if ( (localSkinStyle.mask & 0x100) != 0)
		          {
		            if (localSkinStyle.backgroundName.length() > 0)
		            {
		              View localView = (View)localEntry.getKey();
		              if (localSkinStyle.backgroundName.equals("list_background"))
		              {
		                int i3 = localResources.getIdentifier(
		                    localSkinStyle.backgroundName, "drawable", str1);
		                try
		                {
		                  localView.setBackgroundDrawable(
		                		  localResources.getDrawable(i3));
		                }
		                catch (Resources.NotFoundException localNotFoundException2)
		                {
		                  localNotFoundException2.printStackTrace();
		                }
		              }
		            }
		          }
		          // Text color is set only for the Button and TextView widget types; other types
		          // with bit 2 are skipped.
		          if ( (localSkinStyle.mask & 2) != 0)
		          {
		            if (localSkinStyle.textColorName.length() > 0)
		            {
		              int i4 = resolveColor(localSkinStyle.textColorName);
		              if (localSkinStyle.widgetType == WidgetType.WidgetType_Button)
		              {
		                ( (Button)localEntry.getKey()).setTextColor(i4);
		              }
		              else	if (localSkinStyle.widgetType == WidgetType.WidgetType_TextView)
			              {
			                ( (TextView)localEntry.getKey()).setTextColor(i4);
			              }
		            }
		          }
		          // Bits 4, 8, 0x10 and 0x20 place the image above, below, left of and right of
		          // the button text. Each call clears the other three compound drawables, so if
		          // several bits are set the last applied, 0x20, wins.
		          if ( (localSkinStyle.mask & 4) != 0)
		          {
		            if ( (localSkinStyle.imageName.length() > 0) && (localSkinStyle.widgetType == WidgetType.WidgetType_Button))
		            {
		              int i5 = localResources.getIdentifier(
		                  localSkinStyle.imageName, "drawable", str1);
		              try
		              {
		            	  ((Button)localEntry.getKey()).setCompoundDrawablesWithIntrinsicBounds(null,
		            			  localResources.getDrawable(i5), null, null);
		              }
		              catch (Resources.NotFoundException localNotFoundException3)
		              {
		                localNotFoundException3.printStackTrace();
		              }
		            }
		          }
		          if ( (localSkinStyle.mask & 8) != 0)
		          {
		            if ( (localSkinStyle.imageName.length() > 0) && (localSkinStyle.widgetType == WidgetType.WidgetType_Button))
		            {
		              int i6 = localResources.getIdentifier(
		                  localSkinStyle.imageName, "drawable", str1);
		              try
		              {
		            	  ( (Button)localEntry.getKey()).setCompoundDrawablesWithIntrinsicBounds(null, null, null,
		            			  localResources.getDrawable(i6));
		              }
		              catch (Resources.NotFoundException localNotFoundException4)
		              {
		                localNotFoundException4.printStackTrace();
		              }
		            }
		          }
		          if ( (localSkinStyle.mask & 0x10) != 0)
		          {
		            if ( (localSkinStyle.imageName.length() > 0) && (localSkinStyle.widgetType == WidgetType.WidgetType_Button))
		            {
		              int i7 = localResources.getIdentifier(
		                  localSkinStyle.imageName, "drawable", str1);
		              try
		              {
		            	  ( (Button)localEntry.getKey()).setCompoundDrawablesWithIntrinsicBounds(
		            			  localResources.getDrawable(i7), null, null, null);
		              }
		              catch (Resources.NotFoundException localNotFoundException5)
		              {
		                localNotFoundException5.printStackTrace();
		              }
		            }
		          }
		          if ( (localSkinStyle.mask & 0x20) != 0)
		          {
		            if ( (localSkinStyle.imageName.length() > 0) && (localSkinStyle.widgetType == WidgetType.WidgetType_Button))
		            {
		              int i8 = localResources.getIdentifier(
		                  localSkinStyle.imageName, "drawable", str1);
		              try
		              {
		            	  ( (Button)localEntry.getKey()).setCompoundDrawablesWithIntrinsicBounds(null, null,
		            			  localResources.getDrawable(i8), null);
		              }
		              catch (Resources.NotFoundException localNotFoundException6)
		              {
		                localNotFoundException6.printStackTrace();
		              }
		            }
		          }
		          // The divider name only has to be non-empty, because the drawable always comes
		          // from simpleDividerDrawable; this continue is the last step of the loop body,
		          // so it skips only this entry's divider.
		          if ( (localSkinStyle.mask & 0x80) != 0)
		          {
		            if ( (localSkinStyle.dividerName.length() <= 0) || (localSkinStyle.widgetType != WidgetType.WidgetType_ListView))
		              continue;
		            try
		            {
		              ( (ListView)localEntry.getKey()).setDivider( simpleDividerDrawable);
		            }
		            catch (Resources.NotFoundException localNotFoundException7)
		            {
		              localNotFoundException7.printStackTrace();
		            }
		          }
		        }
		      }
		      catch (Exception localException)
		      {
		        localException.printStackTrace();
		      }
		    }
		    // Also reached when the cache is null or empty.
		    resultCode = 0;
		  }else{
			  // The app's own skin is loaded in place of the restricted one, so the caller's reset
			  // and message happen once.
			  loadSkinSource(paramContext, paramContext.getPackageName());
			  // -32572 lies within the short range, so the cast below keeps it unchanged.
			  resultCode = -32572;
		  }
		 return( (short)resultCode );
	}

	/**
	 * folderBackground serves as the loaded flag: it stays null until loadSkinSource gets past its
	 * first drawable, so a failed load is retried on the next call. On first use getSkinContext
	 * picks the package.
	 */
	public static void ensureSkinLoaded(Context paramContext) {
		if (folderBackground == null)
		{
			Context localObject = getSkinContext(paramContext);
			
			Colors.loadSkinSource(paramContext,
					((Context) localObject).getPackageName());
		}
	}

	// 查询 皮肤中的各种颜色 ：其格式为：AARRGGBB
	public static void loadSkinSource(Context paramContext,
			String paramString) {
		// Any exception in the steps below is only logged, and every field set before it keeps its
		// new value.
		try {
			Resources resources = null;
			// str1 is the package in which resource names are resolved. With the current user's
			// account enabled, it and the context switch to this app's own, whatever paramString
			// says; otherwise createSkinContext may fall back to the application context.
			String str1 = paramString;
			AccountInfo accountInfo = VipManager.getCurrentUser();
			if( accountInfo.enabled )
			{
				  skinContext = paramContext;
				  str1 = paramContext.getPackageName( );
			}
			else{
				skinContext = createSkinContext(paramContext, paramString);
			}
			resources = skinContext.getResources();
			// This app's own skin gets fixed colors; another package supplies them through its
			// SkinSource class.
			if (skinContext.getPackageName().equals(
					paramContext.getPackageName())) {
				// Color.argb(255, 60, 60, 60) is 0xff3c3c3c, an opaque dark grey.
				windowTextColor = Color.argb(255, 60, 60, 60);
				toolbarTextColor = 0xffffffff;
				validTextColor = 0xff0000ff;
				invalidTextColor = 0xff888888;
				editNoteVoiceBackground = 1352258003;
				editNoteRemindBackground = 553580681;
				editNotePicBackground = 550036145;
				loginTextColor = -14201236;
				warningTextColorBg = -4198401;
				
			} else {
				// Loads <skin package>.SkinSource through the skin context's class loader and
				// reads fields from a new instance by reflection, so that class needs a
				// no-argument constructor and Integer-valued fields of these names.
				ClassLoader localClassLoader = skinContext.getClassLoader();
				String str2 = new StringBuilder(
						String.valueOf(skinContext.getPackageName()))
						.append(".SkinSource").toString();
				try {
					Class<?> skinClass = localClassLoader.loadClass(str2);
					Object skinSource = skinClass.newInstance();

					// Fields are read in this order; a missing one jumps to the catch, so earlier
					// colors take the skin's values and later ones keep their previous values.
					windowTextColor = (Integer) skinClass.getDeclaredField(
							"g_SkinWindowTextColor").get(skinSource);
					toolbarTextColor = (Integer) skinClass.getDeclaredField(
							"g_SkinToolbarTextColor").get(skinSource);
					validTextColor = (Integer) skinClass.getDeclaredField(
							"g_SkinValidTextColor").get(skinSource);
					invalidTextColor = (Integer) skinClass.getDeclaredField(
							"g_SkinInvalidTextColor").get(skinSource);
					editNoteVoiceBackground = (Integer) skinClass.getDeclaredField(
							"g_SkinBackground_editNote_Voice").get(skinSource);
					editNoteRemindBackground = (Integer) skinClass.getDeclaredField(
							"g_SkinBackground_editNote_Remind").get(skinSource);
					editNotePicBackground = (Integer) skinClass.getDeclaredField(
							"g_SkinBackground_editNote_Pic").get(skinSource);
					loginTextColor = (Integer) skinClass.getDeclaredField(
							"g_SkinLoginTextColor").get(skinSource);
					warningTextColorBg = (Integer) skinClass.getDeclaredField(
							"g_SkinWarning_TextColor_bg").get(skinSource);
				} catch (Exception localException) {
					Log.e("dorvotro", "getDeclaredField(g_SkinColor)");
				}
			}
			// A skin without a windowtext color makes getColor throw here, so none of the
			// drawables below are loaded.
			int i = resources.getColor(resources.getIdentifier( "windowtext", "color", str1 ));
			
			// Each drawable is looked up by name in str1's package and assigned in this order; a
			// missing one throws, leaving it and every later field with its previous value.
			int j = resources.getIdentifier( "listitem_folder_background", "drawable", str1);
			folderBackground = resources.getDrawable(j);
			//标题
			j = resources.getIdentifier( "title_background", "drawable", str1);
			titleBackground = resources.getDrawable(j);

			j = resources.getIdentifier( "toolbar_background", "drawable", str1);
			toolbarBackground = resources.getDrawable(j);
			
			j = resources.getIdentifier( "listitem_divider", "drawable", str1);
			dividerDrawable = resources.getDrawable(j);
			
			j = resources.getIdentifier( "xiangkuang", "drawable", str1);
			boxBackground = resources.getDrawable(j);
			
			j = resources.getIdentifier( "listitem_divider_simple", "drawable", str1);
			simpleDividerDrawable = resources.getDrawable(j);
			
			
			return;
		} catch (Exception localException) {
			Log.e("dorvotro", "updateSkinSource e");
		}
	}

	/**
	 * Returns a context for the named package, or the application context in three cases: the name
	 * is this app's, createPackageContext fails, or paramString is null (equals then throws and
	 * the catch returns the context already assigned).
	 */
	private static Context createSkinContext(Context paramContext,
			String paramString) {
		Context localContext1 = null;
		try {
			localContext1 = paramContext.getApplicationContext();
			if (paramString.equals(paramContext.getPackageName()))
				return localContext1;

			// Code must be included so getClassLoader can load the skin's SkinSource class; the
			// platform refuses it (SecurityException) from a package that does not share this app's
			// user ID, and therefore its signature.
			Context localContext2 = paramContext.createPackageContext(
					paramString, Context.CONTEXT_INCLUDE_CODE);
			localContext1 = localContext2;
		} catch (Exception localException) {
		}
		return localContext1;
	}

	// 创建一个只设置背景图片的控件
	public static SkinStyle createPlainView(String name) {
		// Mask 1 alone: only the named background drawable is applied.
		SkinStyle localSkinStyle = new SkinStyle();
		localSkinStyle.widgetType = WidgetType.WidgetType_otherView;
		localSkinStyle.backgroundName = name;
		localSkinStyle.textColorName = "";
		localSkinStyle.backgroundColorName = "";
		localSkinStyle.imageName = "";
		localSkinStyle.dividerName = "";
		localSkinStyle.mask = 1;
		return (localSkinStyle);
	}

	// 创建一个普通按钮
	public static SkinStyle createButton(String name, String bgImage) {
		// Mask 3 = 1|2: the named background drawable plus the text color; bgImage is used as the
		// g_ color name, not as an image.
		SkinStyle localSkinStyle = new SkinStyle();
		localSkinStyle.widgetType = WidgetType.WidgetType_Button;
		localSkinStyle.backgroundName = name;
		localSkinStyle.textColorName = bgImage;
		localSkinStyle.backgroundColorName = "";
		localSkinStyle.imageName = "";
		localSkinStyle.dividerName = "";
		localSkinStyle.mask = 3;
		return (localSkinStyle);
	}

	// 查询本机安装有哪_些皮肤
	public static ArrayList listSkins(Context paramContext) {
		// Builds the list in three passes: installed packages, then APKs in the download folders,
		// then AppState's defaults. A match found by isSameSkin is merged into the existing item
		// rather than added again. The sorted list is then checked against the remote skin list,
		// and an item is marked NeedUpdate when its version is lower than the remote one.
		ArrayList skins = new ArrayList();
		// 查询出以安装的皮肤的列表
		ArrayList installedSkins = scanInstalledSkins(paramContext);
		for (int i = 0; i < installedSkins.size(); i++) {
			SkinItem item = new SkinItem();
			// Items from scanInstalledSkins are reused, so their status is changed in place.
			item = (SkinItem) installedSkins.get(i);
			// 增加到已安装的列表中
			item.status = SkinAppliStatus.SkinAppliStatus_Installed;
			skins.add(item);
		}
		// 查询出下载目录下的APK文件的列表
		ArrayList apkSkins = scanApkSkins(paramContext);
		// 增加到皮肤列表中
		for (int i = 0; i < apkSkins.size(); i++) {
			// 检查是否已经被安装
			int j = 0;
			// An APK matching an installed skin only lends its file name. An APK matching an
			// earlier APK merges too, so two files of one skin give a single item holding the last
			// file name scanned.
			for (j = 0; j < skins.size(); j++) {
				if (((SkinItem) apkSkins.get(i)).isSameSkin((SkinItem) skins
						.get(j))) {
					((SkinItem) skins.get(j)).fileName = ((SkinItem) apkSkins
							.get(i)).fileName;
					break;
				}
			}
			// j reaches skins.size() only when the inner loop found no match.
			if (j >= skins.size()) {
				SkinItem item = new SkinItem();
				item = (SkinItem) apkSkins.get(i);
				item.status = SkinAppliStatus.SkinAppliStatus_UnInstalled;
				skins.add(item);
			}
		}

		// 增加网上下载 的版本
		ArrayList defaultSkins = buildDefaultSkins();
		// A default matching an existing item gives it the download URL, and its file name only
		// when the item has none.
		for (int i = 0; i < defaultSkins.size(); i++) {
			int j = 0;
			for (j = 0; j < skins.size(); j++) {
				if (((SkinItem) defaultSkins.get(i)).isSameSkin((SkinItem) skins
						.get(j))) {
					((SkinItem) skins.get(j)).downloadUrl = ((SkinItem) defaultSkins
							.get(i)).downloadUrl;
					if (((SkinItem) skins.get(j)).fileName.equals("")) {
						((SkinItem) skins.get(j)).fileName = ((SkinItem) defaultSkins
								.get(i)).fileName;
					}
					break;
				}
			}
			// Unmatched defaults keep the status set in AppState.
			if (j >= skins.size()) {
				SkinItem item = new SkinItem();
				item = (SkinItem) defaultSkins.get(i);
				item.status = ((SkinItem) defaultSkins.get(i)).status;
				skins.add(item);
			}
		}

		// Sorting comes before the network check, so the order is the same whether or not that
		// check succeeds.
		Collections.sort(skins, new NameComparator());

		NoteApiClient noteApiClient = new NoteApiClient();
		// getSkinList returns 0 on success, and any other value skips the update check; on success
		// the reply XML is read from noteApiClient.state.
		int i = noteApiClient.getSkinList();
		if (i != 0) {
			return skins;
		}
		// 分析皮肤包的信息
		PackageParser packageParser = new PackageParser();
		ArrayList packages = new ArrayList();
		packageParser.parsePackages(noteApiClient.state.retXml,
				packages);

		// Versions are compared with String.compareTo, character by character: for example 1.2
		// against 1.3 gives a negative value and marks NeedUpdate. Items with an empty version are
		// never marked.
		Iterator iterator = skins.iterator();
		while (iterator.hasNext()) {
			SkinItem item = (SkinItem) iterator.next();
			Iterator iterator2 = packages.iterator();
			while (iterator2.hasNext()) {
				PackageRecord packageRecord = (PackageRecord) iterator2
						.next();
				if (item.packageName.equals(packageRecord.packageName)
						&& !item.version.equals("")) {
					if (item.version.compareTo(packageRecord.version) < 0) {
						item.status = SkinAppliStatus.SkinAppliStatus_NeedUpdate;
					}
				}
			}
		}
		return skins;
	}

	// 创建一个皮肤列表的背景
	public static SkinStyle createListBackground(String listBackground)
	{
		// Mask 256 = 0x100, which applySkinToViews honors only for the name list_background.
		SkinStyle localSkinStyle = new SkinStyle();
		localSkinStyle.widgetType = WidgetType.WidgetType_otherView;
		localSkinStyle.backgroundName = listBackground;
		localSkinStyle.textColorName = "";
		localSkinStyle.backgroundColorName = "";
		localSkinStyle.imageName = "";
		localSkinStyle.dividerName = "";
		localSkinStyle.mask = 256;
		return (localSkinStyle);
	}
	
	// 创建一个 ListView
	public static SkinStyle createListView(String name, String divider) {
		// Bits are ORed in only for non-empty names: for example createListView("", "d") adds only
		// 0x80, so no background is applied.
		SkinStyle localSkinStyle = new SkinStyle();
		localSkinStyle.widgetType = WidgetType.WidgetType_ListView;
		localSkinStyle.backgroundName = name;
		localSkinStyle.textColorName = "";
		localSkinStyle.backgroundColorName = "";
		localSkinStyle.imageName = "";
		localSkinStyle.dividerName = divider;
		if (localSkinStyle.backgroundName.length() > 0) {
			localSkinStyle.mask |= 1;
		}
		if (localSkinStyle.dividerName.length() > 0) {
			localSkinStyle.mask |= 0x80;
		}
		return (localSkinStyle);
	}

	// 扫描以安装的皮肤
	static ArrayList scanInstalledSkins(Context paramContext) {
		// Candidates are the packages getPackagesForUid reports for this app's user ID; this app's
		// own package is skipped.
		String[] packages = paramContext.getPackageManager().getPackagesForUid(
				paramContext.getApplicationInfo().uid);
		ArrayList skins = new ArrayList();
		for (int k = 0; k < packages.length; k++) {
			SkinItem localSkinItem1 = new SkinItem();
			localSkinItem1.packageName = packages[k];
			if (!packages[k].equals(paramContext.getPackageName())) {
				Context packageContext = createSkinContext(paramContext,
						packages[k]);
				ClassLoader localClassLoader = packageContext.getClassLoader();
				String className = new StringBuilder(
						String.valueOf(packageContext.getPackageName()))
						.append(".SkinSource").toString();
				// A package counts as a skin only if its SkinSource class loads and gives a
				// non-empty g_SkinName; otherwise the failure is logged and the package is left
				// out.
				String skinName;
				try {
					Class<?> skinClass = localClassLoader.loadClass(className);
					Object skinSource = skinClass.newInstance();
					skinName = (String) skinClass.getDeclaredField("g_SkinName")
							.get(skinSource);
				} catch (Exception localException) {
					Log.e("dorvotro", "getDeclaredField(g_SkinName)");
					skinName = null;
				}
				localSkinItem1.name = skinName;
				if ((localSkinItem1.name != null)
						&& (localSkinItem1.name.equals("") == false)) {
					skins.add(localSkinItem1);
				}
				// The version is filled in after the item is added; the list holds the same
				// object, so it sees the version. A missing package leaves the version unset.
				try {
					localSkinItem1.version = packageContext.getPackageManager()
							.getPackageInfo(packageContext.getPackageName(), 16384).versionName;
				} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
				}
			}
		}
		return skins;
	}

	// 取得皮肤的上下文
	private static Context getSkinContext(Context paramContext) {
		// Only the first call asks SkinViewList for the chosen package; later calls return the
		// cached context, or the one loadSkinSource last set.
		if (skinContext == null) {
			String str = SkinViewList.getSkinPackage(paramContext);
			skinContext = createSkinContext(paramContext, str);
		}

		return skinContext;
	}

	// 创建一个文本框
	public static SkinStyle createTextView(String paramString) {
		// Mask 2 alone: only the text color named by paramString is applied, and applySkinToViews
		// sets it only on TextView entries.
		SkinStyle localSkinStyle = new SkinStyle();
		localSkinStyle.widgetType = WidgetType.WidgetType_TextView;
		localSkinStyle.backgroundName = "";
		localSkinStyle.textColorName = paramString;
		localSkinStyle.backgroundColorName = "";
		localSkinStyle.imageName = "";
		localSkinStyle.dividerName = "";
		localSkinStyle.mask = 2;
		return (localSkinStyle);
	}

	// 将"g_%"形式的颜色转换为RGB 颜色
	private static int resolveColor(String paramString) {
		// Maps a g_ name to the current value of its static field. Each name is tested separately
		// and the names are all different, so at most one matches; an unknown name returns 0.
		// Example: g_toolbarTextColor gives toolbarTextColor, 0xffffffff until a skin changes it.
		int i = 0;
		if (paramString.equals("g_windowTextColor")) {
			i = windowTextColor;
		}
		
		if (paramString.equals("g_toolbarTextColor")) {
			i = toolbarTextColor;
		}
		if (paramString.equals("g_ValidTextColor")) {
			i = Colors.validTextColor;
		}
		if (paramString.equals("g_InvalidTextColor")) {
			i = invalidTextColor;
		}
		if( paramString.equals( "g_HighLight_TextColor" ) )
		{
			i = highLightTextColor;
		}
		if( paramString.equals( "g_HighLight_TextColor_bg" ) )
		{
			i = highLightTextColorBg;
		}
		if( paramString.equals( "g_login_TextColor" ) )
		{
			i = loginTextColor;
		}
		if( paramString.equals( "g_background_editNote_Remind" ) )
		{
			i = editNoteRemindBackground;
		}
		if( paramString.equals( "g_background_editNote_Voice" ) )
		{
			i = editNoteVoiceBackground;
		}
		if( paramString.equals( "g_background_editNote_Pic" ) )
		{
			i = editNotePicBackground;
		}
		if( paramString.equals( "g_Warning_TextColor_bg" ) )
		{
			i = warningTextColorBg;
		}
		
		return i;
	}
	
	/**
	 * Reads each APK in the skin download folders without installing it. A null folder list gives
	 * an empty result, and files that cannot be parsed or have an empty label are skipped.
	 */
	private static ArrayList scanApkSkins(Context paramContext) {
		ArrayList list = new ArrayList();
		List localList = SDCardAccessor
				.listDownloadPaths(SkinType.Skin_APK_Type);
		if (localList == null)
			return list;
		PackageManager localPackageManager = paramContext.getPackageManager();

		// The loop ends only through the return, once i passes the last path.
		for (int i = 0;; i++) {
			if (i >= localList.size())
				return list;
			SkinItem localSkinItem = new SkinItem();
			PackageInfo localPackageInfo = localPackageManager
					.getPackageArchiveInfo((String) localList.get(i), 1);
			if (localPackageInfo == null)
				continue;
			ApplicationInfo localApplicationInfo = localPackageInfo.applicationInfo;
			localSkinItem.name = localPackageManager.getApplicationLabel(
					localApplicationInfo).toString();
			localSkinItem.packageName = localApplicationInfo.packageName;
			// fileName is the part after the last slash: a/b/blue.apk gives blue.apk. A path
			// without a slash is kept whole, since lastIndexOf returns -1.
			int j = ((String) localList.get(i)).lastIndexOf('/');
			localSkinItem.fileName = ((String) localList.get(i)).substring(j + 1);
			if ((localSkinItem.name == null)
					|| (localSkinItem.name.equals(""))) {
				continue;
			}

			list.add(localSkinItem);
			// Set after adding; the list holds the same object.
			localSkinItem.version = localPackageInfo.versionName;
		}
	}
}
