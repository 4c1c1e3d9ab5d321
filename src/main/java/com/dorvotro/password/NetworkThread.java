/*
 * Background thread that starts itself when constructed, prepares a Looper and installs a
 * NetworkHandler, so messages sent to its handler run serially off the caller's thread. The HTTP
 * parameters (HTTP/1.0, 30-second connect and read timeouts), the RequestSender, and the queue
 * with its lock are all read by that handler.
 */
package com.dorvotro.password;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;

final class NetworkThread extends Thread {
    BasicHttpParams params;
    RequestSender requestSender;
    private int connectTimeout = 30000;
    private int socketTimeout = 30000;
    List queue;
    byte[] lock;
    /**
     * Stays null until run() executes on the new thread, so a reader right after construction can
     * still see null.
     */
    public Handler handler;

    public NetworkThread() {
        queue = new ArrayList();
        // A zero-length array that serves only as the monitor for queue.
        lock = new byte[0];
        handler = null;
        params = new BasicHttpParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_0);
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        requestSender = new RequestSender();
        // start() comes last so every field is set before run() and the handler use this object.
        start();
    }

    @Override
    public final void run() {
        Looper.prepare();
        handler = new NetworkHandler(this);
        Looper.loop();
    }
}
