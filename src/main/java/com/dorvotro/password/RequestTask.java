/*
 * Mutable record for one request. The caller fills context, params, optional files and callback.
 * doRequest then fills json and responseText on success, or message on failure.
 */
package com.dorvotro.password;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONObject;

public final class RequestTask {
    public ResultCallback callback;
    public Context context;
    public Map<String, String> params;
    public Map<String, ByteArrayOutputStream> files;
    public String responseText;
    public String message;
    public JSONObject json;
    final RequestSender owner;
    
    public RequestTask(RequestSender s) {
        owner = s;
    }
}
