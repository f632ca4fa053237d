package app.network2;

import com.android.lib.string.decrypt.HexDecryptUtils;

import i1111I1.I1IIII1;
import i1111I1.i11I1;
import i1111I1.i1I11I;
import i1111I1.i1i1IIII;
import i1111I1.iiI1Iii1;

import app.asset.secure.LogUtils;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class HttpClient {

    public static HttpClient instance;

    public i1i1IIII client;

    public HttpClient() {

        //  使用Builder 快速构建
        try {

            i1i1IIII.i11iIII1_2 builder = new i1i1IIII().i1iii1();

            builder.ii1iii1I(15, TimeUnit.SECONDS);
            builder.i1111I1(15, TimeUnit.SECONDS);
            builder.I1II1i(15, TimeUnit.SECONDS);

            builder.iiIIIIII(Proxy.NO_PROXY);

            client = builder.i11iIII1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public iiI1Iii1 post(String url, byte[] body) {

        iiI1Iii1 response = null;

        try {

            I1IIII1 requestBody = I1IIII1.iI1iiI1(i11I1.ii1iii1I(HexDecryptUtils.decrypt(new byte[]{}, 27)), body);
            //  构建Request
            i1I11I.i11iIII1_2 requestBuilder = new i1I11I.i11iIII1_2();
            requestBuilder.iI11i(url);
            requestBuilder.iI11iiIi(requestBody);

            i1I11I request = requestBuilder.i1iiii1I();
            response = client.i1111Iii(request).execute();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 115) + e);
        }
        return response;
    }
}
