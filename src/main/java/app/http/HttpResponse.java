/*
 * Mutable holder for one HTTP exchange's outcome, filled in by HttpClient through its setters.
 */
package app.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class HttpResponse {
    /**
     * Starts at 500, so a result whose call threw before setCode reads as a server error.
     */
    public int code = 500;
    /**
     * HttpClient's text-reading methods store the reply body text here through setUrl.
     */
    public String url = "";
    public String message = "";
    /**
     * Only postRaw sets this; the text-reading methods leave it null.
     */
    public byte[] body;
    public long elapsedTime = 0;

    public byte[] getBody() {
        return body;
    }

    public void setUrl(String url) {
        this.url = url;

    }

    // Getter 和 Setter 方法
    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public String getMessage() {
        return message;
    }


    /**
     * Includes url, code, elapsedTime and message; the body bytes are left out.
     */
    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{},203) + url + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{},2) + code +
                Base64DecryptUtils.decrypt(new byte[]{},164) + elapsedTime +
                HexDecryptUtils.decrypt(new byte[]{},96) + message + '\'' +
                '}';
    }
}
