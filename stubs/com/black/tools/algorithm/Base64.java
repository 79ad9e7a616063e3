// Stand-in for the vendor util library's Base64: standard Base64 through java.util.Base64.
package com.black.tools.algorithm;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
