/*
 * Opens the payment channel list with a buy info and a callback key registered in CallModel, then
 * checks the result code each way out writes through that callback. The ways out are a channel
 * tap, the close control, the back key, a declined limit dialog for a guest user with
 * anti-addiction on, and a real-name check that cannot pass.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.SdkTestHost;
import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.hy.dj.HyPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PayListActivityTest {
    /**
     * 1 stands for no result yet, and each registered callback overwrites it with the code the
     * screen ends with.
     */
    private int code = 1;
    private String key;

    @Before
    public void setUp() {
        SdkTestHost.start(null, null);
        // The key goes into the intent so the screen can find the callback to report to.
        key = CallModel.add((resultCode, message) -> code = resultCode);
    }

    private PayListActivity open() {
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId("order-3");
        buyInfo.setAmount(600);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayListActivity.class)
                .putExtra(PayListActivity.EXTRA_CALL_KEY, key).putExtra(PayListActivity.EXTRA_BUY_INFO, buyInfo);
        return Robolectric.buildActivity(PayListActivity.class, intent).setup().get();
    }

    /**
     * The view the activity set as its content. The controls clicked below are reached by their
     * position under it, so reordering that layout breaks these clicks.
     */
    private static ViewGroup layout(PayListActivity screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void eachChannelAndTheCloseAndBackKeysEndThePayWithTheirCodes() {
        PayListActivity screen = open();
        ((ViewGroup) layout(screen).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(HyPay.UNPAID, code);
        assertTrue(screen.isFinishing());

        // A fresh callback and key are registered before each further screen, so each screen
        // reports through its own entry.
        key = CallModel.add((resultCode, message) -> code = resultCode);
        layout(open()).getChildAt(1).performClick();
        assertEquals(PayListActivity.PAY_FAILED, code);

        key = CallModel.add((resultCode, message) -> code = resultCode);
        open().onBackPressed();
        assertEquals(-1001, code);
    }

    @Test
    public void aPlayerWhoseCheckDidNotPassIsToldOfTheLimitAndCancelling() {
        MiAntiConstants.antiEnabled = true;
        MiAntiSDK.setUserInfo(new UserInfo("1", "GUEST", "s"));
        PayListActivity screen = open();
        // With anti-addiction on and a guest user, the first entry of that group is disabled and a
        // dialog is shown.
        assertFalse(((ViewGroup) layout(screen).getChildAt(0)).getChildAt(0).isEnabled());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button's result reaches the callback only after the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(3106, code);
    }

    @Test
    public void aPlayerWithNoCheckYetIsVerifiedFirstAndAFailedCheckEndsThePay() throws Exception {
        // no one is logged in, so the verify screen has no account to check
        MiAntiConstants.antiEnabled = true;
        // With anti-addiction on and no user info, opening the list starts the verify screen. That
        // screen is built here and, with no logged-in account, ends the pay.
        PayListActivity screen = open();
        SdkTestHost.launchStarted(MiVerifyActivity.class);
        ShadowLooper.idleMainLooper();

        assertEquals(-1001, code);
        assertTrue(screen.isFinishing());
    }
}
