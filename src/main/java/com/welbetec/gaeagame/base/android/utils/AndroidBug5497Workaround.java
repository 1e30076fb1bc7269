/*
 * Keeps a full-screen layout usable while the soft keyboard is open, where adjustResize does
 * nothing: on each layout pass it measures the window's visible frame and shrinks the view to it
 * while the keyboard covers part of the screen, and gives the view its own height back after.
 */
package com.welbetec.gaeagame.base.android.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    private final View mChild;
    private int usableHeightPrevious;
    private int originalHeight;
    private boolean resized;

    /** Works on the activity's content view (the layout given to setContentView). */
    public static void assistActivity(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        assistActivity(child != null ? child : content);
    }

    public static void assistActivity(View view) {
        new AndroidBug5497Workaround(view);
    }

    private AndroidBug5497Workaround(View view) {
        mChild = view;
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChild();
            }
        });
    }

    private void possiblyResizeChild() {
        ViewGroup.LayoutParams params = mChild.getLayoutParams();
        if (params == null) {
            return;
        }
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeightNow;
        int fullHeight = mChild.getRootView().getHeight();
        int keyboardHeight = fullHeight - usableHeightNow;
        if (keyboardHeight > fullHeight / 4) {
            if (!resized) {
                originalHeight = params.height;
                resized = true;
            }
            params.height = usableHeightNow;
        } else if (resized) {
            params.height = originalHeight;
            resized = false;
        } else {
            return;
        }
        mChild.requestLayout();
    }
}
