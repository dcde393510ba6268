/*
 * Two-outcome listener: onSuccess when an operation works, onFail otherwise.
 */
package com.quadatec.smartme.common;

public interface CallBack {
    void onSuccess();

    void onFail();
}
