/*
 * Builds a native ad view whose background, title and media areas are sized and placed from a JSON
 * layout that ContentFetcher returns. initViews creates the child views, stacks them in one root
 * frame and registers their ids with an AdViewHolder builder. isAdReady later reads the layout,
 * places this view at the bounding box of all areas and places each child relative to that box. It
 * then attaches the logo to the media frame. setImageViewParams or setMediaViewParams fill the
 * media frame with the creative.
 */
package ad.pairview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.item.view.AdViewHolder;
import ad.item.view.VideoAdItem;
import ad.banner.widget.BannerAdView;

import app.asset.secure.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdTemplateView extends BannerAdView {

    /**
     * Created in initViews; every other method here dereferences these fields, so initViews must
     * have run first.
     */
    public FrameLayout rootFrame, mediaFrame;

    public LinearLayout logoLayout;
    public View backgroundView;
    public TextView titleView;

    /**
     * Only logs the item; the view tree is built in initViews, not here.
     */
    public NativeAdTemplateView(@NonNull Context context, VideoAdItem videoAdItem) {
        super(context, videoAdItem);
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 94) + videoAdItem);
    }

    @Override
    public boolean isAdReady() {
        // Only JSONException is caught, so a malformed or missing layout skips positioning but
        // still reaches the logo setup and returns true.
        try {
            String stData = ContentFetcher.getString(HexDecryptUtils.decrypt(new byte[]{}, 74));
            JSONObject object = new JSONObject(stData);
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 102) + stData);
            JSONObject bdObj = object.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 142));
            JSONArray arrItems = object.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 45));
            // Layout is applied only when the array has at least one entry and the media object
            // exists; otherwise the children keep their initViews parameters.
            if(arrItems != null && arrItems.length() > 0 && bdObj != null) {
                JSONObject viewOne = arrItems.optJSONObject(0);
                JSONObject viewTwo = null;
                int twoLeft, twoTop, twoBottom, twoRight, twoWidth, twoHeight;
                // A second array entry is optional and styles the title view; without it the title
                // copies the first entry's geometry.
                if (arrItems.length() > 1) {
                    viewTwo = arrItems.optJSONObject(1);
                    if(viewTwo != null) {
                        String bgColor = viewTwo.optString(HexDecryptUtils.decrypt(new byte[]{}, 239));
                        // A color is applied only when the string is non-empty and contains the
                        // checked substring; otherwise the view stays transparent from initViews.
                        if(!TextUtils.isEmpty(bgColor) && bgColor.contains(Base64DecryptUtils.decrypt(new byte[]{}, 165))) {
                            titleView.setBackgroundColor(Color.parseColor(bgColor));
                        }
                    }
                }
                String bgColor = viewOne.optString(Base64DecryptUtils.decrypt(new byte[]{}, 249));
                if(!TextUtils.isEmpty(bgColor) && bgColor.contains(HexDecryptUtils.decrypt(new byte[]{}, 41))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgColor));
                }
                // optInt yields 0 for absent keys, so a missing coordinate or size places that
                // edge at 0.
                int bdLeft = bdObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 128));
                int bdTop = bdObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 90));
                int bdWidth = bdObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                int bdHeight = bdObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 199));

                int oneLeft = viewOne.optInt(HexDecryptUtils.decrypt(new byte[]{}, 61));
                int oneTop = viewOne.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 195));
                int oneWidth = viewOne.optInt(HexDecryptUtils.decrypt(new byte[]{}, 182));
                int oneHeight = viewOne.optInt(HexDecryptUtils.decrypt(new byte[]{}, 54));
                // Right and bottom edges are derived so the areas can be merged into one box
                // below.
                int oneRight = oneLeft + oneWidth;
                int oneBottom = oneTop + oneHeight;

                if(viewTwo != null) {
                    twoLeft = viewTwo.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 152));
                    twoTop = viewTwo.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 18));
                    twoWidth = viewTwo.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 162));
                    twoHeight = viewTwo.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 62));
                    twoRight = twoLeft + twoWidth;
                    twoBottom = twoTop + twoHeight;
                }else {
                    // Copying view one keeps the bounding box unchanged when no second view is
                    // described.
                    twoLeft = oneLeft;
                    twoTop = oneTop;
                    twoBottom = oneBottom;
                    twoRight = oneRight;
                    twoWidth = oneWidth;
                    twoHeight = oneHeight;
                }

                // bounding box of both views and the media area
                int finalLeft = Math.min(Math.min(oneLeft, twoLeft), bdLeft);
                // Example: view one at left 10, top 20, 100x50, no view two, media at left 0, top
                // 80, 200x100 gives left 0, top 20, right 200, bottom 180.
                int finalTop = Math.min(Math.min(oneTop, twoTop), bdTop);
                int finalRight = Math.max(Math.max(oneRight, twoRight), bdLeft + bdWidth);
                int finalBottom = Math.max(Math.max(oneBottom, twoBottom), bdTop + bdHeight);
                // With the example numbers this gives a 200x160 box.
                int finalWidth = finalRight - finalLeft;
                int finalHeight = finalBottom - finalTop;

                // Margins place this view inside a parent FrameLayout at the box's absolute
                // position.
                FrameLayout.LayoutParams imparams = new FrameLayout.LayoutParams(finalWidth, finalHeight);
                imparams.topMargin = finalTop;
                imparams.leftMargin = finalLeft;
                this.setLayoutParams(imparams);

                FrameLayout.LayoutParams oneParams = new FrameLayout.LayoutParams(oneWidth, oneHeight);
                // Children use offsets from the box's corner; in the example view one gets top 0,
                // left 10.
                oneParams.topMargin = oneTop - finalTop;
                oneParams.leftMargin = oneLeft - finalLeft;
                backgroundView.setLayoutParams(oneParams);

                FrameLayout.LayoutParams twoParams = new FrameLayout.LayoutParams(twoWidth, twoHeight);
                twoParams.topMargin = twoTop - finalTop;
                twoParams.leftMargin = twoLeft - finalLeft;
                titleView.setLayoutParams(twoParams);

                FrameLayout.LayoutParams bdParams = new FrameLayout.LayoutParams(bdWidth, bdHeight);
                // In the example the media frame gets top 60, left 0, so it sits below view one
                // within the same box.
                bdParams.topMargin = bdTop - finalTop;
                bdParams.leftMargin = bdLeft - finalLeft;
                mediaFrame.setLayoutParams(bdParams);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not the layout was applied, pinning the logo to the bottom-right corner
        // of the media frame.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // logoLayout gains a parent here, so this method must run only once per instance; Android
        // rejects adding a view that already has a parent.
        mediaFrame.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
        // Each call appends to the base class's addedViews list, so repeated calls would add
        // duplicates.
        addedViews.add(backgroundView);
        addedViews.add(mediaFrame);
        addedViews.add(titleView);
        return true;
    }

    @Override
    public void initViews() {
        // All views share this view's context; rootFrame is the only direct child of this view.
        mediaFrame = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        rootFrame = new FrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Insertion order sets drawing order: the media frame is drawn first, the background above
        // it and the title on top.
        rootFrame.addView(mediaFrame);
        rootFrame.addView(backgroundView);
        rootFrame.addView(titleView);
        // rootFrame wraps its children, so its size follows the child layout parameters set in
        // isAdReady.
        this.addView(rootFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // These ids are what the AdViewHolder builder uses to locate the views inside rootFrame.
        mediaFrame.setId(R.id.fl_ad_image_ctn);
        backgroundView.setId(R.id.fl_ad_bg);
        titleView.setId(R.id.tv_ad_title);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        logoLayout.setId(R.id.ll_ad_logo);
        // The builder maps its roles to these ids and is kept as adListener for the base class.
        AdViewHolder.AdViewHolderBuilder builder = new AdViewHolder.AdViewHolderBuilder(rootFrame);
        builder.setIconId(R.id.tv_ad_title);
        builder.setDescriptionId(R.id.fl_ad_image_ctn);
        builder.setCloseId(R.id.ll_ad_logo);
        adListener = builder;
    }

    @Override
    public String getAdType() {
        // Returns a fixed string decrypted on each call.
        return HexDecryptUtils.decrypt(new byte[]{}, 141);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // FIT_CENTER keeps the bitmap's aspect ratio inside the media area.
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setId(R.id.iv_ad_image);
        iv.setImageBitmap(bitmap);
        // MATCH_PARENT plus CENTER makes the image fill the media frame sized in isAdReady.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaFrame.addView(iv, params);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The supplied media view fills and centers in the media frame the same way as the bitmap
        // path.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaFrame.addView(mediaView, params);
    }
}
