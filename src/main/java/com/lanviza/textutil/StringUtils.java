/*
 * Small text helpers: email validation, joining values with a separator, hex encoding of byte
 * arrays, and URL encoding and decoding. The join overloads funnel into join(Collection,
 * Character), with the array forms wrapping their input through Arrays.asList. The raw-List join
 * is the exception and builds its comma list itself.
 */
package com.lanviza.textutil;

import android.text.TextUtils;
import android.util.Patterns;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class StringUtils {

    /**
     * Null or empty input returns false before the pattern is tried; otherwise the whole input
     * must match Android's built-in email pattern.
     */
    public static boolean isEmailAddress(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Elements are appended as objects, so a null prints as "null": [1, null] gives "1,null", and
     * an empty list gives "".
     */
    public static String join(List enumerable) {
        StringBuilder sb = new StringBuilder();
        boolean isStart = true;
        for (Object val : enumerable) {
            if (!isStart) {
                sb.append(',');
            }
            isStart = false;
            sb.append(val);
        }
        return sb.toString();
    }

    public static String join(Collection<String> enumerable) {
        return join(enumerable, Character.valueOf(','));
    }

    public static String join(Collection<String> enumerable, Character separator) {
        StringBuilder sb = new StringBuilder();
        boolean isStart = true;

        for (String val : enumerable) {
            // A null separator just concatenates the values, so ["a","b"] gives "ab".
            if (!isStart && separator != null) {
                sb.append(separator);
            }

            isStart = false;

            sb.append(val);
        }

        return sb.toString();
    }

    public static String join(String[] values, Character c) {
        return join(Arrays.asList(values), c);
    }

    public static String join(String[] values) {
        // The cast sends the call to the Collection<String> overload, which joins with a comma.
        return join((Collection<String>) Arrays.asList(values));
    }


    public static String toHex(byte[] data) {
        StringBuffer sb = new StringBuffer();

        // For example, byte 0x0A gives 10+256=266, which is "10a" in hex, and the result is "0a";
        // byte -1 masks to 255, giving 511, which is "1ff", and the result is "ff".
        for (int i = 0; i < data.length; i++) {
            // adding 0x100 keeps the leading zero, which substring(1) then exposes
            sb.append(Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }

    public static String toHexWithColons(byte[] data) {
        String hexString = toHex(data);
        // Each byte takes three characters (two digits and a colon), and the final colon is cut
        // off by length-1, so {0x0a, 0xff} becomes "0a:ff".
        char[] buffer = new char[hexString.length() + (hexString.length() / 2)];

        int index = 0;

        for (int i = 0; i < hexString.length(); i = i + 2) {
            buffer[index] = hexString.charAt(i);
            buffer[index + 1] = hexString.charAt(i + 1);
            buffer[index + 2] = ':';

            index += 3;
        }

        return new String(buffer, 0, buffer.length - 1);
    }

    /**
     * Uses form encoding, so a space becomes "+"; any failure returns null.
     */
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Throwable e) {
            return null;
        }
    }

    public static String urlDecode(String value) {
        try {
            // \xHH escapes are rewritten to %HH so URLDecoder decodes them together with ordinary
            // percent escapes. For malformed input, or null (where the replace fails), the
            // original value is returned unchanged.
            return URLDecoder.decode(value.replaceAll("\\\\x([0-9a-fA-F][0-9a-fA-F])", "%$1"), "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
