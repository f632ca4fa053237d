/*
 * Holds one shared instance that, once initialized with a context, appends configured query
 * parameters to URLs whose host matches a configured domain. Initialization loads a base parameter
 * map into b_3, runs c_2.c synchronously and starts a background thread for the path-based setup.
 * a(String) returns null until b_3 is set. On each call the base map is merged with per-item
 * parameters, and the first config item whose domain suffix-matches the host builds and returns
 * the URL.
 */
package com.tencent.ams.a.a.a;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.i0.v;
import com.tencent.ams.a.a.b.g;
import com.tencent.ams.a.a.c.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {

    public static Context d;

    public static a_2 c = new a_2();
    /**
     * Set only after the synchronous setup succeeds, so a failure there leaves it false and a
     * later call to b retries.
     */
    public boolean a;
    public Map<String, String> b_3;

    public static a_2 a() {
        return c;
    }

    /**
     * The unlocked check skips the lock on repeat calls; a(Context, String) checks again under the
     * lock so concurrent callers initialize only once.
     */
    public void b(Context context, String path) {
        if (!a && context != null) {
            a(context, path);
        }
    }

    /**
     * 初始化
     */
    private void a(final Context context, final String path) {
        synchronized (this) {
            if (!a) {
                try {
                    // 初始化
                    d = context.getApplicationContext();
                    if (b_3 == null) {
                        b_3 = com.tencent.ams.a.a.c.b.a(d);
                    }
                    c_2.c(d);
                    a = true;
                    // The thread receives the caller's context rather than d; exceptions inside it
                    // are swallowed and do not reset a.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                c_2.c(context, path);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    public String a(String url) {
        // 按配置为匹配的url拼接参数, 无匹配或出错时返回null
        com.tencent.ams.a.b.a_2.a(HexDecryptUtils.decrypt(new byte[]{}, 66) + url);
        try {
            // b_3 is null before initialization, so calls made earlier return null.
            if (TextUtils.isEmpty(url) || b_3 == null) {
                return null;
            }
            String host = com.tencent.ams.a.a.c.a_2.b(url);
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            StringBuilder realUrl = new StringBuilder();
            g configGroup = c_2.a();
            if (configGroup == null || configGroup.b == null || configGroup.b.size() == 0) {
                return null;
            }

            // Copied on each call so per-item values merged below never change the cached base
            // map.
            Map<String, String> extraParamsWithCache = new HashMap<>(b_3);
            // Taken once, so every timestamp-type entry in this call gets the same value.
            long timestamp = System.currentTimeMillis();
            for (com.tencent.ams.a.a.b.b cacheItem : configGroup.b) {
                if (cacheItem.b == null || TextUtils.isEmpty(cacheItem.b.a)) {
                    continue;
                }
                // Suffix match on the host; items are tried in list order and the first match
                // returns, so later matching items are ignored.
                if (!host.endsWith(cacheItem.b.a)) {
                    continue;
                }
                extraParamsWithCache.putAll(com.tencent.ams.a.a.c.b.d(d, cacheItem.a, cacheItem.i));
                String paramValue = "";
                List<String> needDecodeParamList = new ArrayList<>();
                String valueBefore = "";
                String valueAfter = "";
                if (cacheItem.e != null && cacheItem.e.a != null) {
                    for (com.tencent.ams.a.a.b.a_2 itemEntry : cacheItem.e.a) {
                        // Only enabled entries count; f and g are read from the item here, so both
                        // stay empty strings when no entry is enabled.
                        if (itemEntry != null && itemEntry.d) {
                            valueBefore = cacheItem.f;
                            valueAfter = cacheItem.g;
                            needDecodeParamList.add(itemEntry.b);
                        }
                    }
                }
                Map<?, ?> paramMap = com.tencent.ams.a.a.c.a_2.a(url, needDecodeParamList, valueBefore, valueAfter, "");
                realUrl.append((String) paramMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 177)));
                if (cacheItem.e != null && cacheItem.e.a != null) {
                    for (com.tencent.ams.a.a.b.a_2 itemEntry : cacheItem.e.a) {
                        if (itemEntry == null || !itemEntry.d) {
                            continue;
                        }
                        if (HexDecryptUtils.decrypt(new byte[]{}, 77).equals(itemEntry.a)) {
                            // Each enabled entry appends f + name + g + value, e.g. f "&", name
                            // "ts", g "=" and value 42 give "&ts=42"; a null g becomes empty.
                            paramValue = cacheItem.f + itemEntry.b + (cacheItem.g == null ? "" : cacheItem.g) + timestamp;
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 9).equals(itemEntry.a)) {
                            paramValue = cacheItem.f + itemEntry.b + (cacheItem.g == null ? "" : cacheItem.g) + com.tencent.ams.a.a.c.a_2.a("", itemEntry, cacheItem);
                        } else {
                            paramValue = cacheItem.f + itemEntry.b + (cacheItem.g == null ? "" : cacheItem.g) + com.tencent.ams.a.a.c.a_2.a(extraParamsWithCache.get(itemEntry.a), itemEntry, cacheItem);
                        }

                        realUrl.append(paramValue);
                    }
                }

                ArrayList<String> list = new ArrayList<>();
                // The assembled URL passes through the helper again, this time with an empty list.
                StringBuilder sb = new StringBuilder(com.tencent.ams.a.a.c.a_2.a(realUrl.toString(), list, valueBefore, valueAfter));
                sb.append("");
                // 需要额外处理
                if (cacheItem.c != null && cacheItem.c.b != null) {
                    // When the item defines c.b, a further value is computed from the URL built so
                    // far and appended with the same f and g framing.
                    String extraPrams = com.tencent.ams.a.a.c.a_2.a(d, sb.toString());
                    sb.append(cacheItem.f + cacheItem.c.b + (cacheItem.g == null ? "" : cacheItem.g)
                            + com.tencent.ams.a.a.c.a_2.a(extraPrams));
                }

                com.tencent.ams.a.b.a_2.a(HexDecryptUtils.decrypt(new byte[]{}, 28) + sb.toString());
                return sb.toString();
            }
        } catch (Throwable e) {
            // Any Throwable, including errors, is logged and reported with code 100182, then
            // control falls through to return null.
            com.tencent.ams.a.b.a_2.a(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 194), e);
            v.a(100182, null);
        }
        // Also reached when no item's domain matches the host.
        return null;
    }
}
