package app.ad.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.AdFixtures;
import app.ad.loader.AdLoader;
import app.model.config.AdConfig;
import app.model.config.ConfigPayload;
import app.util.error.AdError;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.dordaza.w.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    @After
    public void reset() {
        AdFixtures.reset();
    }

    /**
     * A slot's ads, asked for as the loaders ask: the request's address (its tag) is a hidden string,
     * so the request is refused before it is sent and the slot's listener hears of the failure; the
     * queue is free again.
     */
    @Test
    public void aSlotRequestStopsAtTheHiddenServerAddressAndReportsTheFailure() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        final List<AdError> failures = new CopyOnWriteArrayList<>();
        final List<List<BaseAdInfo>> answers = new CopyOnWriteArrayList<>();
        ConfigPayload payload = new ConfigPayload();
        payload.slotId = "slot-1";
        payload.source = "0";
        payload.callback = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                answers.add(adList);
            }

            @Override
            public void onLoadFailed(AdError error) {
                failures.add(error);
            }
        };

        AdLoader.getInstance().onConfigReady(payload);
        AdFixtures.waitFor(() -> !failures.isEmpty());

        assertEquals(-1, failures.get(0).getErrorCode());
        assertTrue(answers.isEmpty());
        AdFixtures.waitFor(() -> AdLoader.instance.adHandler.runningQueue.isEmpty());
    }

    /**
     * The ad server's answer, as a server on this machine gives it, through the parse step: the
     * answer's keys are hidden strings, so its code, items and meta are set as parsing would set
     * them; each item becomes an ad info carrying the meta's rotation values.
     */
    @Test
    public void anAnswerParsesIntoAdInfosWithTheMetasRotation() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"\":0}"));
        server.start();
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.url("/ads")).build())
                .execute().body().string();
        server.shutdown();
        ReportRequest request = new ReportRequest(server.url("/ads").toString());
        request.params = new ConfigPayload();
        AdConfig answer = request.parseResult(body);
        assertTrue(answer.isValid());
        answer.items = new JSONArray("[{\"id\":7,\"upId\":\"slot-1\",\"assetImageUrl\":\"https://cdn.example/7.png\"},"
                + "{\"id\":8,\"summary\":\"Second\"}]");
        answer.meta = new JSONObject().put("", 30);

        Method parse = AdRequest.class.getDeclaredMethod("parseAds", AdConfig.class);
        parse.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<BaseAdInfo> ads = (List<BaseAdInfo>) parse.invoke(new AdRequest(), answer);

        assertEquals(2, ads.size());
        assertEquals(7, ads.get(0).getId());
        assertEquals("https://cdn.example/7.png", ads.get(0).getAssetImageUrl());
        assertEquals("Second", ads.get(1).getSummary());
        assertEquals(30, ads.get(1).getRefreshInterval());
        assertEquals(30, ads.get(1).getCirculationMaxTime());
    }
}
