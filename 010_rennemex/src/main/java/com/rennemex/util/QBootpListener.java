/*
 * Receives each BOOTP exchange's outcome; errorMessage explains any failure.
 */
package com.rennemex.util;

public interface QBootpListener {

    void qBootpResult(boolean success, String errorMessage);

}
