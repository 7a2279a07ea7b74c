/*
 * Looks up layout, id, drawable and dimen resources by name and type in the running app's package
 * through Resources.getIdentifier. It also measures the status bar, shows or hides the soft
 * keyboard for a view, and hashes text to a hex md5 string. Every helper is static and keeps no
 * state between calls.
 */
package com.netease.a13.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The account module finds its resources by name, so that it does not depend on one R class; and
 * keyboard, status bar and md5 helpers.
 */
public class CommomUtil {

    public static int getLayoutResourceId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getIdResourceId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getDrawableResourceId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    /**
     * getIdentifier returns 0 when the app's package has no resource of that name and type, and so
     * does every public lookup built on it.
     */
    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStatusBarHeight(Activity activity) {
        // The app's own package is searched first, so a status_bar_height dimen defined by the app
        // wins over the system's.
        int id = getResourceId(activity, "status_bar_height", "dimen");
        if (id == 0) {
            id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        }
        // The result is 0 when neither package defines the dimen; otherwise it is the size rounded
        // to whole pixels for the screen density.
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }

    public static void hideSoftInput(View view, Activity activity) {
        // A null view or activity makes the call do nothing.
        if (view == null || activity == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The window token ties the request to the view's window, and flag 0 hides the
            // keyboard without extra conditions.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        // The keyboard attaches to the focused view, so focus is taken before showing it.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // SHOW_IMPLICIT marks the request as not directly asked for by the user, so the system
            // may decline it.
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Lower-case hex md5 of the UTF-8 text, 32 characters.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number, so toString(16) has no minus sign,
            // but it also drops leading zero digits.
            String hex = new BigInteger(1, digest).toString(16);
            // Padding puts those zeros back: a digest starting with byte 0x0f gives 31 hex digits,
            // and one "0" is added in front to reach 32.
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
