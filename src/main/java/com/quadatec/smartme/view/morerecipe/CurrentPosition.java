/*
 * Callback telling a listener whether a touch ended on the right side.
 */
package com.quadatec.smartme.view.morerecipe;

public interface CurrentPosition {
    void isRight(boolean isRight);
}
