/*
 * Worker started by SkinListAdapter.downloadSkin; it downloads the skin at
 * adapter.downloadPosition while the progress dialog shows. run stores SkinDownloader's result in
 * statusCode and then cancels the dialog. onDismiss, the dialog's dismiss listener, shows a toast
 * and, on 0, marks the skin as downloaded but not installed.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

//下载皮肤线程
final class SkinDownloadThread extends Thread implements DialogInterface.OnDismissListener 
{
	final SkinListAdapter adapter;

	/**
	 * 构造函数.
	 */
	SkinDownloadThread(SkinListAdapter adapter)
	{
		this.adapter = adapter;
	}

	/**
	 * 显示下载结果的消息.
	 */
	public void onDismiss(DialogInterface dialog)
	{
		Toast toast = null;
		if( this.statusCode == -32672 )
		{
			toast = Toast.makeText(this.adapter.activity, "URL异常", Toast.LENGTH_SHORT);
		}
		else if( this.statusCode == -32671 )
		{
			toast = Toast.makeText(this.adapter.activity, "网络访问超时，请检查网络连接", Toast.LENGTH_SHORT);
		}
		else if( this.statusCode == -32704 )
		{
			toast = Toast.makeText(this.adapter.activity, "SD卡访问异常", Toast.LENGTH_SHORT);
		}
		else if( this.statusCode == 0 )
		{
			// setStatus also clears the holder maps and redraws the list, so the row switches to
			// its install button.
			this.adapter.setStatus(this.adapter.downloadPosition, SkinAppliStatus.SkinAppliStatus_UnInstalled);
			
			toast = Toast.makeText(this.adapter.activity, "下载已完成", Toast.LENGTH_SHORT);
		}
		else
		{
			toast = Toast.makeText(this.adapter.activity, "下载失败", Toast.LENGTH_SHORT);
		}
		
		//设置中心位置
		toast.setGravity(Gravity.CENTER, 0, 0);
		//显示消息
		toast.show();
	}

	
	//报错代码
	private short statusCode = -32768;
	
	/**
	 * 进行下载的线程.
	 */
	public void run()
	{		
		//设置信息码
		this.statusCode = -32768;
				
		//只执行一次的下载循环
		boolean downloading = true;
		while( downloading )
		{
			downloading = false;
			
			//获得当前的皮肤对象
			SkinItem skin = (SkinItem)this.adapter.getItem(this.adapter.downloadPosition);
			
			//获得下载路径
			String skinUrl = "https://download.example/" + skin.downloadUrl;
			
			//如果下载url不正确
			if( skin.downloadUrl.equals("") )
			{
				// -32672 is the code that onDismiss reports as a bad URL.
				this.statusCode = -32672;  
			}
			else
			{
				//如果未形成文件名，则自己新建
				if( skin.fileName.equals("") )
				{				
					//首先形成文件名
					skin.fileName = skin.name + ".apk"; 
				}				
				//下载文件
				this.statusCode = SkinDownloader.download(skinUrl, skin.fileName, SkinType.Skin_APK_Type);
			}
		}
	
		//取消下载窗口
		this.adapter.progressDialog.cancel();
	}
}
