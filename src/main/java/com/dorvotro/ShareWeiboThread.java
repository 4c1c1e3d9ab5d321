/*
 * Background thread that posts text, and any attached images, to a microblog account while a
 * progress dialog shows. run stores its outcome in statusCode and ends by cancelling the dialog.
 * As the dialog's dismiss listener, onDismiss then reads statusCode on the UI thread and shows the
 * matching toast.
 */
package com.dorvotro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.dorvotro.network.NoteApiClient;
import com.dorvotro.weibo.OAuthConfig;
import com.dorvotro.weibo.ServerException;
import com.dorvotro.weibo.UploadResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

//分享日志到微博的线程
final class ShareWeiboThread extends Thread implements DialogInterface.OnDismissListener
{
	
	//定义上下文
	private Context context = null;
	
	//定义进度条窗口
	private ProgressDialog progressDialog = null;
	
	//报错代码
	private short statusCode = -32768;
	
	//分享字符串
	private String shareText;
	
	//微博客户端token
	private String[] tokens = null;
	
	//图片路径数组
	private ArrayList images;

	/**
	 * 构造函数.
	 */
	public ShareWeiboThread(ProgressDialog progressDialog, Activity context, String shareText, String[] tokens, ArrayList images)
	{
		super();
		this.progressDialog = progressDialog;
		this.context = context;
		this.shareText = shareText;
		this.tokens = tokens;
		this.images = images;
	}

	/**
	 * 显示分享结果的消息.
	 */
	public void onDismiss(DialogInterface dialog)
	{
		Toast toast = null;
		// -32766 means the text is too long, -32671 no network, -32640 no result, -32765 empty
		// text, and 0 success. Any other value, including the starting -32768, shows the general
		// failure message.
		if( this.statusCode == -32766 )
		{
			toast = Toast.makeText(this.context, "分享内容超过了微博140字的限制", Toast.LENGTH_LONG);
		}
		else if( this.statusCode == -32671 )
		{
			toast = Toast.makeText(this.context, "分享失败:网络异常\n", Toast.LENGTH_LONG);
		}
		else if( this.statusCode == -32640 )
		{
			toast = Toast.makeText(this.context, "分享失败:与上次发布的内容重复\n", Toast.LENGTH_LONG);
		}
		else if( this.statusCode == -32765 )
		{
			toast = Toast.makeText(this.context, "分享失败:请输入文本内容\n", Toast.LENGTH_LONG);
		}
		else if( this.statusCode == 0 )
		{
			toast = Toast.makeText(this.context, "分享成功", Toast.LENGTH_SHORT);
		}
		else
		{
			toast = Toast.makeText(this.context, "分享失败", Toast.LENGTH_SHORT);
		}
		
		//设置中心位置
		toast.setGravity(Gravity.CENTER, 0, 0);
		//显示消息
		toast.show();	
	}

	/**
	 * 进行分享的线程.
	 */
	public void run()
	{		
		//设置信息码
		this.statusCode = -32768;
		
		//无网络时报错
		if (!NoteApiClient.isNetworkConnected())
		{
			//网络不可用
			this.statusCode = -32671;
		}
		else
		{
			//如果分享的字符串超过微博字数限制
			if( this.shareText != null && this.shareText.length() > OAuthConfig.MAX_TEXT_LENGTH )
			{
				//超过了微博字数限制
				this.statusCode = -32766;
			}
			
			else
			{	
				//获得微博Api对象
				OAuthConfig weiboClient = AppState.getWeiboClient(this.tokens);
				
				//上传结果
				UploadResult result = null;
				
				//如果有图片
				if( this.images != null && this.images.size() > 0 )
				{
					
					//如果分享的内容是空的，自动加上一个分享图片
					if( this.shareText == null || this.shareText.length() <= 0 )
					{
						// With images but no text, a fixed caption is used so that each image post
						// still has text.
						this.shareText = "分享图片";
					}
					
					//从第一张开始
					int i = 0;
					//遍历所有图片
					while( i < this.images.size() )
					{
						// Each image is sent as its own post, and a missing file sends the text
						// alone in its place. A ServerException stops the loop, leaving result
						// from the last successful call, or null.
						try
						{
							//从图片路径新建图片文件
							File file = new File(String.valueOf(this.images.get(i)));
							
							//如果图片文件不存在，直接发送文本内容
							if(!file.exists())
							{
								//上传文本
								result = weiboClient.uploadText(this.shareText);
							}
							
							else
							{
								
								//加入一个随机数，防止发送重复的消息
								String shareText = null;
								try
								{
									// A random suffix from 0 to 999 after a #, for example
									// caption#417, makes each post's text differ. If encoding
									// fails, the caption is sent as null.
									int randNumber = (int)(Math.random()*1000.0);
									shareText = URLEncoder.encode(this.shareText + "#" + String.valueOf(randNumber),"UTF-8");
								}
								//编码失败时保持为空
								catch(UnsupportedEncodingException e)
								{
									shareText = null;
								}
											
								//上传图片
								result = weiboClient.uploadImage(shareText, file);
				
							}
						}
						//上传异常
						catch( ServerException e )
						{
							//退出循环，直接判断是发送了哪张图片的结果
							break;
						}
						
						++i;
					}
				}
				//如果没有图片
				else
				{
					//如果内容是空的，跳出并提示输入内容
					if( this.shareText == null || this.shareText.length() <= 0 )
					{
						//提示文本内容为空
						this.statusCode = -32765;
						
						//取消进度窗口
			    		this.progressDialog.cancel();
						// Returns early and cancels the dialog itself, so the final cancel below
						// is not reached.
						return;
					}
					
					try
					{					
						//上传文本
						result = weiboClient.uploadText(this.shareText);
					}
					//上传异常
					catch( ServerException e )
					{
						//继续下去
						result =  null;
					}
				}
				
				//如果获取结果失败
				if( result == null )
				{
					// A null result, from a failure or from no call at all, gets code -32640.
					// Below, a result code of 0 is treated as failure and any other code as
					// success.
					this.statusCode = -32640;
				}
				//否则如果结果为0
				else if (result.getCode() == 0)
				{
					
					//未知错误
					this.statusCode = -32768;
				}
				
				else
				{
					//上传成功
					this.statusCode = 0;
				}
			}
		}
	
		//取消进度窗口
		this.progressDialog.cancel();
	}
}
