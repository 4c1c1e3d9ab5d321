/*
 * Turns RequestSender's posted messages back into ResultCallback calls on the thread whose Looper
 * it was created with. Code 2 calls onSuccess and code 3 calls onFailure, each with the
 * RequestTask carried in msg.obj.
 */
package com.dorvotro.password;

import android.os.Handler;
import android.os.Message;

final class ResponseHandler extends Handler {
    final RequestSender sender;
    
    public ResponseHandler(RequestSender s) {
        sender = s;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        RequestTask task = (RequestTask) msg.obj;
        // A task with no callback is ignored for every message code, so a request sent without one
        // finishes silently.
        if (task.callback != null) {
            switch (msg.what) {
            case 2:
                task.callback.onSuccess(task);
                break;
            case 11:
                if (sender.listener != null) {
                    Listener listener = sender.listener;
                    int arg1 = msg.arg1;
                }
                break;
            case 12:
                if (sender.listener != null) {
                    Listener listener = sender.listener;
                    int arg1 = msg.arg1;
                }
                break;
            case 3:
                task.callback.onFailure(task);
                break;
            case 13:
                if (sender.listener != null) {
                    Listener listener = sender.listener;
                    Object data = msg.obj;
                }
            }
        }
    }
}
