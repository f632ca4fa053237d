/*
 * Builds a floating ad whose position and size come from four values read through adTracker.
 * initViews creates the content frame, the media frame and the logo row and registers ids with the
 * holder builder, but it attaches only the content frame. isAdReady then attaches the other two,
 * lays a full-size GIF view and a close button over them, and places the whole view with margins.
 * setImageViewParams and setMediaViewParams fill the media frame at full size.
 */
package ad.pairview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.AspectRatioFrameLayout;

import ad.item.view.VideoAdItem;
import ad.banner.widget.BannerAdView;
import ad.item.view.AdViewHolder.AdViewHolderBuilder;
import app.device.ids.DeviceInfo;
import pl.droidsonroids.gif.GifImageView;

public class GifAdView extends BannerAdView {
    public FrameLayout contentFrame;
    public AspectRatioFrameLayout mediaView;
    public LinearLayout logoLayout;

    public GifAdView(@NonNull Context context, @NonNull VideoAdItem videoAdItem) {
        super(context, videoAdItem);
    }

    @Override
    public boolean isAdReady() {
        // Each value goes through Integer.parseInt, so a null or non-numeric value throws
        // NumberFormatException before anything is laid out. The first two values become the left
        // and top margins, and the last two become the outer width and height.
        int xPosition = Integer.parseInt(adTracker.readValue(Base64DecryptUtils.decrypt(new byte[]{}, 4)));
        int yPosition = Integer.parseInt(adTracker.readValue(Base64DecryptUtils.decrypt(new byte[]{}, 49)));
        int adWidth = Integer.parseInt(adTracker.readValue(Base64DecryptUtils.decrypt(new byte[]{}, 209)));
        int adHeight = Integer.parseInt(adTracker.readValue(HexDecryptUtils.decrypt(new byte[]{}, 159)));
        // The 2 dp value is the margin used on every side, and the 15 dp value is the close
        // button's width and height.
        int padding = DeviceInfo.dp2px(getContext(), 2.0F);
        int topPadding = DeviceInfo.dp2px(getContext(), 15.0F);
        // The media frame is 6/5 as tall as the ad is wide, using integer division: a width of 250
        // gives 300.
        int iconHeight = adWidth * 6 / 5;
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(adWidth, iconHeight);
        contentParams.gravity = Gravity.CENTER;
        contentParams.setMargins(padding, padding, padding, padding);
        // mediaView gets its parent here, so calling this method a second time would make addView
        // throw IllegalStateException.
        contentFrame.addView(mediaView, contentParams);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        contentFrame.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);

        // Added after the media frame and logo row at full size, this GIF view draws on top of
        // both.
        GifImageView iconImage = new GifImageView(getContext());
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        iconImage.setBackgroundResource(R.drawable.ic_emoji_form_barrage);
        contentFrame.addView(iconImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView closeBtn = new ImageView(getContext());
        closeBtn.setImageResource(R.drawable.item_np_num_cine_num);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(topPadding, topPadding);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParams.setMargins(padding, padding, padding, padding);
        // Added last, the close button sits above every other child at the top right.
        contentFrame.addView(closeBtn, closeParams);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GifAdView.this.close();
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
        layoutParams.topMargin = yPosition;
        layoutParams.leftMargin = xPosition;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void initViews() {
        contentFrame = new FrameLayout(getContext());
        mediaView = new AspectRatioFrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The ids passed to the builder below belong to the media frame and the logo row, which
        // join contentFrame only when isAdReady runs.
        contentFrame.setId(R.id.news_root_frame);
        mediaView.setId(R.id.jdAutoCompleteTextView);
        logoLayout.setId(R.id.setting_lock_layout);
        addView(contentFrame);
        addedViews.add(contentFrame);
        AdViewHolderBuilder holderBuilder = new AdViewHolderBuilder(contentFrame);
        holderBuilder.setDescriptionId(R.id.jdAutoCompleteTextView);
        holderBuilder.setCloseId(R.id.setting_lock_layout);
        adListener = holderBuilder;
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 44);
    }

    @Override
    public void setImageViewParams(Bitmap iconBitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(iconBitmap);
        mediaView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View createdView) {
        mediaView.addView(createdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
