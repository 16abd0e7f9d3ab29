/*
 * Checks SecureString: the constructor zeroes the caller's char array, getUtf8Bytes and
 * getLatin1Bytes return zero-terminated encodings, wipe drops them, and a character Latin-1 lacks
 * makes getLatin1Bytes throw an SdkException from the router.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.selrira.midapp.ast.sdk.sdkapi.ErrorDetail;
import com.selrira.midapp.ast.sdk.sdkapi.SdkException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureStringTest {

    @Test
    public void encodesNullTerminatedAndWipesTheCallersArray() {
        char[] secret = "Pä1".toCharArray();
        SecureString s = new SecureString(secret);
        assertArrayEquals(new char[] {0, 0, 0}, secret);
        // ä takes two bytes in UTF-8 but one in Latin-1, and each array ends in a single zero
        // byte.
        assertArrayEquals(new byte[] {'P', (byte) 0xC3, (byte) 0xA4, '1', 0}, s.getUtf8Bytes());
        assertArrayEquals(new byte[] {'P', (byte) 0xE4, '1', 0}, s.getLatin1Bytes());
        SecureString.wipe(s);
        assertNull(s.getUtf8Bytes());
        // A null array yields null bytes rather than an exception.
        assertNull(new SecureString(null).getLatin1Bytes());
    }

    @Test
    public void refusesWhatLatin1CannotEncode() {
        SdkException e = assertThrows(SdkException.class, () -> new SecureString("€".toCharArray()).getLatin1Bytes());
        assertEquals(ErrorDetail.UNSUPPORTED_SECURE_STRING_ENCODING.code, e.code);
        assertEquals(ComponentType.ROUTER, e.source);
    }
}
