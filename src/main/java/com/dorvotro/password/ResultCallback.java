/*
 * Outcome callback for a RequestTask, called on ResponseHandler's thread with the finished task.
 */
package com.dorvotro.password;

public abstract interface ResultCallback {
    void onSuccess(RequestTask t);
    void onFailure(RequestTask t);
}
