/*
 * Keeps one process-wide, static view of external storage and builds every app folder and database
 * path under storagePath/DorvoTro from it. isMounted reads the storage state lazily and caches it
 * in mounted and statusChecked, while onReceive, run for media broadcasts, overwrites both and
 * pushes Available or UnAvailable to the registered listeners. The folder getters create their
 * folder on first use and cache the File until a call finds storage unmounted, while the database
 * getters rebuild their path on each call. Backups copy Note.db plus record, camera and touch
 * files into one flat folder under DorvoTro/backup, and getBackupNames lists such folders that
 * hold a .db file.
 */
package com.dorvotro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *父类：BroadcastReceiver<br>
 *SD卡访问器:<br>
 *1.根据SDCard的状态和路径提供各数据库文件的路径,比如SDCard路径下的/DorvoTro/database/Note.db.<br>
 *2.管理本软件各种文件(录音,拍照图片,笔画,皮肤等)所在的文件夹,以及复制,删除,备份等操作.<br>
 *3.作为广播接收器,当接收到Intent时自动调用onReceive方法,
 *在这里就是监测SD卡的状态,设置相应的变量状态并通知监听器.
 */
public class SDCardAccessor extends BroadcastReceiver
{
	
	 /**
     *构造函数
     */
	public SDCardAccessor()
	{
	}

	/**
	 * Holds the application context of the most recent addListener caller; each call overwrites
	 * it.
	 */
	private static Context appContext = null;
	
	/**
	 *SD卡状态和路径的变量定义:<br>
	 *mounted:表示SD卡已挂载可用<br>
	 *statusChecked:表示mounted是否已检查;为false时,下一次调用isMounted会重新读取SD卡状态<br>
	 *storagePath:表示当前使用的SD卡的路径
     */
    private static boolean mounted = false;
    /**
     * Starts false so the first isMounted call reads the real state; onReceive clears it on entry
     * and sets it again on exit, so between broadcasts isMounted returns the stored mounted value
     * without asking Environment again.
     */
    private static boolean statusChecked = false;
    /**
     * Filled from Environment.getExternalStorageDirectory the first time storage is seen mounted,
     * and this class only assigns it while it is null, so a later unmount leaves the old path in
     * place; every path below is built by appending to it.
     */
    public static String storagePath = null;
    
    
    /**
     *TXT文件所在的文件夹
     */
    private static File txtDir = null;
    /**
     *录音文件所在的文件夹
     */
    private static File recordDir = null;
    
    
    /**
     *给笔记写的笔画文件所在的文件夹路径
     */
    private static File touchDir = null;
    
    /**
     *笔记图片附件所在的文件夹路径
     */
    private static File cameraDir = null;
    
    /**
     *下载皮肤所放在的位置
     */
    private static File skinDir = null;
    
    /**
     *监听SDCard的监听器集合
     */
    private static ArrayList listeners = null;
    
    /**
     *当前的备份名
     */
    private static String backupName = null;
    
    /**
     *获取TXT文件所在的文件夹
     *@return TXT文件夹,SD卡不可用时为null
     */
    public static File getTxtDir()
    {
    	// Cached after the first mounted call: the folder storagePath/DorvoTro/TXT is made with
    	// mkdirs if absent, and later calls return the same File without checking that it still
    	// exists. An unmounted result drops the cache so the next mounted call rebuilds it.
    	if(isMounted())
    	{
    		File filePath = null;
    		if(txtDir==null)
    		{
    			filePath = new File(new StringBuilder(String.valueOf(storagePath))
					.append("/DorvoTro")
					.append("/TXT").toString()
				);
    			if(!filePath.exists())
    			{
    				filePath.mkdirs();
    			}
    		    txtDir = filePath;
    		}
    	}
        else
        {
        	txtDir = null;
        }
        return txtDir;
    }
    
    /**
     *获取下载文件所在的文件夹,目前只支持皮肤类型
     *@param skinType 下载文件的类型
     *@return 文件夹,不可用时为null
     */
    public static File getDownloadDir(SkinType skinType)
    {
    	// Only Skin_APK_Type builds the folder, storagePath/DorvoTro/download/skin; other types
    	// fall to default and leave skinDir as it was. Because the switch runs only while skinDir
    	// is null, once it is set the same folder is returned whatever type is passed.
    	if(isMounted())
    	{
    		File filePath = null;
    		if(skinDir==null)
    		{
    			String str = new StringBuilder(String.valueOf(storagePath))
				.append("/DorvoTro")
				.append("/download").toString();
    			switch (skinType)
    			{
					case Skin_APK_Type:
					 {
						filePath = new File(new StringBuilder(str)
						.append("/skin").toString());
		    			if(!filePath.exists())
		    			{
		    				filePath.mkdirs();
		    			}
		    			skinDir = filePath;
					 }break;
				default:
					break;
    			}
    		}
    	}
        else 
        	
        	skinDir = null;
        return skinDir;
    }
    
    /**
     *打开指定目录下的笔记数据库,打开成功时同步并关闭
     *@param c 上下文
     *@param filePath 数据库所在的目录
     *@return 打开的结果,0为成功
     */
    public static short initNoteDatabase(Context c, String filePath)
    {
    	// The database file is Note.db inside filePath, and filePath is also handed to
    	// NoteSyncTask on its own. Only a zero open result leads to syncing and closing here; any
    	// other result is returned unchanged and close is not called.
    	String dbPath = new StringBuilder(String.valueOf(filePath))
    					.append("/Note.db")
    					.toString();
        NoteSyncTask uTask = new NoteSyncTask(c, dbPath, filePath);
        short result = uTask.openDatabase();
        if(result == 0)
        {
           uTask.syncNotes();
           uTask.close();
           result = 0;
        }
        return result;
    }
    
    /**
     *复制文件方法到另一个文件中,并且另一个文件是新的.<br>
     *操作集:<br>
     *a.如被赋值的文件存在就删除它<br>
     *b.文件的父路径不存在,就将其新建;<br>
     *c.新建文件渠道对象srcChannel和dstChannel,字符个数由前者决定<br>
     *@param srcFile 数据的起点
     *@param dstFile 数据的终点
     *@return 返回复制成功与否的种类值,成功为0
     */
    public static short copyFile(File srcFile, File dstFile)
    {
    	// This value stays when an IOException is caught, for example a missing source or a source
    	// that is a folder; -32768 marks a NullPointerException such as a null dstFile, and 0 is
    	// set only after both channels close. All three fit in a short, so the cast at return
    	// keeps them unchanged.
    	int errorCode = -32734;
    	FileInputStream inStream = null;
    	FileOutputStream outStream = null;
    	try
    	{
    		if(dstFile.exists())
    		{
    			dstFile.delete();
    		}
    		// Creating the parent lets backups copy into folders that do not exist yet;
    		// getParentFile is null for a bare file name, which the null check lets through.
    		File parentFile = dstFile.getParentFile();
    		if(parentFile !=null && !parentFile.exists())
    		{
    			parentFile.mkdirs();
    		}
    		inStream = new FileInputStream(srcFile);
    		FileChannel srcChannel = inStream.getChannel();
    		outStream = new FileOutputStream(dstFile);
    		FileChannel dstChannel = outStream.getChannel();
    		// Copies srcChannel.size() bytes into the destination starting at position 0 with one
    		// transferFrom call; the source is read from its current position, which is 0 for a
    		// fresh stream.
    		dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
    		srcChannel.close();
    		dstChannel.close();
    		errorCode=0;
    	}
    	catch(IOException ex){}
    	catch(NullPointerException ex)
    	{
    		errorCode = -32768;
    	}
    	finally
    	{
    		// A failed copy leaves the streams open; closing an already closed one does nothing.
    		try
    		{
    			if(inStream != null) inStream.close();
    			if(outStream != null) outStream.close();
    		}
    		catch(IOException ex){}
    	}
    	return (short)errorCode;
    }

    /**
     *通知监听器SDCard状态的变化
     *@param status 变化后的状态
     *@return void
     */
    private static void notifyStatusChanged(SDCardStatus status)
    {
    	// count is read once before the loop, null entries are skipped, and any status other than
    	// SDCardStatusChanged_Available is delivered as ChangedUnAvailable. Listeners are called
    	// directly on the calling thread, in the order they were added.
    	if(listeners!=null)
    	{
    		int count = listeners.size();
        	for(int ii = 0; ii<count; ++ii)
        	{
        		SDCardStatusListener listener = (SDCardStatusListener)listeners.get(ii);
        		if(listener!=null)
        		{
        			if(status == SDCardStatus.SDCardStatusChanged_Available)
        			{
        				 listener.ChangedAvailable();
        			}
        			else
        			{
        				 listener.ChangedUnAvailable();
        			}
        		}
        	}
    	}
    }
    
    /**
     *删除监听
     *@param listener 要删除的监听器
     *@return void
     */
    public static void removeListener(SDCardStatusListener listener)
    {
    	if(listeners!=null)
    	{
    		// ArrayList.remove(Object) drops only the first entry equal to listener, so a listener
    		// added twice must be removed twice.
    		listeners.remove(listener);
    	}
    }
    
    /**
     *添加监听
     *@param listener 要添加的监听器
     *@param context 上下文,保存其应用上下文
     *@return void
     */
    public static void addListener(SDCardStatusListener listener, Context context)
    {
    	// The application context is kept rather than the passed one, and it is replaced on every
    	// call. The list is created lazily and accepts duplicates, so adding the same listener
    	// twice makes it receive each notification twice.
    	appContext = context.getApplicationContext();
    	if(listeners==null)
    	{
    		listeners = new ArrayList();
    	}
    	listeners.add(listener);
    }

    /**
     *递归删除指定的文件或文件夹
     *为backup方法调用,删除文件夹
     *@param file 要删除的文件或文件夹
     *@return void
     */
    public static void deleteRecursive(File file)
    {
    	// Depth first: a folder's children are deleted before the folder itself, because
    	// File.delete fails on a non-empty folder. When listFiles returns null, the children are
    	// skipped and the final delete is still tried.
    	if(file!=null
    	&& file.exists())
    	{
    		if(file.isFile())
    		{
    			file.delete();
    		}
    		else if(file.isDirectory())
    		{
    			File[] files = file.listFiles();
    			if(files!=null)
    			{
    				for(int ii=0; ii<files.length; ++ii)
    				{
    					deleteRecursive(files[ii]);
    				}
    			}
    		}
    		file.delete();
    	}
    }

    /**
     *设置当前的备份名,为null时忽略
     *@param name 给定的名字
     *@return void
     */
    public static void setBackupName(String name)
    {
    	// A null name leaves the previous backupName in place, so this setter cannot reset it to
    	// null.
    	if(name!=null)
    	{
    		backupName = name;
    	}
    }
    
    /**
     *获取本地录音文件所在的文件夹
     *@return 录音文件夹,SD卡不可用时为null
     */
    public static File getRecordDir()
    {
    	// Same caching as getTxtDir, for storagePath/DorvoTro/record; copyRecords and deleteRecord
    	// take their folder from here.
    	if(isMounted())
    	{
    		File filePath = null;
    		if(recordDir==null)
    		{
    			String str = new StringBuilder(String.valueOf(storagePath))
				.append("/DorvoTro").toString();
    			filePath = new File(new StringBuilder(str)
				.append("/record").toString()
				);
    			if(!filePath.exists())
    			{
    				filePath.mkdirs();
    			}
    			recordDir = filePath;
    		}
    	}
        else
        {
        	recordDir = null;
        }
        return recordDir;
    }
    
    /**
     *列出下载文件夹中所有文件的路径
     *@return 文件绝对路径的列表,文件夹不可用时为null
     */
    public static List listDownloadPaths(SkinType skinType)
    {
    	// Returns null, not an empty list, when storage is unmounted or the download folder is
    	// missing; an existing empty folder gives an empty list. Every entry listFiles returns is
    	// included, folders as well as files, in the order the file system gives them.
    	List paths = new ArrayList();
    	if(isMounted())
    	{
    		File filePath = getDownloadDir(skinType);
    		String filePathStr = null;
    		if(filePath!=null
    		&& filePath.exists())
    		{
    			File[] allFiles = filePath.listFiles();
    			for(int ii=0; ii<allFiles.length; ++ii)
    			{
    				filePathStr = allFiles[ii].getAbsolutePath();
    				paths.add(filePathStr);
    			}
    			return paths;
    		}
    	}
    	return null;
    }
    
    /**
     *备份笔记数据库以及录音,图片,笔画文件到当前的备份名下
     *@param dbFile 要备份的数据库文件
     *@return 结果码,0为成功
     */
    public static short backupDatabase(File dbFile)
    {
    	// -32768 is returned untouched when no backup name has been set or storage is unmounted.
    	// Otherwise the folder storagePath/DorvoTro/backup/backupName is wiped and recreated
    	// before copying, so a backup never mixes in files left by an earlier one of the same
    	// name.
    	short result = -32768;
    	if(backupName!=null
    	&& isMounted())
    	{
    		String backupPath = new StringBuilder(String.valueOf(storagePath))
    			.append("/DorvoTro")
    			.append("/backup")
    			.toString();
    		File backupDir = new File(backupPath, backupName);
    		if(backupDir.exists())
    		{
    			deleteRecursive(backupDir);
    		}
    		backupDir.mkdirs();
    		result = copyFile
    		(
    			dbFile
    			,new File(backupDir, "Note.db")
    		)
    		;
    		// Media is copied only after Note.db succeeds. The returned code is the copyTouchFiles
    		// result; the record and image copy results are not kept.
    		if(result==0)
    		{
    			copyRecords(backupDir);
    			copyImages(backupDir);
    			result = copyTouchFiles(backupDir);
    		}
    	}
    	return result;
    }
    
    /**
     *判断是否有备份
     *@param backupName 备份名
     *@return 存在返回true
     */
    public static boolean hasBackup(String backupName)
    {
    	// The parameter hides the static backupName, so this checks the given name, not the one
    	// set by setBackupName. Only existence is tested: a plain file, or a folder without any
    	// database, with that name also counts.
    	boolean result = false;
    	if(isMounted())
    	{
    		String path = new StringBuilder(String.valueOf(storagePath))
				.append("/DorvoTro")
				.toString();
    		File dirFile = new File(path);
    		if(!dirFile.exists())
    		{
    			// mkdir creates one level only, so DorvoTro must exist before backup can be made
    			// below. Checking for a backup therefore creates both folders as a side effect.
    			dirFile.mkdir();
    		}
    		path = new StringBuilder(path)
				.append("/backup")
				.toString();
    		dirFile = new File(path);
    		if(!dirFile.exists())
    		{
    			dirFile.mkdir();
    		}
    		dirFile = new File(path, backupName);
    		if(dirFile.exists())
    		{
    			result = true;
    		}
    	}
    	return result;
    }
    
    
    /**
     *获取笔画文件所在的文件夹
     *@return 笔画文件夹,SD卡不可用时为null
     */
    public static File getTouchDir()
    {
    	// Same caching as getTxtDir, for storagePath/DorvoTro/touch; copyTouchFiles and
    	// deleteTouch take their folder from here.
    	if(isMounted())
    	{
    		File filePath = null;
    		if(touchDir==null)
    		{
    			String str = new StringBuilder(String.valueOf(storagePath))
				.append("/DorvoTro").toString();
    			filePath = new File(new StringBuilder(str)
						.append("/touch").toString()
				);
    			if(!filePath.exists())
    			{
    				filePath.mkdirs();
    			}
    			touchDir = filePath;
    		}
    	}
        else
        {
        	touchDir = null;
        }
        return touchDir;
    }
    
    
    /**
     *只备份笔记数据库到当前的备份名下
     *@param dbFile 要备份的数据库文件
     */
    public static void saveBackup(File dbFile)
    {
    	// Same wipe and recreate of the named backup folder as backupDatabase, but only Note.db is
    	// copied, and the copyFile result is dropped, so callers cannot tell whether it succeeded.
    	if(backupName!=null
    	&& isMounted())
    	{
    		String backupPath = new StringBuilder(String.valueOf(storagePath))
    			.append("/DorvoTro")
    			.append("/backup")
    			.toString();
    		File backupDir = new File(backupPath, backupName);
    		if(backupDir.exists())
    		{
    			deleteRecursive(backupDir);
    		}
    		backupDir.mkdirs();
    		copyFile
    		(
    			dbFile
    			,new File(backupDir, "Note.db")
    		)
    		;
    	}
    }
    
    /**
     *根据文件名删除一个录音文件
     *@param fileName 文件名
     *@return SD卡可用时返回true
     */
    public static boolean deleteRecord(String fileName)
    {
    	// true means only that storage was mounted: a missing file or a failed delete still
    	// returns true.
    	boolean result = false;
    	if(isMounted())
    	{
    		File srcFile = new File(getRecordDir(), fileName);
    		if(srcFile.exists())
    		{
    			srcFile.delete();
    		}
    		result = true;
    	}
    	return result;
    }

    /**
     *取得Camera的目录路径
     *@return 表示取得路径
     */
    public static File getCameraDir()
    {
    	// Same caching as getTxtDir, for storagePath/DorvoTro/camera; copyImages reads its source
    	// files from here.
    	if(isMounted())
    	{
    		File filePath = null;
    		if(cameraDir==null)
    		{
    			String str = new StringBuilder(String.valueOf(storagePath))
				.append("/DorvoTro").toString();
    			filePath = new File(new StringBuilder(str)
					.append("/camera").toString()
				);
    			if(!filePath.exists())
    			{
    				filePath.mkdirs();
    			}
    			cameraDir = filePath;
    		}
    	}
        else
        {
        	cameraDir = null;
        }
        return cameraDir;
    }
    
    /**
     *表示录音文件拷贝
     *@param backupDir 表示备份的目录
     *@return 最后一次失败的结果码,全部成功为0
     */
    private static short copyRecords(File backupDir)
    {
    	// This is replaced by 0 at once, so -32768 is never returned. Only names ending in .3gp
    	// are copied, flat into backupDir, and result keeps the code of the last failing copy:
    	// a.3gp failing with -32734 and b.3gp succeeding returns -32734. A NullPointerException,
    	// such as iterating a null listFiles result, gives -32767.
    	short result = -32768;
    	try
    	{
    		result = 0;
    		File srcDir = getRecordDir();
    		if(srcDir!=null)
    		{
    			File[] files = srcDir.listFiles();
    			for(File file : files)
    			{
    				if(file.getName().endsWith(".3gp"))
    				{
    					File dstFile = new File(backupDir, file.getName());
    					short copyResult = copyFile(file, dstFile);
    					if(copyResult!=0)
    					{
    						result = copyResult;
    					}
    				}
    			}
    		}
    	}
    	catch(NullPointerException ex)
    	{
    		result = -32767;
    	}
    	return result;
    }

    /**
     *根据文件名删除一个笔画文件
     *@param fileName 文件名
     *@return SD卡可用时返回true
     */
    public static boolean deleteTouch(String fileName)
    {
    	// As with deleteRecord, true means only that storage was mounted, whatever happened to the
    	// file.
    	boolean result = false;
    	if(isMounted())
    	{
    		File srcFile = new File(getTouchDir(), fileName);
    		if(srcFile.exists())
    		{
    			srcFile.delete();
    		}
    		result = true;
    	}
    	return result;
    }

    /**
     *获取笔记数据库路径
     *@return 数据库路径,SD卡不可用时为空串
     */
    public static String getNoteDbPath()
    {
    	// The path is rebuilt on every call and the database folder is created if absent, so the
    	// returned file's parent exists; Note.db itself is not created here. Users.db, Account.db,
    	// dwp.db, Widget.db and WaitAutoSync.db from the getters below share that folder.
    	String result = "";
    	if(isMounted())
    	{
    		String path = new StringBuilder(String.valueOf(storagePath))
				.append("/DorvoTro")
				.append("/database")
				.toString();
    		File srcFile = new File(path);
    		if(!srcFile.exists())
    		{
    			srcFile.mkdirs();
    		}
    		result = new StringBuilder(path)
				.append("/Note.db")
				.toString();
    	}
    	return result;
    }
    
    /**
     *拷贝图片
     *@param backupDir 表示备份目录
     *@return 最后一次失败的结果码,全部成功为0
     */
    private static short copyImages(File backupDir)
    {
    	// Takes .jpg, .png and .bmp by case-sensitive suffix, so photo.JPG is skipped; the result
    	// follows the same last-failure and -32767 rules as copyRecords.
    	short result = -32768;
    	try
    	{
    		result = 0;
    		File srcDir = getCameraDir();
    		if(srcDir!=null)
    		{
    			File[] files = srcDir.listFiles();
    			for(File file : files)
    			{
    				if(file.getName().endsWith(".jpg")
    				|| file.getName().endsWith(".png")
    				|| file.getName().endsWith(".bmp"))
    				{
    					File dstFile = new File(backupDir, file.getName());
    					short copyResult = copyFile(file, dstFile);
    					if(copyResult!=0)
    					{
    						result = copyResult;
    					}
    				}
    			}
    		}
    	}
    	catch(NullPointerException ex)
    	{
    		result = -32767;
    	}
    	return result;
    }

    /**
     *获取用户数据库路径
     *@return 表示路径所在
     */
    public static String getUsersDbPath()
    {
    	// Same folder handling as getNoteDbPath; only the file name differs.
    	String result = "";
    	if(isMounted())
    	{
    		String path = new StringBuilder(String.valueOf(storagePath))
				.append("/DorvoTro")
				.append("/database")
				.toString();
    		File srcFile = new File(path);
    		if(!srcFile.exists())
    		{
    			srcFile.mkdirs();
    		}
    		result = new StringBuilder(path).append("/Users.db").toString();
    	}
    	return result;
    }

    /**
     *拷贝笔画文件
     *@param backupDir 表示备份目录
     *@return 最后一次失败的结果码,全部成功为0
     */
    private static short copyTouchFiles(File backupDir)
    {
    	// No name filter here: every entry of the touch folder is passed to copyFile, and any
    	// nonzero code it returns becomes result.
    	short result = -32768;
    	try
    	{
    		result = 0;
    		File srcDir = getTouchDir();
    		if(srcDir!=null)
    		{
    			File[] files = srcDir.listFiles();
    			for(File file : files)
    			{
    				File dstFile = new File(backupDir, file.getName());
    				short copyResult = copyFile(file, dstFile);
    				if(copyResult!=0)
    				{
    					result = copyResult;
    				}
    			}
    		}
    	}
    	catch(NullPointerException ex)
    	{
    		result = -32767;
    	}
    	return result;
    }

    /**
     *获取帐号数据库路径
     *@return 表示路径所在
     */
    public static String getAccountDbPath()
    {
    	// Same folder handling as getNoteDbPath; only the file name differs.
    	String result = "";
    	if(isMounted())
    	{
    		String path = new StringBuilder(String.valueOf(storagePath))
				.append("/DorvoTro")
				.append("/database")
				.toString();
    		File srcFile = new File(path);
    		if(!srcFile.exists())
    		{
    			srcFile.mkdirs();
    		}
    		result = new StringBuilder(path).append("/Account.db").toString();
    	}
    	return result;
    }

    /**
     *判断是否包含数据库
     *@param file 要判断的文件
     *@return 表示有否包含
     */
    private static boolean containsDb(File file)
    {
    	// Stops at the first name ending in .db, case-sensitive; any such name counts, not only
    	// Note.db. getBackupNames calls this only for entries that are folders.
    	boolean result = false;
    	File[] files = file.listFiles();
    	for(int ii =0; ii<files.length; ++ii)
    	{
    		String fileName = files[ii].getName();
    		if(fileName.endsWith(".db"))
    		{
    			result = true;
    			break;
    		}
    	}
    	return result;
    }

    /**
     *获取dwp数据库路径
     *@return 表示路径所在
     */
    public static String getDwpDbPath()
    {
    	String result = "";
    	if(isMounted())
    	{
    		String path = new StringBuilder(String.valueOf(storagePath))
				.append("/DorvoTro")
				.append("/database")
				.toString();
    		File srcFile = new File(path);
    		if(!srcFile.exists())
    		{
    			srcFile.mkdirs();
    		}
    		result = new StringBuilder(path).append("/dwp.db").toString();
    	}
    	return result;
    }
    
    /**
     *获取挂件数据库路径
     *@return 表示路径所在
     */
    public static String getWidgetDbPath()
    {
    	String result = "";
    	if(isMounted())
    	{
    		String path = new StringBuilder(String.valueOf(storagePath))
				.append("/DorvoTro")
				.append("/database")
				.toString();
    		File srcFile = new File(path);
    		if(!srcFile.exists())
    		{
    			srcFile.mkdirs();
    		}
    		result = new StringBuilder(path).append("/Widget.db").toString();
    	}
    	return result;
    }
    
    /**
     *获取待自动同步数据库路径
     *@return 表示路径所在
     */
    public static String getWaitAutoSyncDbPath()
    {
    	String result = "";
    	if(isMounted())
    	{
    		String path = new StringBuilder(String.valueOf(storagePath))
				.append("/DorvoTro")
				.append("/database")
				.toString();
    		File srcFile = new File(path);
    		if(!srcFile.exists())
    		{
    			srcFile.mkdirs();
    		}
    		result = new StringBuilder(path).append("/WaitAutoSync.db").toString();
    	}
    	return result;
    }
    
    /**
     *获取到备份路径
     *@return 表示备份路径所在,不存在时为空串
     */
    public static String getBackupDir()
    {
    	// Unlike hasBackup, nothing is created: if the backup folder does not exist, the result is
    	// reset to an empty string.
    	String result = "";
    	if(isMounted())
    	{
    		result = new StringBuilder(String.valueOf(storagePath))
    			.append("/DorvoTro")
    			.append("/backup")
    			.toString();
    		File backupDir = new File(result);
    		if(!backupDir.exists())
    		{
    			result = "";
    		}
    	}
    	return result;
    }
    
    /**
     *返回SD卡剩余空间,以1741字节为单位
     *@return long
     */
    public static long getAvailableSize()
    {
    	// Measured from Environment.getExternalStorageDirectory rather than storagePath. Free
    	// bytes are available blocks times block size, both held as long before multiplying, then
    	// integer-divided by 1741: 1000 blocks of 4096 bytes give 4,096,000 bytes and a result of
    	// 2352. Unmounted gives 0.
    	long result = 0;
    	if(isMounted())
    	{
    		String path = Environment.getExternalStorageDirectory().getPath();
    		File sdcardFile = new File(path);
        	StatFs statfs = new StatFs(sdcardFile.getPath());
        	long availCount = statfs.getAvailableBlocks();
        	long blockSize = statfs.getBlockSize();
        	result = availCount * blockSize ;
    	}
    	return result/1741L;
    }
    
    /**
     *判断SD卡是否已挂载可用,未检查过时读取SD卡状态
     *@return boolean
     */
    public static boolean isMounted()
    {
    	// Environment is read only while statusChecked is false, that is on the first call and on
    	// calls made while onReceive is running; otherwise the stored value is returned. Each
    	// fresh read that finds storage mounted also notifies listeners as Available, so a call
    	// here can trigger listener callbacks.
    	if(!statusChecked)
        {
        	// Compared with MEDIA_MOUNTED alone, so other states such as MEDIA_MOUNTED_READ_ONLY
        	// count as not mounted.
        	mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        	if(mounted)
        	{
        		if(storagePath == null)
        		{
        			storagePath = Environment.getExternalStorageDirectory().toString();
        		}
        	}
        	// Marked checked only once the path is known: the sync thread asks at the same time.
        	statusChecked = true;
        	if(mounted)
        	{
        		notifyStatusChanged(SDCardStatus.SDCardStatusChanged_Available);
        	}
        }
        return mounted;
    }
    
    /**
     *取得所有包含数据库的备份名
     *备份文件夹排序后依次检查,因此返回值是个有序的列表
     *@return List 数据集合
     */
    public static List getBackupNames()
    {
    	// Always returns a list, empty when unmounted or when DorvoTro or its backup folder is
    	// missing; unlike hasBackup, nothing is created here.
    	List backupNames = new ArrayList();
    	if(isMounted())
    	{
    		String path = new StringBuilder(String.valueOf(storagePath))
			.append("/DorvoTro")
			.toString();
    		File backupDir = new File(path);
    		if(backupDir.exists())
    		{
    			String backupPath = new StringBuilder(path).append("/backup").toString();
    			File backupFile = new File(backupPath);
    			if(backupFile.exists())
    			{
    				String fileName = null;
			    	File[] backupFiles = backupFile.listFiles();
			    	ArrayList list = new ArrayList();
			    	for(int ii=0; ii<backupFiles.length; ++ii)
			    	{
			    		list.add((File)backupFiles[ii]);
			    	}
			    	// FileTimeComparator decides the order, and the sorted list is copied back
			    	// into backupFiles so the second loop walks it in that order.
			    	Collections.sort(list, new FileTimeComparator());
			    	backupFiles = new File[list.size()];
			    	list.toArray(backupFiles);
			    	
			    	for(int ii = 0; ii<backupFiles.length; ++ii)
			    	{
			    		File itemFile = (File)backupFiles[ii];
			    		// Plain files in the backup folder are skipped, and a folder is listed
			    		// when containsDb finds any .db name in it.
			    		if(itemFile.isDirectory())
			    		{
			    			if(containsDb(itemFile))
			    			{
			    				fileName = itemFile.getName();
			    				backupNames.add(fileName);
			    			}
			    		}
			    	}
    			}
    		}
    	}
    	return backupNames;
    }

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// statusChecked stays false for the whole method, so a listener that calls isMounted from
		// its callback triggers a fresh Environment read rather than seeing the value being set
		// here.
		statusChecked = false;
        // Any action other than ACTION_MEDIA_MOUNTED is handled as storage becoming unavailable.
        if(intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED))
        {
        	Log.i("dorvotro", "ACTION_MEDIA_MOUNTED");
        	mounted = true;
        	if(storagePath == null)
        	{
        		storagePath = Environment.getExternalStorageDirectory().toString();
        	}
        	notifyStatusChanged(SDCardStatus.SDCardStatusChanged_Available);
        	
        	//通知Widget更新
            Intent i = new Intent(context,WidgetBroadcastReceiver.class);
            // An explicit intent to WidgetBroadcastReceiver with this action, sent only in the
            // mounted branch.
            i.setAction("com.dorvotro.widget_updateWidget");
            context.sendBroadcast(i);
        }
        else
        {
        	Log.i("dorvotro", "ACTION_MEDIA_else");
        	notifyStatusChanged(SDCardStatus.SDCardStatusChanged_UnAvailable);
        	// The cached folder Files are not cleared here; each is dropped only when its getter
        	// next runs while storage is unmounted.
        	mounted = false;
        }
        // Set last so that later isMounted calls use the flag just stored instead of reading
        // Environment again.
        statusChecked = true;
	}
}
