package app.bridge;

import com.selrira.midapp.ast.api.enums.AstConfirmation;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstPropertyOwner;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.sdk.sdkapi.ErrorDetail;

/**
 * Parameter checks of the API calls. A missing parameter throws an {@link ApiException} with
 * INVALID_PARAMETER and the detail naming the parameter, before anything reaches the native side.
 */
public final class Validator {

    private Validator() {
    }

    private static void require(Object value, ErrorDetail detail) {
        // Only null fails. Empty strings and empty arrays pass through.
        if (value == null) {
            throw new ApiException(AstStatus.INVALID_PARAMETER, detail);
        }
    }

    public static void check(AstDeviceType device) {
        require(device, ErrorDetail.PARAM_DEVICE_TYPE_IS_NULL);
    }

    /** A SecureString is valid while it holds characters: not built from null and not wiped. */
    public static void check(SecureString secret) {
        // A null SecureString and one whose getChars() returns null fail alike, with the same
        // detail.
        require(secret == null ? null : secret.getChars(), ErrorDetail.PARAM_SECURE_STRING_IS_NULL);
    }

    public static void check(AstPropertyOwner owner) {
        require(owner, ErrorDetail.PARAM_PROPERTY_OWNER_IS_NULL);
    }

    public static void check(String location) {
        require(location, ErrorDetail.PARAM_LOCATION_IS_NULL);
    }

    public static void check(AstConfirmation confirmation) {
        require(confirmation, ErrorDetail.PARAM_CONFIRMATION_IS_NULL);
    }

    /** Returns the secret once it is known not to be null. */
    public static byte[] check(byte[] secret) {
        // Raw byte secrets reuse the SecureString detail, so the detail alone does not tell the
        // two parameter kinds apart.
        require(secret, ErrorDetail.PARAM_SECURE_STRING_IS_NULL);
        return secret;
    }

    /** Returns the location once it is known not to be null. */
    public static String checkedValue(String location) {
        check(location);
        return location;
    }
}
