/*
 * Stand-in for the ad network SDK's obfuscated video ad view (c.a.a.a.a.n): the ad it plays, its mute
 * state (f) and its listener. No video decoder is behind it.
 */
package c.a.a.a.a.n;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class a_2 extends FrameLayout {
    public interface i11Ii1I1_2 {
        void a();

        void b();

        void e();

        void b(boolean mute);

        void a(int position, int duration);

        void d();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    public boolean f;
    public BaseAdInfo adInfo;
    public i11Ii1I1_2 listener;

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setOnVideoAdListener(i11Ii1I1_2 listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        f = mute;
    }
}
