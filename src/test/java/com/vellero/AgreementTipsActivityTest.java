package com.vellero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.dordaza.w.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.consent.ConsentHelper;
import app.net.request.RemoteConfig;
import app.splash.router.AppRouter;

@RunWith(RobolectricTestRunner.class)
public class AgreementTipsActivityTest {
    @After
    public void tearDown() {
        ConsentHelper.instance = null;
        AppRouter.getInstance().trackingEnabled = false;
        RemoteConfig.getShared().resultCode = -1;
    }

    static View tagged(int tag) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setTag(tag);
        return view;
    }

    /**
     * The consent screen comes before the game; its text stops at the links' colours (hidden), and
     * agreeing is recorded, turns the analytics module's tracking on and lets the game go on: the next start shows no consent screen.
     */
    @Test
    public void theConsentScreenComesFirstAndAnAgreementIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent consent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(AgreementTipsActivity.class.getName(), consent.getComponent().getClassName());

        ActivityController<AgreementTipsActivity> controller = Robolectric.buildActivity(AgreementTipsActivity.class, consent);
        assertThrows(RuntimeException.class, controller::create);
        AgreementTipsActivity screen = controller.get();
        screen.onClick(tagged(2));

        assertTrue(ConsentHelper.getInstance(app).isAgreed());
        assertTrue(AppRouter.getInstance().trackingEnabled);
        assertTrue(screen.isFinishing());
        assertFalse(game.isFinishing());
        Robolectric.buildActivity(AppActivity.class).setup();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    /**
     * A decline, where the remote setting asks for no second confirmation, is recorded, keeps
     * tracking off and closes the game; where it does ask, the second dialog stops at the same hidden colours.
     */
    @Test
    public void aDeclineIsRecordedAndClosesTheGame() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ActivityController<AgreementTipsActivity> controller = Robolectric.buildActivity(AgreementTipsActivity.class);
        assertThrows(RuntimeException.class, controller::create);
        AgreementTipsActivity screen = controller.get();

        assertThrows(RuntimeException.class, () -> screen.onClick(tagged(3)));
        RemoteConfig.getShared().resultCode = 1;
        screen.onClick(tagged(3));

        assertFalse(ConsentHelper.getInstance(game).isAgreed());
        assertFalse(AppRouter.getInstance().trackingEnabled);
        assertTrue(screen.isFinishing());
        assertTrue(game.isFinishing());
    }
}
