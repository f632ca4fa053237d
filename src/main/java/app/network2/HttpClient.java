package app.network2;

import com.android.lib.string.decrypt.HexDecryptUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.asset.secure.LogUtils;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class HttpClient {

    public static HttpClient instance;

    public OkHttpClient client;

    public HttpClient() {

        //  使用Builder 快速构建
        try {

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            builder.writeTimeout(15, TimeUnit.SECONDS);

            builder.proxy(Proxy.NO_PROXY);

            client = builder.build();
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

    public Response post(String url, byte[] body) {

        Response response = null;

        try {

            RequestBody requestBody = RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 27)), body);
            //  构建Request
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(requestBody);

            Request request = requestBuilder.build();
            response = client.newCall(request).execute();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 115) + e);
        }
        return response;
    }
}
