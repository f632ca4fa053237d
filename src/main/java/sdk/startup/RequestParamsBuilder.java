/*
 * Builds one string by joining decrypted literal fragments with the results of seven az calls: six
 * az.WRvYpN calls on the given map, each with its own decrypted key, and one az.IuAk call on the
 * current time in milliseconds. warmUp has an empty body.
 */
package sdk.startup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import java.util.HashMap;

public class RequestParamsBuilder {
    public static void warmUp() {
    }

    /**
     * 用map中的值拼接参数字符串（结果未被使用）
     */
    public static void buildQuery(HashMap hashMap) {
        // The order of the concatenation fixes the field order in the string, and every WRvYpN
        // call receives the same map.
        String urlQuery = HexDecryptUtils.decrypt(new byte[] {}, 127) + az.WRvYpN(hashMap, HexDecryptUtils.decrypt(new byte[] {}, 124)) +
                Base64DecryptUtils.decrypt(new byte[] {}, 154) + az.WRvYpN(hashMap, HexDecryptUtils.decrypt(new byte[] {}, 18)) +
                HexDecryptUtils.decrypt(new byte[] {}, 133) + az.WRvYpN(hashMap, Base64DecryptUtils.decrypt(new byte[] {}, 222)) +
                HexDecryptUtils.decrypt(new byte[] {}, 51) + az.WRvYpN(hashMap, HexDecryptUtils.decrypt(new byte[] {}, 65)) +
                HexDecryptUtils.decrypt(new byte[] {}, 147) + az.WRvYpN(hashMap, Base64DecryptUtils.decrypt(new byte[] {}, 118)) +
                HexDecryptUtils.decrypt(new byte[] {}, 105) + az.WRvYpN(hashMap, Base64DecryptUtils.decrypt(new byte[] {}, 220)) +
                HexDecryptUtils.decrypt(new byte[] {}, 182) + az.IuAk(System.currentTimeMillis(), Base64DecryptUtils.decrypt(new byte[] {}, 218));
    }
}
