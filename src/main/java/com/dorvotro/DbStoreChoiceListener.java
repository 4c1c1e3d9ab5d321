/*
 * Moves the note database when a new storage location is picked. Picking the current location only
 * closes the dialog, and picking the SD card with no card mounted shows a toast instead. Otherwise
 * every registered Stoppable is stopped and the database file is copied to the new place. Only
 * after a successful copy does the helper switch location, the old file get deleted and the row
 * index get saved.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;

final class DbStoreChoiceListener implements DialogInterface.OnClickListener
{
	final DbStoreLocationSetting owner;

	DbStoreChoiceListener(DbStoreLocationSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		DbStoreMediaType newLocation = DbStoreMediaType.DBStoreMedia_Type_SDCard;
		// Any row other than 0 or 1 falls back to the SD card.
		if (which == 0)
		{
			newLocation = DbStoreMediaType.DBStoreMedia_Type_SDCard;
		}
		else if (which == 1)
		{
			newLocation = DbStoreMediaType.DBStoreMedia_Type_FlashMemory;
		}

		if (newLocation != owner.storeLocation)
		{
			boolean needSet = false;
			if (newLocation == DbStoreMediaType.DBStoreMedia_Type_SDCard)
			{
				if (SDCardAccessor.isMounted())
				{
					needSet = true;
				}
				else
				{
					// 提示SD卡不可用
					Toast toast = Toast.makeText(owner.activity,
							"SD卡不可用，设定失败", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			else
			{
				needSet = true;
			}

			if (needSet)
			{
				for (int i = 0; i < DbStoreLocationSetting.listeners.size(); i++)
				{
					Stoppable stoppable = (Stoppable) DbStoreLocationSetting.listeners
							.get(i);
					stoppable.stop();
				}

				// 先把数据库文件拷贝到新位置，并记下旧文件
				VoiceOperationState fileSet = new VoiceOperationState();
				if (newLocation == DbStoreMediaType.DBStoreMedia_Type_SDCard)
				{
					File right = new File(SDCardAccessor.getNoteDbPath());
					if (right.exists())
					{
						right.delete();
					}
					File left = AppState.getNoteDbHelper(owner.activity)
							.getDatabaseFile();
					// copyFile returning 0 counts as success; any other value leaves needSet
					// false.
					needSet = SDCardAccessor.copyFile(left, right) == 0;

					fileSet.setValue(left);
				}
				else
				{
					File right = new File(
							NoteDatabaseHelper
									.getDatabasePath(owner.activity));
					if (right.exists())
					{
						right.delete();
					}

					File left = new File(SDCardAccessor.getNoteDbPath());
					// 先把数据库文件拷贝到手机内存中

					// 然后设定，然后读、写、生成等操作就到手机内存中了
					needSet = SDCardAccessor.copyFile(left, right) == 0;
					fileSet.setValue(left);
				}

				// Without a whole copy at the new location the store stays where it is.
				if (!needSet)
				{
					dialog.cancel();
					return;
				}
				AppState.getNoteDbHelper(
						owner.activity).setStoreLocation(newLocation);
				owner.storeLocation = newLocation;

				// 删除旧位置的数据库文件
				File deleteFile = (File) fileSet.getValue();
				// Runs only after setStoreLocation, so the file removed is the one the helper no
				// longer points at.
				SDCardAccessor.deleteRecursive(deleteFile);

				// 将设置值写入文件
				SharedPreferences.Editor editor = owner.prefs.edit();
				// The row index is stored, which equals the enum ordinal because the names list
				// the SD card first, then phone memory.
				editor.putInt("com.dorvotro.Setting_DBStoreMedia", which);
				editor.commit();

				owner.updateLabel(owner.storeLocation);
			}
		}
		dialog.cancel();
	}
}
