/*
 * Byte and URL helpers: hex rendering of byte arrays, appending a trailing zero byte to encoded
 * text, logging the caller's stack, and cutting a URL down to protocol, host, port and path.
 */
package app.bridge;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

public class ByteUtils {
    private static final String HEXCHARS = "0123456789ABCDEF";
    private static final String logTag = AppLogger.tagFor(ByteUtils.class);
    //***********************************************************************
    /**
     * Converts a byte array into a hex representation.
     *
     * @param b byte array
     *
     * @return string
     */
    public static String toHex(byte[] b) {
        return b == null ? "" : toHex(b, b.length);
    }
    /**
     * Converts a byte array into a hex representation.
     *
     */
    public static String toHex(byte[] b, int maxLength) {
        if (b == null)
            return "";
        // maxLength must not be negative, because the capacity 2 * maxIdx would then be negative
        // and the StringBuffer constructor throws.
        int maxIdx = Math.min(b.length, maxLength);
        StringBuffer buf = new StringBuffer(2 * maxIdx);
        for (int i = 0; i < maxIdx; i++) {
            byte bite = b[i];
            // Each byte becomes two uppercase digits, high nibble first. The mask undoes sign
            // extension, so byte 0xA7 (-89) shifts to 0xFA, masks to 0xA and yields "A7".
            buf.append(HEXCHARS.charAt((bite >> 4) & 0xF));
            buf.append(HEXCHARS.charAt(bite & 0xF));
        }
        return buf.toString();
    }

    //************************************************************************
    public static void logStackTrace() {
        // Element 0 is this method itself, so the loop starts at 1 and logs one line per caller
        // frame.
        StackTraceElement[] elem= (new Exception()).getStackTrace();
        for(int i= 1;i<elem.length;i++) {
            AppLogger.LOG.message(10000).arg(elem[i].toString()).log();
        }
    }
    public static byte[] toNullTerminatedBytes(String s) {
        return s == null ? null : appendNullTerminator(s.getBytes(Charset.defaultCharset()));
    }

    public static byte[] appendNullTerminator(byte[] data) {
        byte[] result = new byte[data.length + 1];
        System.arraycopy(data, 0, result, 0, data.length);
        // For example, {0x41, 0x42} becomes {0x41, 0x42, 0}; data must be non-null.
        result[result.length - 1] = 0;
        return result;
    }

    public static String stripUrlQuery(String url) {
        try {
            URL theUrl = new URL(url);
            StringBuilder build = new StringBuilder(theUrl.getProtocol())
                    .append("://")
                    .append(theUrl.getHost());
            // getPort is -1 when the URL names no port, so an implied default port is not written
            // out.
            if (theUrl.getPort() != -1) {
                build.append(':')
                        .append(theUrl.getPort());
            }
            build.append(theUrl.getPath());
            return build.toString();
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
