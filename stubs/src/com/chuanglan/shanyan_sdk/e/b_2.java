/*
 * Every setter only appends its arguments, in call order, to a flat list, and no page is built
 * from it. Custom views are the exception: each view's click listener is replaced so that it calls
 * the callback with the view's own context. The title-bar and finish-on-click flags are ignored.
 */
package com.chuanglan.shanyan_sdk.e;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the one-key login SDK's auth page theme (call-site names): the builder a_2 keeps
 * the page's colours, texts, images, sizes, the two agreements and the custom views.
 */
public class b_2 {
    public final List<Object> settings;
    public final List<View> customViews;

    b_2(a_2 builder) {
        settings = new ArrayList<>(builder.settings);
        customViews = new ArrayList<>(builder.customViews);
    }

    public static class a_2 {
        final List<Object> settings = new ArrayList<>();
        final List<View> customViews = new ArrayList<>();

        private a_2 set(Object... values) {
            for (Object v : values) settings.add(v);
            return this;
        }

        public a_2 a(int color) { return set(color); }
        public a_2 a(float alpha) { return set(alpha); }
        public a_2 a(boolean hidden) { return set(hidden); }
        public a_2 a(String text) { return set(text); }
        public a_2 a(Drawable drawable) { return set(drawable); }
        public a_2 a(String name, String url) { return set(name, url); }
        public a_2 a(int baseColor, int linkColor) { return set(baseColor, linkColor); }
        public a_2 a(View view, boolean inTitleBar, boolean finishOnClick, OnCustomViewClick click) {
            customViews.add(view);
            view.setOnClickListener(v -> click.onClick(v.getContext(), v));
            return this;
        }
        public a_2 b(int color) { return set(color); }
        public a_2 b(boolean checked) { return set(checked); }
        public a_2 b(String text) { return set(text); }
        public a_2 b(Drawable drawable) { return set(drawable); }
        public a_2 b(String name, String url) { return set(name, url); }
        public a_2 c(int value) { return set(value); }
        public a_2 c(boolean value) { return set(value); }
        public a_2 c(Drawable drawable) { return set(drawable); }
        public a_2 d(int value) { return set(value); }
        public a_2 e(int value) { return set(value); }
        public a_2 f(int value) { return set(value); }
        public a_2 g(int value) { return set(value); }
        public a_2 h(int value) { return set(value); }
        public a_2 i(int value) { return set(value); }
        public a_2 j(int value) { return set(value); }
        public a_2 k(int value) { return set(value); }
        public a_2 l(int value) { return set(value); }
        public a_2 m(int value) { return set(value); }
        public a_2 n(int value) { return set(value); }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
