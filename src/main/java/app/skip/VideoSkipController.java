/*
 * Drives an ad video's countdown overlay. createView inflates a layout once, finds the countdown
 * text and mute button, and registers itself as the button's click listener and the player's video
 * listener. Progress then arrives through a(int, int), which stores the times and shows the
 * remaining seconds, adding a suffix when the ad info allows a skip. Start and end callbacks keep
 * videoEnded current for isSkippable. a(int, int) and setMuted use the views without null checks,
 * so they rely on createView having run.
 */
package app.skip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.a.a.a.a.n.a_2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.util.ResourceUtils2;
import ad.util.ViewUtils;

public class VideoSkipController implements a_2.i11Ii1I1_2 , View.OnClickListener {
    public Context context;
    public long currentTime = 0;
    public long totalDuration = 0;

    public a_2 adPlayer;
    public TextView countdownText;
    public ImageView muteButton;
    public boolean videoEnded;
    public View countdownView;

    public VideoSkipController(Context context, a_2 player) {
        this.context = context;
        adPlayer=player;
    }

    public void createView(ViewGroup contentContainer){
        // The guard makes repeat calls no-ops, so views and listeners are set up only once.
        if(countdownView == null) {
            countdownView = ViewUtils.inflateWithGroup(context, ResourceUtils2.getIdentifierForId(HexDecryptUtils.decrypt(new byte[]{},45)), contentContainer);
            countdownText=(TextView) ViewUtils.findViewWithClickArea(countdownView,ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{},8)), ClickAreaType.TYPE_COUNTDOWN);
            muteButton=(ImageView) ViewUtils.findViewById(countdownView,ResourceUtils2.getIdentifierForDimen(HexDecryptUtils.decrypt(new byte[]{},1)));
            muteButton.setOnClickListener(this);
            adPlayer.setOnVideoAdListener(this);
        }
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

    @Override
    public void e() {
        // The null check covers this callback arriving before createView.
        if(muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void b(boolean mute) {
        setMuted(mute);
    }

    @Override
    public void a(int currentTime, int totalDuration) {
        this.currentTime = currentTime;
        this.totalDuration = totalDuration;
        // Shows the remaining milliseconds rounded to whole seconds and never negative: with a
        // total of 30000 and a current time of 12400, 17600 becomes 18.
        String txt = Math.round(Math.max(totalDuration - currentTime, 0) / 1000.0) + HexDecryptUtils.decrypt(new byte[]{},35);
        if (canShowSkip()) {
            txt += Base64DecryptUtils.decrypt(new byte[]{},27);
        }
        countdownText.setText(txt);
    }

    public boolean canShowSkip() {
        // Returns false when the player or its ad info is missing; otherwise the ad info decides,
        // using the stored times and two fixed values of 30.
        if (adPlayer == null) return false;
        BaseAdInfo baseAdInfo = adPlayer.getAdInfo();
        if (baseAdInfo == null) return false;
        return baseAdInfo.isShowSkipButton(currentTime, totalDuration, 30, 30, false);
    }

    @Override
    public void d() {

    }

    @Override
    public void onVideoStart() {
        videoEnded = false;
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }

    public void setSkipClickListener(View.OnClickListener listener) {
        if(countdownText != null) {
            countdownText.setOnClickListener(listener);
        }
    }

    /**
     * Determine if the video is skippable
     *
     * @return true if video ended or play progress is at least 30s
     */
    public boolean isSkippable() {
        // Uses a fixed 30000 ms of play, separate from the ad-info rule in canShowSkip.
        return videoEnded || currentTime >= 30 * 1000L;
    }

    public void setMuted(boolean mute) {
        adPlayer.setMute(mute);
        // The button is selected when sound is on, which is the inverse of the mute flag.
        muteButton.setSelected(!mute);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the view whose id matches the looked-up resource act; any other view is
        // ignored.
        if (v.getId() == ResourceUtils2.getIdentifierForDimen(Base64DecryptUtils.decrypt(new byte[]{},76))) {
            setMuted(!adPlayer.f);
        }
    }
}
