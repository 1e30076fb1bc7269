/*
 * Finds resource ids by name in the app's package (Resources.getIdentifier); 0 when not found.
 */
package com.welbetec.gaeagame.base.android.utils;

import android.content.Context;

public class GaeaGameRhelperUtil {

    /**
     * getIdentifier searches the app's own package by name and type. It returns 0 when nothing
     * matches, and passing 0 on to inflate or getString throws Resources.NotFoundException.
     */
    private static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Each public method only fixes the type folder. For example, a name "x" passed here is looked
     * up as layout/x, and passed to getStringResIDByName as string/x.
     */
    public static int getLayoutResIDByName(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return find(context, name, "id");
    }

    public static int getStringResIDByName(Context context, String name) {
        return find(context, name, "string");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return find(context, name, "drawable");
    }

    public static int getAnimResIDByName(Context context, String name) {
        return find(context, name, "anim");
    }

    public static int getColorResIDByName(Context context, String name) {
        return find(context, name, "color");
    }

    public static int getStyleIdByName(Context context, String name) {
        return find(context, name, "style");
    }
}
