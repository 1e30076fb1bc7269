/*
 * Shows a short toast with the given text.
 */
package com.soltaza.wrapper.util;

import android.content.Context;
import android.widget.Toast;

public class HJToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
