/*
 * RequestSender.send runs this on a new thread. It builds a client from the static
 * RequestSender.httpParams, runs the task once and ignores the boolean result, with no retry.
 */
package com.dorvotro.password;

import org.apache.http.impl.client.DefaultHttpClient;

final class RequestRunnable implements Runnable {
    final RequestSender sender;
    private final RequestTask task;
    
    RequestRunnable(RequestSender s, RequestTask t) {
        sender = s;
        task = t;
    }
    
    @Override
    public final void run() {
        DefaultHttpClient httpClient = new DefaultHttpClient(RequestSender.httpParams);
        sender.execute(task, httpClient);
    }
}
