/*
 * Stand-in for the ad network SDK's app facts row (com.miui.zeus.mimo.sdk.view): name, developer and
 * version, and the privacy and permission links, which it hands to its listener with their URLs.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {
    public interface g {
        void a(android.view.View view, String privacyUrl);

        void b(android.view.View view, String permissionUrl);
    }

    public g listener;
    public int textColor = 0xff333333;

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }

    /** Shows the facts; the two links call the listener. */
    public void a(String name, String developer, String version, final String privacy, final String permission,
                  boolean showLinks, boolean shadow) {
        removeAllViews();
        for (String fact : new String[]{name, developer, version}) {
            if (fact != null) {
                addFact(fact);
            }
        }
        if (showLinks) {
            addFact("Privacy").setOnClickListener(v -> {
                if (listener != null) {
                    listener.a(v, privacy);
                }
            });
            addFact("Permissions").setOnClickListener(v -> {
                if (listener != null) {
                    listener.b(v, permission);
                }
            });
        }
        if (shadow) {
            for (int i = 0; i < getChildCount(); i++) {
                ((TextView) getChildAt(i)).setShadowLayer(2, 1, 1, 0x80000000);
            }
        }
    }

    TextView addFact(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(textColor);
        view.setPadding(8, 0, 8, 0);
        addView(view);
        return view;
    }
}
