/*
 * Stand-in for the ad network SDK's video surface (com.miui.zeus.mimo.sdk.video): the view type that
 * video templates hold.
 */
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class TextureVideoView extends TextureView {
    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
