/*
 * Sends form-encoded HTTP POST requests to the note and sketch servers and turns their text
 * replies into a short status code plus fields in the shared state object. Each public method
 * resets state, builds a parameter list named by a task value, and calls postForm. postForm
 * chooses the system's default proxy when on mobile data and hands the body back through a
 * one-element array. The body is then matched against a pattern that starts with errMsg: 0 means
 * it matched with errMsg ok, -32670 means no match or another errMsg, and postForm's -32671 is
 * passed through unchanged. Calls on one instance share state, so a result must be read before the
 * next call.
 */
package com.dorvotro.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvotro.JustActivityBase;
import com.dorvotro.NoteSetting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class NoteApiClient 
{	
	/**
	 * Holds the outcome of the last call: every public method resets it, then sets errMsg and, on
	 * success, retXml, mainId or username. After a non-ok errMsg the server's text stays here for
	 * the caller to show or log.
	 */
	public ApiResponse state = new ApiResponse(this);

	private byte[] buffer = null;

	/**
	 * Returns true when either the mobile or the Wi-Fi network is connected or still connecting,
	 * so true does not promise that a request will get through. A missing network type gives a
	 * null state, which matches none of the checks. JustActivityBase.mCtxApplication must be set
	 * before this or postForm runs, since both dereference it.
	 */
	public static boolean isNetworkConnected() 
	{
		ConnectivityManager cm = 
			(ConnectivityManager)JustActivityBase.mCtxApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without a mobile radio (a Wi-Fi-only tablet) or without Wi-Fi has no info for
		// that type.
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
		NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();

		if(mobile== NetworkInfo.State.CONNECTED || 
			mobile == NetworkInfo.State.CONNECTING || 
			wifi== NetworkInfo.State.CONNECTED || 
			wifi == NetworkInfo.State.CONNECTING)
			return true;
		
		return false; 
	}
	
	/**
	 * Posts the pairs as a UTF-8 form to p_url and, only on HTTP 200, stores the decoded body in
	 * pRet[0] and returns 0. Any other status, a protocol or I/O error, or any other exception
	 * yields -32671 and leaves pRet[0] as the caller set it. pRet needs at least one slot.
	 */
	static private short postForm(List<NameValuePair> p_list_pair, String p_url, String[] pRet)
	{
		HttpPost httpRequest = new HttpPost(p_url);
		// One client per request; its connection is closed in the finally block below.
		HttpClient httpClient = new DefaultHttpClient();

		try 
		{
			httpRequest.setEntity(new UrlEncodedFormEntity(p_list_pair,"utf-8"));
				
			
			//检测系统是否需要使用代理，如果是，使用代理
			ProxyConfig proxy = null;
			ConnectivityManager cm = (ConnectivityManager) JustActivityBase.mCtxApplication.getSystemService
											(Context.CONNECTIVITY_SERVICE);	    		
    		if (cm != null)
    		{
    			NetworkInfo info = cm.getActiveNetworkInfo();
    			if (info != null)
    			{
    				String netType = info.getTypeName();
    				// A proxy is applied only when the active network's type name is MOBILE and
    				// the system reports a non-empty default host; Wi-Fi, other types and no
    				// active network all connect directly.
    				if (netType.equalsIgnoreCase("WIFI") == false)  
    				{
    					if (netType.equalsIgnoreCase("MOBILE"))
    					{  			
     					    String host = android.net.Proxy.getDefaultHost();
     					    if (host != null && host.equals("") == false)
     					    {
     					    	proxy = new ProxyConfig();
     					    	proxy.setHost(host);
     					    	proxy.setPort(android.net.Proxy.getDefaultPort());
     					    	proxy.enable();
     					    }
     			        }
    				}
    			}
    		}

    		if (proxy != null && proxy.isEnabled())
    		{
    			HttpHost httpHost = new HttpHost(proxy.getHost(), proxy.getPort());
    			// Setting DEFAULT_PROXY on this client's own params routes just this request
    			// through the proxy.
    			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
    		}
				
			// 请求http post
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) 
			{
                pRet[0] = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
                return 0;
			}
		} 
		catch (ClientProtocolException e) 
		{
			return -32671;
		} 
		catch (IOException e) 
		{
			e.getCause();
			return -32671;
		} 
		catch (Exception e) 
		{
			e.getCause();
		}
		finally
		{
			// Runs on every path, including the early returns, so this client's connections are
			// released before the result reaches the caller.
			httpClient.getConnectionManager().shutdown();
		}
		
		// Reached for a non-200 status and after the generic Exception catch.
		return -32671;
	}
	
	/**
	 * Expects a reply of the form errMsg, then retXml, then a line ending, an optional ] and a
	 * final ;. With DOTALL and greedy groups, errMsg:ok;retXml:<a/> followed by a newline and ;
	 * gives errMsg ok and retXml <a/>. Returns 0 only for errMsg ok; a non-ok errMsg returns
	 * -32670 before retXml is read, and no match returns -32670 without touching state.
	 */
	private short parseResponse(String p_RetStr)
	{
		Pattern pattern = Pattern.compile("errMsg:(.+);retXml:(.+)(\n|\r|\r\n)]?;", Pattern.DOTALL);
		
		Matcher matcher = pattern.matcher(p_RetStr);
		
		boolean result = matcher.find();
		if (result)
		{
			// Group 0 (the whole match) and group 3 (the line ending) fall through both checks;
			// group 1 comes before group 2, so a failed errMsg ends the loop first.
			for (int i = 0; i <= matcher.groupCount(); i++) 
			{  
				if (i == 1)  
				{ 
					state.errMsg = matcher.group(i);
					if (state.errMsg.equals("ok") == true) { continue; }	
					
					return -32670;					
				}
				if (i == 2)  
				{ 
					state.retXml = matcher.group(i);
				}

			}	
		}
		else
		{
			return -32670;
		}
		
		return 0;
	}

	/**
	 * Posts task getReadyCount to the sketch server rather than the memo server used by every
	 * other method, then parses the reply with parseResponse.
	 */
	public final short getReadyCount()
	{
		state.reset();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("task", String.valueOf("getReadyCount")));
		
		String[] retStr = new String[1];
		retStr[0] = "";
		
		short result = postForm(params, "http://sketch.example/mobile/index.php", retStr);
		if (result != 0)
		{
			return result;
		}
		
		return parseResponse(retStr[0]);
	}
	
	/**
	 * Asks for notes changed since the stored lastsynctime, with syncfolder 1. Parsing repeats
	 * parseResponse, except that an ok errMsg also calls NoteSetting.saveLastSyncTime before
	 * retXml is stored. A non-ok errMsg or an unmatched reply never calls it.
	 */
	public final short getDiffNotes(int userId)
	{
		state.reset();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("task", String.valueOf("getDiffNotesByClientTime")));	
		params.add(new BasicNameValuePair("userid", String.valueOf(userId)));										
		final long lastSyncTime = NoteSetting.getLastSyncTime();
		params.add(new BasicNameValuePair("lastsynctime", String.valueOf(lastSyncTime)));
		params.add(new BasicNameValuePair("syncfolder", String.valueOf(1)));

		final String urlPrefix = "http://memo.example/";
		String url = urlPrefix + "UI/Mobile/Index.php";
		
		String[] retStr = new String[1];
		retStr[0] = "";

		short result = postForm(params, url, retStr);
		if (result != 0)
		{
			return result;
		}
		else
		{
			Pattern pattern = Pattern.compile("errMsg:(.+);retXml:(.+)(\n|\r|\r\n)]?;", Pattern.DOTALL);
			Matcher matcher = pattern.matcher(retStr[0]);
			boolean findResult = matcher.find();
			if (findResult)
			{
				for (int i = 0; i <= matcher.groupCount(); i++) 
				{  
					if (i == 1)  
					{ 
						state.errMsg = matcher.group(i);
						if (state.errMsg.equals("ok") == true)
						{
							//保存本次同步时间
							NoteSetting.saveLastSyncTime();							
						}
						else
						{
							// Clearing findResult turns a non-ok errMsg into -32670 below while
							// the server's text stays in state.errMsg.
							findResult = false;
							break;
						}
					}
					if (i == 2)  
					{ 
						state.retXml = matcher.group(i);
					}

				}	
			}
			
			if (!findResult)
			{
				return -32670;					
			}
			else
			{
				return 0;
			}
		}
	}
	
	/**
	 * Uploads the caller's XML; the reply carries only errMsg, so retXml is never set here.
	 */
	public final short uploadNotes(String xmlString)
	{
		state.reset();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("task", String.valueOf("uploadNotes")));	
		params.add(new BasicNameValuePair("xmlString", xmlString));
        params.add(new BasicNameValuePair("syncfolder", String.valueOf(1)));

		final String urlPrefix = "http://memo.example/";
		String url = urlPrefix + "UI/Mobile/Index.php";

		String[] retStr = new String[1];
		retStr[0] = "";

		short result = postForm(params, url, retStr);
		if (result != 0)
		{
			return result;
		}
		else
		{
			// Without DOTALL and with a greedy group, group 1 runs to the last ; on the first line
			// that matches: errMsg:ok; gives ok, but errMsg:ok;x; gives ok;x and counts as
			// failure.
			Pattern pattern = Pattern.compile("errMsg:(.+);");
			
			Matcher matcher = pattern.matcher(retStr[0]);
			
			boolean findResult = matcher.find();
			if (findResult)
			{
				for (int i = 0; i <= matcher.groupCount(); i++) 
				{  
					if (i == 1)  
					{ 
						state.errMsg = matcher.group(i);
						if (state.errMsg.equals("ok") == true) { continue; }	
						
						// There is no break, but group 1 is the only group, so the loop ends right
						// after this.
						findResult = false;					
					}
				}	
			}
			
			if (!findResult)
			{
				return -32670;					
			}
			else
			{
				return 0;
			}
		}
	}
	
	/**
	 * Fetches the skin list; on success its XML is left in state.retXml by parseResponse.
	 */
	public final short getSkinList()
	{
		state.reset();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("task", String.valueOf("getSkinList")));	

		final String urlPrefix = "http://memo.example/";
		String url = urlPrefix + "UI/Mobile/Index.php";
		
		String[] retStr = new String[1];
		retStr[0] = "";
		short result = postForm(params, url, retStr);
		if (result != 0)
		{
			return result;
		}	
		
		return parseResponse(retStr[0]);
	}
	
	/**
	 * Requests every note for userId, with no lastsynctime or syncfolder. The inline parsing gives
	 * the same results as parseResponse and, unlike getDiffNotes, never saves a sync time.
	 */
	public final short getAllNotes(int userId)
	{
		state.reset();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("task", String.valueOf("getAllNotes")));	
		params.add(new BasicNameValuePair("userid", String.valueOf(userId)));

		final String urlPrefix = "http://memo.example/";
		String url = urlPrefix + "UI/Mobile/Index.php";
		
		String[] retStr = new String[1];
		retStr[0] = "";
		
		short result = postForm(params, url, retStr);
		if (result != 0)
		{
			return result;
		}

		Pattern pattern = Pattern.compile("errMsg:(.+);retXml:(.+)(\n|\r|\r\n)]?;", Pattern.DOTALL);

		Matcher matcher = pattern.matcher(retStr[0]);

		boolean findResult = matcher.find();
		if (findResult)
		{
			for (int i = 0; i <= matcher.groupCount(); i++) 
			{  
				if (i == 1)  
				{ 
					state.errMsg = matcher.group(i);
					if (state.errMsg.equals("ok") == true) { continue; }	
					
					findResult = false;
					break;
				}
				if (i == 2)  
				{ 
					state.retXml = matcher.group(i);
				}
			}	
		}
		
		if (!findResult)
		{
			return -32670;					
		}
		else
		{
			return 0;
		}
	}		

	/**
	 * Uploads XML but expects the full errMsg and retXml reply, so a reply holding only errMsg
	 * returns -32670 here.
	 */
	public final short uploadVipHistory(String xmlString)
	{
		state.reset();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("task", String.valueOf("uploadVipHistory")));
		params.add(new BasicNameValuePair("xmlString", xmlString));

		final String urlPrefix = "http://memo.example/";
		String url = urlPrefix + "UI/Mobile/Index.php";
		
		String[] retStr = new String[1];
		retStr[0] = "";
		short result = postForm(params, url, retStr);
		if (result != 0)
		{
			return result;
		}	
		
		return parseResponse(retStr[0]);
	}	

	/**
	 * Same request shape as getDiffNotes without lastsynctime; it is parsed as parseResponse would
	 * and never saves a sync time.
	 */
	public final short getNotesDiffInfo(int userId)
	{
		state.reset();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("task", String.valueOf("getNotesDiffInfo")));	
		params.add(new BasicNameValuePair("userid", String.valueOf(userId)));
		params.add(new BasicNameValuePair("syncfolder", String.valueOf(1)));

		final String urlPrefix = "http://memo.example/";
		String url = urlPrefix + "UI/Mobile/Index.php";
		
		String[] retStr = new String[1];
		retStr[0] = "";
		short result = postForm(params, url, retStr);
		if (result != 0)
		{
			return result;
		}

		Pattern pattern = Pattern.compile("errMsg:(.+);retXml:(.+)(\n|\r|\r\n)]?;", Pattern.DOTALL);

		Matcher matcher = pattern.matcher(retStr[0]);
		
		boolean findResult = matcher.find();
		if (findResult)
		{
			for (int i = 0; i <= matcher.groupCount(); i++) 
			{  
				if (i == 1)  
				{ 
					state.errMsg = matcher.group(i);
					if (state.errMsg.equals("ok") == true) { continue; }	
					
					findResult = false;
					break;
				}
				if (i == 2)  
				{ 
					state.retXml = matcher.group(i);
				}

			}	
		}
		
		if (!findResult)
		{
			return -32670;					
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Sends the login XML under task user and expects errMsg, mainID and userName, each ended by
	 * ;, on one line. For errMsg:ok;mainID:42;userName:ann; it sets mainId to 42 and username to
	 * ann and returns 0.
	 */
	public final short loginUser(String xmlString)
	{
		state.reset();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("task", String.valueOf("user"))); 
		params.add(new BasicNameValuePair("xmlString", xmlString));
	
		final String urlPrefix =  "http://memo.example/";		
		String url = urlPrefix + "UI/Mobile/Index.php";
		
		String[] retStr = new String[1];
		retStr[0] = "";

		short result = postForm(params, url, retStr);
		if (result != 0)
		{
			return result;
		}
		else
		{						
			Pattern pattern = Pattern.compile("errMsg:(.+);mainID:(.*);userName:(.*);");

			Matcher matcher = pattern.matcher(retStr[0]);
			if (matcher.find())
			{
				for (int i = 0; i <= matcher.groupCount(); i++) 
				{  
					if (i == 1)  
					{ 
						state.errMsg = matcher.group(i);
						if (state.errMsg.equals("ok") == true) { continue; }	
						
						return -32670;							
					}
					if (i == 2)  
					{ 
						// mainID must be decimal digits: an empty or other value makes
						// Integer.valueOf throw NumberFormatException, and nothing here catches
						// it.
						state.mainId = Integer.valueOf(matcher.group(i));
						continue;
					}
					if (i == 3)			   
					{ 
						state.username = matcher.group(i);
					}
				}	
			}
			else
			{
				return -32670;	
			}
		}

		return 0;
	}		

	/**
	 * Works like uploadNotes, but the pattern below uses DOTALL, so group 1 can span lines and
	 * runs to the last ; anywhere in the reply.
	 */
	public final short uploadVipAccount(String xmlString)
	{
		
		state.reset();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("task", String.valueOf("uploadVipAccount")));	
		params.add(new BasicNameValuePair("xmlString", xmlString));

		final String urlPrefix = "http://memo.example/";
		String url = urlPrefix + "UI/Mobile/Index.php";
		
		String[] retStr = new String[1];
		retStr[0] = "";
		
		short result = postForm(params, url, retStr);
		if (result != 0)
		{
			return result;
		}
		else
		{
			Pattern pattern = Pattern.compile("errMsg:(.+);", Pattern.DOTALL);
			
			Matcher matcher = pattern.matcher(retStr[0]);
			
			boolean findResult = matcher.find();
			if (findResult)
			{
				for (int i = 0; i <= matcher.groupCount(); i++) 
				{  
					if (i == 1)  
					{ 
						state.errMsg = matcher.group(i);
						if (state.errMsg.equals("ok") == true) { continue; }	
						
						findResult = false;					
					}
				}	
			}
			
			if (!findResult)
			{
				return -32670;					
			}
			else
			{
				return 0;
			}

		}	
	}
	
	/**
	 * Looks up the account for uname; on success parseResponse leaves the returned XML in
	 * state.retXml.
	 */
	public final short getVipAccount(String uname)
	{
		
		state.reset();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("task", String.valueOf("getVipAccount")));
		params.add(new BasicNameValuePair("username", uname));
		
		final String urlPrefix = "http://memo.example/";
		String url = urlPrefix + "UI/Mobile/Index.php";
		
		String[] retStr = new String[1];
		retStr[0] = "";
		
		short result = postForm(params, url, retStr);
		if (result != 0)
		{
			return result;
		}	
		
		return parseResponse(retStr[0]);
	}	

	/**
	 * Sends the caller's XML request with syncfolder 1; the reply XML lands in state.retXml.
	 */
	public final short getNoteRecs(String xmlStr)
	{
		state.reset();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("task", String.valueOf("getNoteRecs")));
		params.add(new BasicNameValuePair("xmlString", xmlStr));
		params.add(new BasicNameValuePair("syncfolder", String.valueOf(1)));

		final String urlPrefix = "http://memo.example/";
		String url = urlPrefix + "UI/Mobile/Index.php";
		
		String[] retStr = new String[1];
		retStr[0] = "";
		short result = postForm(params, url, retStr);
		if (result != 0)
		{
			return result;
		}
		
		return parseResponse(retStr[0]);
	}

	/**
	 * Sends the deletion XML with syncfolder 1 and checks only errMsg, using the same single-line
	 * greedy pattern as uploadNotes.
	 */
	public final short deleteRecsIncludeFolder(String xmlStr)
	{
		state.reset();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("task", String.valueOf("deleteRecsIncludeFolder")));
		params.add(new BasicNameValuePair("xmlString", xmlStr));
		params.add(new BasicNameValuePair("syncfolder", String.valueOf(1)));

		final String urlPrefix = "http://memo.example/";
		String url = urlPrefix + "UI/Mobile/Index.php";
		
		String[] retStr = new String[1];
		retStr[0] = "";

		short result = postForm(params, url, retStr);
		if (result != 0)
		{
			return result;
		}
		else
		{
			Pattern pattern = Pattern.compile("errMsg:(.+);");
			
			Matcher matcher = pattern.matcher(retStr[0]);
			
			boolean findResult = matcher.find();
			if (findResult)
			{
				for (int i = 0; i <= matcher.groupCount(); i++) 
				{  
					if (i == 1)  
					{ 
						state.errMsg = matcher.group(i);
						if (state.errMsg.equals("ok") == true) { continue; }	
						
						findResult = false;					
					}
				}	
			}
			
			if (!findResult)
			{
				return -32670;					
			}
			else
			{
				return 0;
			}

		}	
	}
}
