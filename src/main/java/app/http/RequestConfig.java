/*
 * Default client settings: three timeouts, which HttpClient reads as seconds, plus an ordered
 * header map.
 */
package app.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {
    /**
     * HttpClient applies this with TimeUnit.SECONDS, so 60 means one minute; the same holds for
     * the write and read timeouts.
     */
    public int connectTimeout = 60;
    /**
     * LinkedHashMap keeps headers in insertion order, and toString shows them in that order.
     */
    public Map<String, String> headers = new LinkedHashMap<>();
    public int writeTimeout = 60 ;
    public int readTimeout = 60;

    @Override
    public String toString() {
        return                 HexDecryptUtils.decrypt(new byte[]{},0)
                + connectTimeout
                + Base64DecryptUtils.decrypt(new byte[]{},72)
                + headers
                + HexDecryptUtils.decrypt(new byte[]{},121)
                + writeTimeout
                + HexDecryptUtils.decrypt(new byte[]{},48)
                + readTimeout
                + '}';
    }
}
