/*
 * Computes an MD5 signature for a request from an app id, an app hash, a sorted and URL-encoded
 * parameter string, and a caller-supplied sign value, each joined by fixed separators. The
 * parameter part is built only when a list is given. The digest of the whole concatenation is what
 * is returned.
 */
package app.netutil;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.util.Md5Util;

import app.model.base.StringPair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 请求签名工具
 */

public final class RequestSigner {

    public static String buildSignedQuery(String appId, String appHash, List<StringPair> params, String sign){
        StringBuilder signBuilder=new StringBuilder();
        StringBuilder queryBuilder=new StringBuilder();
        // When params is null, the prefix, app id and app hash are all skipped, and only the
        // separator and sign are hashed.
        if(params!=null){
            signBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 207)).append(HexDecryptUtils.decrypt(new byte[]{}, 86));
            signBuilder.append(appId).append(Base64DecryptUtils.decrypt(new byte[]{}, 147));
            signBuilder.append(appHash).append(Base64DecryptUtils.decrypt(new byte[]{}, 97));
            // 排序
            HashMap<String, StringPair> map=new HashMap<>();
            List<String> keyList=new ArrayList<>();
            for(StringPair pair:params){
                // Null pairs and empty keys are dropped. A repeated key is listed once, but
                // map.put keeps the last pair, so [b=1, a=2, b=3] becomes a=2 followed by b=3
                // after sorting.
                if(pair==null || TextUtils.isEmpty(pair.getFirst())){
                    continue;
                }
                String key=pair.getFirst();
                if(!map.containsKey(key)){
                    keyList.add(key);
                }
                map.put(key, pair);
            }
            // Keys are sorted in String natural order by UTF-16 code unit, so "B" sorts before
            // "a".
            Collections.sort(keyList);
            for(String key:keyList){
                if(queryBuilder.length()>0){
                    queryBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 38));
                }
                // URLEncoder.encode without a charset uses the platform default encoding, which
                // also affects the digest.
                queryBuilder.append( URLEncoder.encode(key) ).append(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                queryBuilder.append( URLEncoder.encode(map.get(key).getSecond()) );
            }
        }
        signBuilder.append(queryBuilder.toString()).append(HexDecryptUtils.decrypt(new byte[]{}, 193)).append(sign);
        return Md5Util.md5(signBuilder.toString());
    }

}
