/*
 * Validates a 15- or 18-character identity number and returns one of several strings from the
 * decrypt helpers that tell which check failed, or the success string. validateIdCard builds a
 * 17-character body and then runs, in order, isIdNumberFormat, isBirthDateFormat, a date-range
 * check, a lookup of the first two digits in getRegionCodeMap, and, for 18-character input, a
 * weighted check-character comparison. Each call rebuilds its tables and regular expressions, so
 * the class keeps no state between calls.
 */
package app.idcard.verify;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class IdCardValidator {

    /**
     * Returns at the first failed check. A null argument fails at the first length call inside the
     * try and falls to the catch, as does any parse or index error.
     */
    public static String validateIdCard(String idCard) {
        /* Check characters, indexed by the weighted sum modulo 11 */
        final String[] checkCodes = {
            Base64DecryptUtils.decrypt(new byte[]{}, 129),
            Base64DecryptUtils.decrypt(new byte[]{}, 223),
            HexDecryptUtils.decrypt(new byte[]{}, 212),
            HexDecryptUtils.decrypt(new byte[]{}, 15),
            HexDecryptUtils.decrypt(new byte[]{}, 72),
            Base64DecryptUtils.decrypt(new byte[]{}, 128),
            Base64DecryptUtils.decrypt(new byte[]{}, 104),
            Base64DecryptUtils.decrypt(new byte[]{}, 33),
            Base64DecryptUtils.decrypt(new byte[]{}, 214),
            HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 8),
        };

        /* Weight for each of the first 17 digits */
        final String[] weights = {
            Base64DecryptUtils.decrypt(new byte[]{}, 16),
            HexDecryptUtils.decrypt(new byte[]{}, 188),
            Base64DecryptUtils.decrypt(new byte[]{}, 92),
            HexDecryptUtils.decrypt(new byte[]{}, 210),
            Base64DecryptUtils.decrypt(new byte[]{}, 122),
            HexDecryptUtils.decrypt(new byte[]{}, 2),
            Base64DecryptUtils.decrypt(new byte[]{}, 52),
            HexDecryptUtils.decrypt(new byte[]{}, 218),
            HexDecryptUtils.decrypt(new byte[]{}, 214),
            Base64DecryptUtils.decrypt(new byte[]{}, 53),
            Base64DecryptUtils.decrypt(new byte[]{}, 30),
            HexDecryptUtils.decrypt(new byte[]{}, 52),
            HexDecryptUtils.decrypt(new byte[]{}, 192),
            Base64DecryptUtils.decrypt(new byte[]{}, 53),
            Base64DecryptUtils.decrypt(new byte[]{}, 104),
            Base64DecryptUtils.decrypt(new byte[]{}, 24),
            HexDecryptUtils.decrypt(new byte[]{}, 157),
        };
        try {
            // Any length other than 15 or 18 is rejected before any substring call, so the
            // substrings below never run on input of the wrong length.
            if (idCard.length() != 15 && idCard.length() != 18) {
                return HexDecryptUtils.decrypt(new byte[]{}, 121);
            }
            String idBody = "";
            /* first 17 characters, without the check character */
            if (idCard.length() == 18) {
                // An 18-character input drops its last character, which is compared later against
                // the computed check character.
                idBody = idCard.substring(0, 17);
            } else if (idCard.length() == 15) {
                // A 15-character input has no check character; a decrypted string is inserted
                // after its sixth character, and the loop below then reads 17 characters from the
                // result.
                idBody = idCard.substring(0, 6) + HexDecryptUtils.decrypt(new byte[]{}, 133)
                        + idCard.substring(6, 15);
            }
            // The body must pass the number pattern before any field is parsed.
            if (!isIdNumberFormat(idBody)) {
                return HexDecryptUtils.decrypt(new byte[]{}, 88);
            }
            // Characters 6 to 13 of the body are read as four year digits, two month digits and
            // two day digits.
            String year = idBody.substring(6, 10);
            String month = idBody.substring(10, 12);
            String day = idBody.substring(12, 14);
            // The fields are joined with separators into the string checked by isBirthDateFormat;
            // a second string for parsing is built on the next check.
            String issueDate = year + HexDecryptUtils.decrypt(new byte[]{}, 82) + month + Base64DecryptUtils.decrypt(new byte[]{}, 140) + day;
            if (!isBirthDateFormat(issueDate)) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 52);
            }
            GregorianCalendar curDate = new GregorianCalendar();
            SimpleDateFormat dft = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 61));
            // Rejects a year more than 150 before the current year, or a parsed date later than
            // now, where the millisecond difference is negative. For example, in a current year of
            // 2024 a year field of 1870 gives 154 and is rejected.
            if (curDate.get(Calendar.YEAR) - Integer.parseInt(year) > 150 || curDate.getTime().getTime() - dft.parse(year + HexDecryptUtils.decrypt(new byte[]{}, 199) + month + HexDecryptUtils.decrypt(new byte[]{}, 140) + day).getTime() < 0) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 79);
            } else if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
                return HexDecryptUtils.decrypt(new byte[]{}, 66);
            } else if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 79);
            }
            /* 如果身份证信息未包含省代码 */
            if (getRegionCodeMap().get(idBody.substring(0, 2)) == null) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 198);
            }
            /* 判断最后一位的值 */
            int sum = 0;
            // Each of the 17 characters is multiplied by the integer parsed from the weight at the
            // same index, so every weight string must parse as an integer. A non-digit character
            // throws and reaches the catch.
            for (int i = 0; i < 17; i++) {
                sum += Integer.parseInt(String.valueOf(idBody.charAt(i))) * Integer.parseInt(weights[i]);
            }
            // sum % 11 is always from 0 to 10, which matches the 11 entries of checkCodes; for
            // example, a sum of 123 gives 123 % 11 = 2 and selects checkCodes[2].
            String verify = idBody + checkCodes[sum % 11];
            /* 验证校检码 */
            if (idCard.length() == 18 && !verify.equals(idCard)) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 203);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Uses the same decrypt call as the format failure, so callers cannot tell an
            // exception from a pattern mismatch.
            return HexDecryptUtils.decrypt(new byte[]{}, 88);
        }
        // Reached only when every check above has passed.
        return Base64DecryptUtils.decrypt(new byte[]{}, 189);
    }

    /**
     * Checks the 17-character ID body against the number pattern.
     */
    public static boolean isIdNumberFormat(String idNumber) {
        // matches() requires the whole string to fit the pattern, not just a prefix; the pattern
        // is compiled again on each call.
        boolean matches = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 34)).matcher(idNumber).matches();

        if (matches) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Table keyed by the first two digits of the ID number.
     */
    @SuppressWarnings("rawtypes")
    public static Hashtable getRegionCodeMap() {
        // A new table with 35 entries is built on every call, so lookups from validateIdCard do
        // not share it. Hashtable throws on null keys or values, and a repeated key would replace
        // the earlier value.
        Hashtable<String, String> hashtable = new Hashtable<String, String>();

        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 164),HexDecryptUtils.decrypt(new byte[]{}, 87));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 62),Base64DecryptUtils.decrypt(new byte[]{}, 136));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 46),HexDecryptUtils.decrypt(new byte[]{}, 10));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 90),Base64DecryptUtils.decrypt(new byte[]{},114));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 32),Base64DecryptUtils.decrypt(new byte[]{}, 239));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 26),HexDecryptUtils.decrypt(new byte[]{}, 64));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 60),Base64DecryptUtils.decrypt(new byte[]{}, 206));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 51),Base64DecryptUtils.decrypt(new byte[]{}, 204));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 254),Base64DecryptUtils.decrypt(new byte[]{}, 64));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 207),Base64DecryptUtils.decrypt(new byte[]{},164));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 70),HexDecryptUtils.decrypt(new byte[]{}, 205));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 214),HexDecryptUtils.decrypt(new byte[]{}, 150));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 142),Base64DecryptUtils.decrypt(new byte[]{}, 137));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 4),Base64DecryptUtils.decrypt(new byte[]{}, 133));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 121),Base64DecryptUtils.decrypt(new byte[]{}, 199));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 242),HexDecryptUtils.decrypt(new byte[]{}, 77));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 65),Base64DecryptUtils.decrypt(new byte[]{}, 184));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 82),Base64DecryptUtils.decrypt(new byte[]{}, 47));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 12),HexDecryptUtils.decrypt(new byte[]{}, 199));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 149),Base64DecryptUtils.decrypt(new byte[]{}, 208));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 114),HexDecryptUtils.decrypt(new byte[]{}, 188));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 207),HexDecryptUtils.decrypt(new byte[]{}, 136));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 126),HexDecryptUtils.decrypt(new byte[]{}, 73));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 87),HexDecryptUtils.decrypt(new byte[]{}, 164));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 63),Base64DecryptUtils.decrypt(new byte[]{}, 20));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 37),Base64DecryptUtils.decrypt(new byte[]{}, 183));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 26),HexDecryptUtils.decrypt(new byte[]{}, 98));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 1),Base64DecryptUtils.decrypt(new byte[]{}, 8));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 84),Base64DecryptUtils.decrypt(new byte[]{}, 33));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 114),Base64DecryptUtils.decrypt(new byte[]{}, 85));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 87),Base64DecryptUtils.decrypt(new byte[]{}, 47));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 221),Base64DecryptUtils.decrypt(new byte[]{}, 90));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 183),Base64DecryptUtils.decrypt(new byte[]{}, 117));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 40),HexDecryptUtils.decrypt(new byte[]{}, 54));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 12));
        return hashtable;
    }

    /**
     * Checks the assembled birth date against the date pattern.
     *
     * @param issueDate
     * @return  true 符合，false 不符合
     */
    public static boolean isBirthDateFormat(String issueDate) {
        // The whole string must match; this decides whether the joined date fields are well formed
        // before they are parsed numerically.
        boolean matches = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 166))
                .matcher(issueDate).matches();
        if (matches) {
            return true;
        } else {
            return false;
        }
    }

}
