/*
 * Holds a context's display density and multiplies dp values by it. Many equally behaving entry
 * points all lead to from and dpToPx. The static part sets view ids and tags and builds
 * StateListDrawable backgrounds. Each such background is a pressed-state drawable over a default
 * one, either a flat ColorDrawable or a GradientDrawable with a corner radius and an optional
 * stroke. Every alias forwards unchanged, so a change to the core method changes them all.
 */
package com.my.target;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Converts dp to pixels for one display and builds the ids, tags and pressed-state backgrounds
 * of the ad views.
 */
public final class ViewHelper {
    /**
     * Pixels per dp, read once at creation; a helper made before a density change keeps the old
     * value.
     */
    private final float density;

    private ViewHelper(@NonNull Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Every call builds a new helper; obtain, forContext and with all forward here.
     */
    public static ViewHelper from(@NonNull Context context) {
        return new ViewHelper(context);
    }

    public static ViewHelper obtain(@NonNull Context context) {
        return from(context);
    }

    public static ViewHelper forContext(@NonNull Context context) {
        return from(context);
    }

    public static ViewHelper with(@NonNull Context context) {
        return from(context);
    }

    public int dpToPx(int dp) {
        // Rounds to the nearest pixel. For example, 3 dp at density 1.5 is 4.5, which rounds to 5;
        // 1 dp at density 0.75 is 0.75, which rounds to 1.
        return Math.round(dp * density);
    }

    public int dp(int dp) {
        return dpToPx(dp);
    }

    public int scale(int dp) {
        return dpToPx(dp);
    }

    /**
     * Builds a new helper on each call, so the density is read again every time.
     */
    public static int dpToPx(int dp, @NonNull Context context) {
        return from(context).dpToPx(dp);
    }

    public static int convertDpToPx(int dp, @NonNull Context context) {
        return dpToPx(dp, context);
    }

    public static int generateViewId() {
        // View.generateViewId needs API 17 or later.
        return View.generateViewId();
    }

    public static int generateId() {
        return generateViewId();
    }

    /** Names a view for tests and layout dumps, leaving its content description to the views. */
    public static void setDebugId(@NonNull View view, String name) {
        // The tag slot holds one object, so this replaces any earlier tag, and a later setTag
        // replaces the name.
        view.setTag(name);
    }

    public static void tagView(@NonNull View view, String name) {
        setDebugId(view, name);
    }

    public static void setTestTag(@NonNull View view, String name) {
        setDebugId(view, name);
    }

    public static void setViewName(@NonNull View view, String name) {
        setDebugId(view, name);
    }

    /** A background of one colour that turns to the pressed colour while the view is held. */
    public static void setSelectorBackground(@NonNull View view, int color, int pressedColor) {
        // Two separate ColorDrawables are used, so the two states never share one drawable.
        view.setBackground(selector(new ColorDrawable(color), new ColorDrawable(pressedColor)));
    }

    public static void applyBackground(@NonNull View view, int color, int pressedColor) {
        setSelectorBackground(view, color, pressedColor);
    }

    public static void setClickColors(@NonNull View view, int color, int pressedColor) {
        setSelectorBackground(view, color, pressedColor);
    }

    public static void setPressedBackground(@NonNull View view, int color, int pressedColor) {
        setSelectorBackground(view, color, pressedColor);
    }

    public static void setViewStyle(@NonNull View view, int color, int pressedColor) {
        setSelectorBackground(view, color, pressedColor);
    }

    public static void setButtonBackground(@NonNull View view, int color, int pressedColor) {
        setSelectorBackground(view, color, pressedColor);
    }

    /** As {@link #setSelectorBackground} with rounded corners of the given radius in pixels. */
    public static void applyRoundedBackground(@NonNull View view, int color, int pressedColor, int radius) {
        // A border width of 0 makes shape skip the stroke, so the border colour of 0 is never
        // drawn.
        applyBorderedBackground(view, color, pressedColor, 0, 0, radius);
    }

    public static void applyButtonBackground(@NonNull View view, int color, int pressedColor, int radius) {
        applyRoundedBackground(view, color, pressedColor, radius);
    }

    public static void setRoundedBackground(@NonNull View view, int color, int pressedColor, int radius) {
        applyRoundedBackground(view, color, pressedColor, radius);
    }

    public static void applyButtonColors(@NonNull View view, int color, int pressedColor, int radius) {
        applyRoundedBackground(view, color, pressedColor, radius);
    }

    /** As {@link #applyRoundedBackground} with a border of the given colour and width. */
    public static void applyBorderedBackground(@NonNull View view, int color, int pressedColor,
                                               int borderColor, int borderWidth, int radius) {
        // Two shapes are built because one GradientDrawable holds one fill colour. Both share the
        // border and the radius, so the outline stays the same while pressed.
        view.setBackground(selector(shape(color, borderColor, borderWidth, radius),
                shape(pressedColor, borderColor, borderWidth, radius)));
    }

    public static void setBorderedBackground(@NonNull View view, int color, int pressedColor,
                                             int borderColor, int borderWidth, int radius) {
        applyBorderedBackground(view, color, pressedColor, borderColor, borderWidth, radius);
    }

    private static GradientDrawable shape(int color, int borderColor, int borderWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // Only a positive width draws a border; zero or a negative width leaves the shape without
        // a stroke.
        if (borderWidth > 0) {
            drawable.setStroke(borderWidth, borderColor);
        }
        return drawable;
    }

    private static StateListDrawable selector(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters. StateListDrawable picks the first state set that matches, and the empty
        // set matches every state, so adding it first would hide the pressed drawable.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
