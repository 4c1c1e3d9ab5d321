/*
 * Processes request tasks on NetworkThread's looper, one message at a time. Each task is retried
 * until RequestSender reports success, and is then removed from the thread's shared queue.
 */
package com.dorvotro.password;

import android.os.Handler;
import android.os.Message;

import org.apache.http.impl.client.DefaultHttpClient;

final class NetworkHandler extends Handler {
    final NetworkThread thread;

    NetworkHandler(NetworkThread t) {
        thread = t;
    }

    @Override
    public final void handleMessage(Message msg) {
        // One client is built per message from the thread's shared HTTP parameters, and every
        // retry of this task reuses it.
        DefaultHttpClient httpClient = new DefaultHttpClient(thread.params);
        // msg.obj must be a RequestTask; any other object throws ClassCastException here.
        RequestTask task = (RequestTask) msg.obj;
        boolean flag = false;
        // Retry every 3 seconds until the request succeeds
        do {
            flag = thread.requestSender.execute(task, httpClient);
            try {
                // The 3-second pause happens only after a failed attempt, so a first-try success
                // returns without sleeping.
                if (!flag) {
                    NetworkThread.sleep(3000L);
                }
            } catch (Exception localException) {
                ;
            }
        } while (!flag);
        // Removal synchronizes on thread.lock, the monitor that guards queue.
        synchronized (thread.lock) {
            thread.queue.remove(task);
        }
        super.handleMessage(msg);
    }
}
