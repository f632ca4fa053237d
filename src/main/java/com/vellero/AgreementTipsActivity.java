/*
 * Shows a centered consent prompt that must be answered with a button. Agreeing records consent
 * through ConsentHelper and calls its listener's onAgree; declining records a decline and calls
 * onClose; both paths finish the activity. onCreate builds the page from SplashManager settings
 * (orientation, permission tips from its tokens, an age badge from its saved count) and from
 * RemoteConfig's result code, which decides whether the cancel button shows and whether closing
 * first opens a second confirmation dialog. The page and that dialog both show rich text from
 * createSpannableString, whose clickable ranges report taps with companyIndex.
 */
package com.vellero;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.DeviceUtils;
import app.asset.secure.LogUtils;
import app.net.request.RemoteConfig;
import app.remote.config.SplashManager;
import app.startup.bootstrap.HttpHelper;
import app.consent.ConsentHelper;
import app.consent.dialog.AgreementDialog;

/**
 * Serves as the click listener for its own three buttons and the age badge. onClick tells them
 * apart by the Integer tag set in onCreate, and falls back to the view id for the badge, which has
 * no tag.
 */
public class AgreementTipsActivity extends FragmentActivity implements OnClickListener {
    /**
     * Root layout found in onCreate. showCancelDialog makes it INVISIBLE, so it keeps its space,
     * and the dialog's return paths make it VISIBLE again, so it must be set before that method
     * runs.
     */
    private View rootView = null;
    /**
     * Latest dialog from showCancelDialog. Its button listeners read this field, which is assigned
     * before the dialog is shown, so it is set before any of them can fire.
     */
    private Dialog cancelDialog;
    /**
     * SplashManager's saved count, read in onCreate; it picks the age badge image and is passed to
     * getActionLabel when the badge is tapped.
     */
    public int flag = 0;
    /**
     * Taken from the launch intent, defaulting to 0 when the extra is absent; the clickable spans
     * pass it to RemoteConfig's report calls at tap time.
     */
    public int companyIndex = 0;
    private ImageView ageAppropriateTips;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 51);

    /**
     * Decline path: the decline is recorded before the listener is told, and the listener may be
     * null, in which case the activity simply finishes.
     */
    private void closeDialog() {
        ConsentHelper.getInstance(this).recordDecline();
        if (ConsentHelper.getInstance(this).listener != null) {
            ConsentHelper.getInstance(this).listener.onClose();
        }
        finish();
    }


    /**
     * Builds an AgreementDialog on the fy_dialog_tips layout. The third and fourth arguments
     * become the two button labels, and the body is always createSpannableString(1), the
     * second-confirmation copy with its links. A null listener leaves that control without a click
     * handler.
     */
    private Dialog createMyDialog(Context ctx, String title, String message, String button2, final OnClickListener oneListener, final OnClickListener twoListener, final OnClickListener closeListener) {
        Dialog dialog = new AgreementDialog(ctx, 330.0f, -2.0f, R.layout.fy_dialog_tips, R.style.DialogStyle);
        dialog.setContentView(R.layout.fy_dialog_tips);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        Button btnOne = (Button) dialog.findViewById(R.id.button_confirm);
        Button btnTwo = (Button) dialog.findViewById(R.id.button_cancel);
        ImageView dialogClose = (AppCompatImageView) dialog.findViewById(R.id.keep_playing_close);
        // Without LinkMovementMethod the ClickableSpans would render but never receive taps.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        msg.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        btnOne.setText(message);
        btnTwo.setText(button2);
        if (oneListener != null) {
            btnOne.setOnClickListener(oneListener);
        }
        if (twoListener != null) {
            btnTwo.setOnClickListener(twoListener);
        }
        if (closeListener != null) {
            dialogClose.setOnClickListener(closeListener);
        }
        return dialog;
    }

    /**
     * 生成对应类型的富文本
     *
     * @param dialogType 0：页面文案，1：二次确认弹框文案
     */
    private SpannableStringBuilder createSpannableString(final int dialogType) {
        // An empty skipText selects the short protocol copy with two linked ranges; a non-empty
        // one selects the new copy with a third linked range.
        String skipText = SplashManager.getInstance().getSkipText();
        String message = TextUtils.isEmpty(skipText) ? getResources().getString(R.string.umc_fy_global_tips_short_protocal) : getResources().getString(R.string.umc_fy_global_tips_short_new);
        // Defaults are for the page text (type 0). With an empty skipText the two ranges are
        // [7,13) and [14,20); with skipText a third range [21,29) is added.
        int dialog_privacy_txt_pos_1 = 14;
        int dialog_privacy_txt_pos_2 = 21;
        int dialog_privacy_txt_pos_start_3 = 7;
        int dialog_privacy_txt_color_length = 8;
        int single_dialog_privacy_txt_color_length = 6;
        // The confirmation text has its own offsets: [2,6) and [7,11), plus [12,18) when skipText
        // is set.
        if (dialogType == 1) {
            if (TextUtils.isEmpty(skipText)) {
                message = getResources().getString(R.string.umc_fy_global_third_party_sdk_msg);
            } else {
                message = getResources().getString(R.string.umc_fy_global_third_party_sdk_msg_new);
            }
            dialog_privacy_txt_pos_1 = 7;
            dialog_privacy_txt_pos_2 = 12;
            dialog_privacy_txt_pos_start_3 = 2;
            dialog_privacy_txt_color_length = 6;
            single_dialog_privacy_txt_color_length = 4;
        }
        SpannableStringBuilder spanableInfo = new SpannableStringBuilder();
        // setSpan throws IndexOutOfBoundsException if a range passes the end of the text, so each
        // string resource must be at least as long as its last range end, for example 29
        // characters for the new page copy.
        spanableInfo.append(message);
        if (TextUtils.isEmpty(skipText)) {
            // Flag 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse as a color.
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 39))), dialog_privacy_txt_pos_start_3, dialog_privacy_txt_pos_start_3 + single_dialog_privacy_txt_color_length, 34);
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 212))), dialog_privacy_txt_pos_1, dialog_privacy_txt_pos_1 + single_dialog_privacy_txt_color_length, 34);
        } else {
            // In this branch the first two ranges still use the short length; only the third range
            // uses the longer one.
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 140))), dialog_privacy_txt_pos_start_3, dialog_privacy_txt_pos_start_3 + single_dialog_privacy_txt_color_length, 34);
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 17))), dialog_privacy_txt_pos_1, dialog_privacy_txt_pos_1 + single_dialog_privacy_txt_color_length, 34);
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 214))), dialog_privacy_txt_pos_2, dialog_privacy_txt_pos_2 + dialog_privacy_txt_color_length, 34);
        }
        // First link: it sends an HttpHelper report and then RemoteConfig.reportClick.
        // updateDrawState replaces the default link color and removes the underline, so the span
        // colors above are drawn over by these.
        ClickableSpan spanUrl1 = new ClickableSpan() {
            public void onClick(View widget) {
                HttpHelper.report(Base64DecryptUtils.decrypt(new byte[]{}, 107));
                RemoteConfig.getShared().reportClick(AgreementTipsActivity.this, companyIndex);
            }


            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 107)));
                ds.setUnderlineText(false);
            }
        };
        // Second link: it reports through RemoteConfig.reportStart before the HttpHelper report.
        ClickableSpan spanUrl2 = new ClickableSpan() {
            public void onClick(View widget) {
                RemoteConfig.getShared().reportStart(AgreementTipsActivity.this, companyIndex);
                HttpHelper.report(Base64DecryptUtils.decrypt(new byte[]{}, 107));
            }


            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 116)));
                ds.setUnderlineText(false);
            }
        };
        // Third link: it is attached only when skipText is set and reports through
        // RemoteConfig.reportEnd.
        ClickableSpan spanUrl3 = new ClickableSpan() {
            public void onClick(View widget) {
                RemoteConfig.getShared().reportEnd(AgreementTipsActivity.this, companyIndex);
                HttpHelper.report(Base64DecryptUtils.decrypt(new byte[]{}, 114));
            }


            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 69)));
                ds.setUnderlineText(false);
            }
        };
        // The clickable ranges are the same ranges as the color spans, so colored text and
        // tappable text line up.
        spanableInfo.setSpan(spanUrl1, dialog_privacy_txt_pos_start_3, dialog_privacy_txt_pos_start_3 + single_dialog_privacy_txt_color_length, 0);
        spanableInfo.setSpan(spanUrl2, dialog_privacy_txt_pos_1, dialog_privacy_txt_pos_1 + single_dialog_privacy_txt_color_length, 0);
        if (!TextUtils.isEmpty(skipText)) {
            spanableInfo.setSpan(spanUrl3, dialog_privacy_txt_pos_2, dialog_privacy_txt_pos_2 + dialog_privacy_txt_color_length, 0);
        }
        return spanableInfo;
    }


    private int getAgreementFlag() {
        // A result code of -1 becomes 6, the strictest handling: the cancel button is shown, close
        // and cancel both open the confirmation dialog, and that dialog's second button declines.
        int code = RemoteConfig.getShared().getResultCode();
        if (code == -1) {
            code = 6;
        }
        return code;
    }

    /**
     * 二次确认弹框
     */
    private void showCancelDialog(final int type) {
        // type is the agreement flag from the caller and only changes what the second button does.
        // The close button passes 2, 3, 5 or 6; the cancel button passes 5 or 6.
        HttpHelper.report(Base64DecryptUtils.decrypt(new byte[]{}, 206));
        // The first button agrees just as the page's confirm button does: it records agreement,
        // notifies the listener and finishes.
        cancelDialog = createMyDialog(this, "", getString(R.string.umc_fy_global_dialog2_content), getString(R.string.umc_fy_global_dialog2_yes), new OnClickListener() {
            public void onClick(View v) {
                HttpHelper.report(HexDecryptUtils.decrypt(new byte[]{}, 241));
                cancelDialog.cancel();
                ConsentHelper.getInstance(AgreementTipsActivity.this).recordAgree();
                if (ConsentHelper.getInstance(AgreementTipsActivity.this).listener != null) {
                    ConsentHelper.getInstance(AgreementTipsActivity.this).listener.onAgree();
                }
                finish();
            }
        }, new OnClickListener() {
            public void onClick(View v) {
                HttpHelper.report(HexDecryptUtils.decrypt(new byte[]{}, 151));

                // Types 3 and 6 decline outright. For the other callers' values, 2 and 5, the
                // dialog closes and the page is shown again.
                if (type == 3 || type == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new OnClickListener() {
            // The close icon always returns to the page without recording anything.
            public void onClick(View v) {
                HttpHelper.report(HexDecryptUtils.decrypt(new byte[]{}, 88));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // The dialog cannot be cancelled by back or an outside touch, so it only closes through
        // its three controls, each of which either finishes the activity or restores rootView.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Hidden only after show, so the page disappears as the dialog appears.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //只有当targetSdkVersion >= 28且运行设备api等级为26-27时，屏蔽设置横竖屏方向的代码块
        int targetVersion = getApplicationInfo().targetSdkVersion;
        int deviceAPILevel = Build.VERSION.SDK_INT;
        // For example, with targetSdkVersion 28 on an API 27 device, orientation is left unset and
        // only a debug line is logged.
        if (targetVersion >= Build.VERSION_CODES.P && (deviceAPILevel >= Build.VERSION_CODES.O && deviceAPILevel < Build.VERSION_CODES.P)) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 30));
        } else {
            setRequestedOrientation(SplashManager.getInstance().getActionType());
        }
        // Window flags are applied before super.onCreate and setContentView.
        SplashManager.getInstance().applyWindowFlags(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_agreement_tips_activity);
        rootView = findViewById(R.id.layout_r);
        // Full width and content height, centered, so the page sits on screen like a dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView permissionTips = (TextView) findViewById(R.id.dialog_tips_microphone);
        TextView floatWindowTips = (TextView) findViewById(R.id.dialog_tips_float_window);
        TextView installPackageTips = (TextView) findViewById(R.id.dialog_tips_install_package);
        // All three tips start hidden and are shown only on a match; a null or empty token list
        // shows just the float window tip.
        permissionTips.setVisibility(View.GONE);
        floatWindowTips.setVisibility(View.GONE);
        installPackageTips.setVisibility(View.GONE);
        String[] tokens = SplashManager.getInstance().getTokens();
        if (tokens == null || tokens.length <= 0) {
            floatWindowTips.setVisibility(View.VISIBLE);
            floatWindowTips.setText(getResources().getString(R.string.umc_fy_global_permission_title) + getResources().getString(R.string.umc_fy_global_permission_tips));
        } else {
            // A token can match more than one substring, and a later token never hides a tip an
            // earlier one showed.
            for (int i = 0; i < SplashManager.getInstance().getTokens().length; i++) {
                String token = SplashManager.getInstance().getTokens()[i];
                if (token.contains(HexDecryptUtils.decrypt(new byte[]{}, 171))) {
                    floatWindowTips.setVisibility(View.VISIBLE);
                    floatWindowTips.setText(getResources().getString(R.string.umc_fy_global_permission_title) + getResources().getString(R.string.umc_fy_global_permission_tips));
                }
                if (token.contains(Base64DecryptUtils.decrypt(new byte[]{}, 189))) {
                    permissionTips.setVisibility(View.VISIBLE);
                    permissionTips.setText(getResources().getString(R.string.umc_fy_global_alter_window_permission_title) + getResources().getString(R.string.umc_fy_global_alter_window_permission_tips));
                }
                if (token.contains(HexDecryptUtils.decrypt(new byte[]{}, 36))) {
                    installPackageTips.setVisibility(View.VISIBLE);
                    installPackageTips.setText(getResources().getString(R.string.umc_fy_global_install_permission_title) + getResources().getString(R.string.umc_fy_global_install_permission_tips));
                }
            }
        }
        companyIndex = getIntent().getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 99), 0);
        TextView dialogTips = (TextView) findViewById(R.id.dialog_tips);
        dialogTips.setMovementMethod(LinkMovementMethod.getInstance());
        dialogTips.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = findViewById(R.id.tips_button_close);
        // These tags, 1 for close, 3 for cancel and 2 for confirm, are the cases onClick switches
        // on, so they must change together.
        closeBtn.setTag(1);
        nagativeBtn = (Button) findViewById(R.id.tips_button_cancel);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.tips_button_confirm);
        positiveBtn.setTag(2);
        ageAppropriateTips = (ImageView) findViewById(R.id.age_appropriate_tips);
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 132) + SplashManager.getInstance().getSavedCount());
        flag = SplashManager.getInstance().getSavedCount();
        // 0 and any value not listed hide the badge.
        switch (flag) {
            case 0:
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.mipmap.hygi16));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.mipmap.hygi12));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.mipmap.hygi6));
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        int flag2 = getAgreementFlag();
        // The cancel button appears only for flags 4, 5 and 6, with -1 already counted as 6.
        if (flag2 == 4 || flag2 == 5 || flag2 == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.setImmersiveMode(this);
        HttpHelper.report(HexDecryptUtils.decrypt(new byte[]{}, 101));
    }

    public void onClick(View v) {
        if (v.getTag() != null) {
            // Any tagged view routed here must carry an Integer tag, or the cast throws
            // ClassCastException.
            int tag = ((Integer) v.getTag()).intValue();
            switch (tag) {
                case 1:
                    HttpHelper.report(Base64DecryptUtils.decrypt(new byte[]{}, 165));
                    int flag2 = getAgreementFlag();
                    // Flags 2, 3, 5 and 6 ask for confirmation first; any other flag, for example
                    // 1 or 4, declines at once.
                    if (flag2 == 2 || flag2 == 3 || flag2 == 5 || flag2 == 6) {
                        showCancelDialog(flag2);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    HttpHelper.report(HexDecryptUtils.decrypt(new byte[]{}, 63));
                    // Confirm agrees directly, with no second dialog.
                    ConsentHelper.getInstance(this).recordAgree();
                    if (ConsentHelper.getInstance(this).listener != null) {
                        ConsentHelper.getInstance(this).listener.onAgree();
                    }
                    finish();
                    break;
                case 3:
                    HttpHelper.report(HexDecryptUtils.decrypt(new byte[]{}, 230));
                    int code = getAgreementFlag();
                    // This button is visible only for 4, 5 and 6: 5 and 6 ask for confirmation,
                    // and 4 declines at once.
                    if (code == 5 || code == 6) {
                        showCancelDialog(code);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else if (v.getId() == R.id.age_appropriate_tips) {
            // An empty label leaves the tap with no effect.
            String labelStr = SplashManager.getInstance().getActionLabel(this, flag);
            if (!TextUtils.isEmpty(labelStr)) {
                SplashManager.getInstance().showPolicyDialog(this, labelStr);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the prompt cannot be dismissed without a button choice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means touches that no view handles are not consumed by the activity.
        return false;
    }
}
