/*
 * Builds and sends POST requests for a RequestTask and delivers the outcome back through a
 * Handler. The call path is send, then RequestRunnable on a new thread, then execute, then
 * doRequest. doRequest encodes the task's params, uses the carrier proxy on mobile networks, posts
 * to the configured URL and parses the JSON reply. Success and failure are posted to
 * ResponseHandler as codes 2 and 3 with the task as payload, so the task's callback runs on the
 * thread that created this sender.
 */
package com.dorvotro.password;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Message;
import android.util.Log;

import com.dorvotro.AppState;
import com.dorvotro.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestSender {
    Listener listener;
    /**
     * Created with Handler's no-argument constructor, so it is bound to the Looper of the thread
     * that builds this sender, and that thread must have one.
     */
    ResponseHandler handler;
    public InputStream responseStream;    
    public String apiPath;
    public String errorMessage;
    /**
     * Initializing this class starts that thread, because NetworkThread starts itself in its
     * constructor.
     */
    private static NetworkThread networkThread = new NetworkThread();
    public static BasicHttpParams httpParams;
    public static Pattern jsonPattern = Pattern.compile("json#jinghao(.+)", Pattern.DOTALL);
    public static Pattern errorPattern = Pattern.compile("errmsg#jinghao(.+)", Pattern.DOTALL);
    /**
     * Rewritten on every request with the URL last used; it is shared by all instances and
     * threads.
     */
    public static String baseUrl = "";
    
    public RequestSender() {
        handler = new ResponseHandler(this);
        responseStream = null;
        apiPath = "mobile/index.php";
        errorMessage = null;
    }
    
    /**
     * Posts a message instead of calling the callback directly, so callbacks run on the handler's
     * thread rather than the network thread.
     */
    private void sendToHandler(int what, Object data) {
        Message msg = handler.obtainMessage(what, data);
        handler.sendMessage(msg);
    }
    
    /**
     * Copies each map entry into a name/value pair in the map's iteration order; a null map throws
     * NullPointerException.
     */
    private static void addParams(List<NameValuePair> list, Map<String, String> map) {
        Set<Map.Entry<String, String>> p = map.entrySet();
        for(Map.Entry<String, String> e : p) {
            list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
    }
    
    /**
     * Each pair becomes a UTF-8 text part under its own name. An encoding failure ends the loop
     * and keeps the parts already added.
     */
    private static void addTextParts(List<NameValuePair> list, org.apache.http.entity.mime.MultipartEntity parts) {
        try {
            for (int i = 0; i < list.size(); i++) {
                String paramName = ((NameValuePair) list.get(i)).getName();
                new org.apache.http.entity.mime.content.StringBody("");
                parts.addPart(paramName, new org.apache.http.entity.mime.content.StringBody(((NameValuePair) list.get(i)).getValue(), Charset.forName("UTF-8")));
            }
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            ;
        }
    }
    
    /**
     * Every attached stream becomes a binary part named by its map key, and all of them use the
     * file name temp.jpg.
     */
    private static void addFileParts(Map<String, ByteArrayOutputStream> files, org.apache.http.entity.mime.MultipartEntity parts) {
        for (Map.Entry<String, ByteArrayOutputStream> e : files.entrySet()) {
            parts.addPart((String) e.getKey(), new org.apache.http.entity.mime.content.ByteArrayBody(((ByteArrayOutputStream) e.getValue()).toByteArray(), "temp.jpg"));
        }
    }
    
    /**
     * Returns true only when the server answers 200 with JSON whose errmsg is ok. Every other
     * outcome stores a message on the task and posts code 3. Exceptions other than
     * ClientProtocolException and IOException, such as one from a null task.params, propagate to
     * the caller.
     */
    private boolean doRequest(RequestTask task, HttpClient httpClient) {
        boolean result = false;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addParams(params, task.params);
        // The URL is looked up under the key mobileapi_url for the task's context, and a null or
        // empty result falls back to the built-in default.
        String url = com.analytics.agent.AnalyticsAgent.getValue(task.context, "mobileapi_url");
        if (url == null || url.equals("")) {
            url = "http://api.example/";
        }
        baseUrl = url;
        HttpPost httpRequest = new HttpPost(baseUrl);
        try {
            // Attaching files switches the body from URL-encoded form data to a multipart entity
            // that carries the same params as text parts.
            if (task.files != null) {
                org.apache.http.entity.mime.MultipartEntity parts = new org.apache.http.entity.mime.MultipartEntity(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);
                addTextParts(params, parts);
                addFileParts(task.files, parts);
                httpRequest.setEntity(parts);
            } else {
                httpRequest.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            }
            // Asks the server to close the connection after the response.
            httpRequest.setHeader("Connection", "close");
            // On mobile (non-WIFI) connections, route through the carrier's default proxy if one is set
            ProxyInfo proxyInfo = null;
            ConnectivityManager conMan = (ConnectivityManager) task.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMan != null) {
                NetworkInfo netInfo = conMan.getActiveNetworkInfo();
                if (netInfo != null) {
                    String connType = netInfo.getTypeName();
                    // Only a MOBILE type name qualifies. For example, WIFI skips the proxy lookup,
                    // and MOBILE with an empty default host also sends directly.
                    if (!connType.equalsIgnoreCase("WIFI") && 
                            connType.equalsIgnoreCase("MOBILE")) {
                        String proxyHost = Proxy.getDefaultHost();
                        if (proxyHost != null && !proxyHost.equals("")) {
                            proxyInfo = new ProxyInfo();
                            proxyInfo.setHost(proxyHost);
                            proxyInfo.setPort(Proxy.getDefaultPort());
                            proxyInfo.enable();
                        }
                    }
                }
            }
            if (proxyInfo != null && proxyInfo.isEnabled()) {
                HttpHost proxy = new HttpHost(proxyInfo.getHost(), proxyInfo.getPort());
                // The proxy is set on the client's own params, so it stays in force for later
                // requests made with the same client, such as NetworkHandler's retries.
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            int re_code = httpResponse.getStatusLine().getStatusCode();
            Log.d("qqqqqqqqqqqq", "re code:" + re_code);
            // Any other status, for example 404 or 500, is reported with the network-unstable
            // string.
            if (re_code == 200) {
                String responseValue = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                try {
                    JSONObject json = new JSONObject(responseValue);
                    // A reply without errmsg, or one that is not JSON, throws JSONException and is
                    // reported with the raw body as the message.
                    String errorMessage = json.getString("errmsg");
                    // Any errmsg other than ok becomes the failure message, and the method returns
                    // false.
                    if (!errorMessage.equals("ok")) {
                        task.message = errorMessage;
                        sendToHandler(3, task);
                        return false;
                    }
                    result = true;
                    // Both the parsed object and the raw body are kept on the task for the
                    // callback.
                    task.json = json;
                    task.responseText = responseValue;
                    sendToHandler(2, task);
                } catch (JSONException e) {
                    task.message = responseValue;
                    sendToHandler(3, task);
                }
            } else {
                task.message = AppState.getResources(task.context).getString(R.string.text_network_unstable);
                sendToHandler(3, task);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            task.message = AppState.getResources(task.context).getString(R.string.text_network_unstable);
            sendToHandler(3, task);
        } catch (IOException e) {
            e.printStackTrace();
            task.message = AppState.getResources(task.context).getString(R.string.text_network_unstable);
            sendToHandler(3, task);
        }
        return result;
    }
    
    public final RequestTask createTask() {
        return new RequestTask(this);
    }
    
    public final void send(RequestTask t) {
        // Every send starts its own thread and runs the request exactly once.
        Thread thread = new Thread(new RequestRunnable(this, t));
        thread.start();
    }
    
    /**
     * Runs the request synchronously and blocks on network I/O, so it belongs on a background
     * thread such as RequestRunnable's or NetworkHandler's.
     */
    public final boolean execute(RequestTask t, HttpClient c) {
        return doRequest(t, c);
    }
}
