/*
 * Null-safe string helpers that treat null and "" alike, so nullToEmpty(null) returns "".
 */
package ad.util;

public final class StringUtils {

    public static boolean isEmpty(String s){
	   	return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s){
        return !isEmpty(s);
    }

    public static String nullToEmpty(String s){
    	return s == null?"":s;
    }
}
