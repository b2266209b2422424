/*
 * Callback interface that receives the new keyboard height and the screen orientation.
 */
package com.jalmeto.weijuchuangxiang.richeditor.keyboard;

public interface KeyboardHeightObserver {

    void onKeyboardHeightChanged(int height, int orientation);
}
