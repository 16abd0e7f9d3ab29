/*
 * Keeps a secret in a private char array copied from the caller, then zeroes the caller's own
 * array. The secret is handed out as chars or as null-terminated UTF-8 or ISO-8859-1 bytes. wipe
 * zeroes and drops the copy and marks the object invalid for good; later reads still run, but they
 * log a message and the stack trace and return null. Encoding failures become SdkException with
 * the ROUTER component.
 */
package app.bridge;

import com.selrira.midapp.ast.sdk.sdkapi.ErrorDetail;
import com.selrira.midapp.ast.sdk.sdkapi.SdkException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

public class SecureString {

    private boolean valid = true;
    private char[] chars;
    private static final String logTag = AppLogger.tagFor(SecureString.class);

    /**
     * A null secret leaves chars null, so every getter then returns null.
     */
    public SecureString(char[] secret) {
        if (secret == null)
            this.chars = null;
        else {
            this.chars = Arrays.copyOf(secret, secret.length);
            Arrays.fill(secret, '\0');
        }
    }

    /**
     * s must be non-null; this is the only route to clear from outside the class.
     */
    public static void wipe(SecureString s) {
        s.clear();
    }

    public static char[] toCharArray(String s) {
        return (s == null ? null : s.toCharArray());
    }

    private synchronized byte[] getNullTerminatedBytes(String charsetName)
            throws CharacterCodingException, UnsupportedEncodingException {
        if (!valid) {
            AppLogger.LOG.tag(logTag).message(10008).log();
            ByteUtils.logStackTrace();
        }
        if (chars == null)
            return null;
        // Invalid use logs twice, once here and again in encodeChars, each time with a stack
        // trace.
        return ByteUtils.appendNullTerminator(encodeChars(charsetName));
    }

    private synchronized byte[] encodeChars(String charsetName) throws CharacterCodingException {
        if (!valid) {
            AppLogger.LOG.tag(logTag).message(10009).log();

            ByteUtils.logStackTrace();
        }

        if (chars == null)
            return null;

        CharsetEncoder encoder = Charset.forName(charsetName)
                .newEncoder();
        // REPORT makes unmappable or malformed input throw CharacterCodingException instead of
        // being replaced. For example, a euro sign under ISO-8859-1 fails, and getLatin1Bytes
        // turns that into SdkException.
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        encoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        ByteBuffer encoded = encoder.encode(CharBuffer.wrap(chars));
        // The buffer's backing array can be larger than the output, so only limit() bytes are
        // copied out.
        byte[] byteEncoded = new byte[encoded.limit()];
        encoded.get(byteEncoded);
        return byteEncoded;
    }

    private synchronized void clear() {
        // Nothing sets valid back to true, so a wiped instance stays invalid.
        this.valid = false;
        if (chars != null) {
            Arrays.fill(chars, '\0');
            chars = null;
        }
    }

    /**
     * Returns the content of this SecureString as a char array.
     */
    public synchronized final char[] getChars() {
        if (!valid) {
            AppLogger.LOG.tag(logTag).message(10007).log();

            ByteUtils.logStackTrace();
        }
        // Returns the internal array itself, so caller changes show here and a later wipe shows to
        // the caller.
        return chars;
    }

    /**
     * Returns the content of this SecureString as a null-terminated, utf-8 encoded byte
     * array.
     */
    public synchronized final byte[] getUtf8Bytes() throws SdkException {
        try {
            return getNullTerminatedBytes("UTF-8");
        } catch (CharacterCodingException e) {
            throw new SdkException(ComponentType.ROUTER,ErrorDetail.UNSUPPORTED_SECURE_STRING_ENCODING.code);
        } catch (UnsupportedEncodingException e) {
            throw new SdkException(ComponentType.ROUTER,ErrorDetail.UNSUPPORTED_SECURE_STRING_ENCODING.code);
        }
    }

    /**
     * Returns the content of this SecureString as a null-terminated, iso-8859-1 encoded byte array.
     */
    public synchronized final byte[] getLatin1Bytes() throws SdkException {
        try {
            return getNullTerminatedBytes("ISO-8859-1");
        } catch (CharacterCodingException e) {
            throw new SdkException(ComponentType.ROUTER,ErrorDetail.UNSUPPORTED_SECURE_STRING_ENCODING.code);
        } catch (UnsupportedEncodingException e) {
            throw new SdkException(ComponentType.ROUTER,ErrorDetail.UNSUPPORTED_SECURE_STRING_ENCODING.code);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SecureString))
            return false;
        // Compares content; two wiped or null-secret instances both hold null and are therefore
        // equal.
        return Arrays.equals(chars, ((SecureString) obj).chars);
    }

    @Override
    protected void finalize() throws Throwable {
        if (chars != null)
            Arrays.fill(chars, '\0');
        super.finalize();
    }

    @Override
    public int hashCode() {
        // Content-based like equals; a null array hashes to 0.
        return Arrays.hashCode(chars);
    }
}
