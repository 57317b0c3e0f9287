/*
 * Single-method callback for the server extra, so a lambda can implement it.
 */
package com.support.google;

public interface SdkListener {
    void onReceiveServerExtra(String extra);
}
