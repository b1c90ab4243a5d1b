/*
 * Single-method callback through which a share call reports its outcome.
 */
package com.obvator.androidsupport.share;

/**
 * Hears the result of one share: whether it succeeded, and the error if one was given.
 */
public interface ShareResponseListener {
    void shareResponse(boolean isSuccess, Exception e);
}
