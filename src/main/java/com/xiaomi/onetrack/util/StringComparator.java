/*
 * Orders strings by String.compareTo, which compares UTF-16 code units, so "B" sorts before "a". A
 * null on either side throws.
 */
package com.xiaomi.onetrack.util;

import java.util.Comparator;

public class StringComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
