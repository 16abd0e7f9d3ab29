/*
 * Checks AstRequest.Builder.build: a complete HTTPS request yields a header map with the parsed
 * headers and an Authorization value. build throws InvalidParameterException for plain HTTP, a
 * malformed URL, cookie headers, a header value holding a line break and a body given without
 * setting POST.
 */
package com.selrira.midapp.ast.api.astchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AstRequestTest {

    @Test
    public void buildAcceptsHttpsAndAddsBasicAuthOnlyWithUserAndPassword() {
        AstRequest request = new AstRequest.Builder("https://server.example/new")
                .httpMethod(AstHttpMethod.POST).transferData(new byte[] {1, 2})
                .header(Arrays.asList("Accept: application/json"))
                .basicAuth("user", "secret".toCharArray()).timeout(30).build();
        // The value is the Basic scheme followed by the Base64 of user and password joined by a
        // colon.
        assertEquals("Basic dXNlcjpzZWNyZXQ=", request.getHeaderMap().get("Authorization"));
        // A header line is split at its colon, and the value is kept without the leading space.
        assertEquals("application/json", request.getHeaderMap().get("Accept"));
        assertEquals(30, request.getTimeout());

        // Only user and password together add Authorization; with the password alone, no header is
        // added at all.
        AstRequest userOnly = new AstRequest.Builder("https://server.example/").basicAuth("user", null).build();
        assertFalse(userOnly.getHeaderMap().containsKey("Authorization"));
        AstRequest passwordOnly = new AstRequest.Builder("https://server.example/").basicAuth(null, "p".toCharArray()).build();
        assertTrue(passwordOnly.getHeader().isEmpty());
    }

    @Test
    public void buildRefusesWhatThePolicyForbids() {
        assertThrows(InvalidParameterException.class, () -> new AstRequest.Builder("http://server.example/").build());
        assertThrows(InvalidParameterException.class, () -> new AstRequest.Builder("not a url").build());
        assertThrows(InvalidParameterException.class, () -> new AstRequest.Builder("https://server.example/")
                .header(Collections.singletonList("Cookie: a=b")).build());
        assertThrows(InvalidParameterException.class, () -> new AstRequest.Builder("https://server.example/")
                .header(Collections.singletonList("Set-Cookie: a=b")).build());
        // A trailing CR LF in a value is refused rather than trimmed.
        assertThrows(InvalidParameterException.class, () -> new AstRequest.Builder("https://server.example/")
                .header(Collections.singletonList("Accept: text/html\r\n")).build());
        assertThrows(InvalidParameterException.class, () -> new AstRequest.Builder("https://server.example/")
                .transferData(new byte[] {1}).build());
        // A null URL fails with NullPointerException, not with the policy's exception.
        assertThrows(NullPointerException.class, () -> new AstRequest.Builder((String) null).build());
    }
}
