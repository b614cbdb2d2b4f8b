package tap.jump.newgame.util;

/**
 * Standard base64 (with padding, no line breaks) on Android's own coder.
 */
public class Base64 {
    public static String encode(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException when the text is not base64.
     */
    public static byte[] decode(String source) {
        return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
    }
}
