// Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: the callback of
// login and send.
package com.easemob;

/**
 * Result of an asynchronous chat call.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
