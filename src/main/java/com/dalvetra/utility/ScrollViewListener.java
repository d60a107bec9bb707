/*
 * Callback receiving a CustomScrollView's new and previous scroll offsets.
 */
package com.dalvetra.utility;

public interface ScrollViewListener {
    void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldX, int oldY);
}
