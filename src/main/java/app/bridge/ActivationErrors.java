package app.bridge;

import com.selrira.midapp.ast.api.macro.AstMacroError;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationStatus;

/**
 * Builds the error an anonymous activation ended with: its status and, where known, the type
 * (component id) and code of the failure.
 */
public final class ActivationErrors {

    /**
     * The class has only static factories and is never instantiated.
     */
    private ActivationErrors() {
    }

    /**
     * An internal failure known by its type and code.
     */
    public static AstMacroError fromCodes(int type, int code) {
        // The status is always INTERNAL_ERROR, whatever the type and code say.
        return new ActivationError(AnonymousActivationStatus.INTERNAL_ERROR, type, code);
    }

    /**
     * A failure known by its status alone; OK is no error, so it gives null.
     */
    public static AstMacroError fromStatus(AnonymousActivationStatus status) {
        // Callers must allow for null here, because an OK status gives no error object.
        if (status == AnonymousActivationStatus.OK) {
            return null;
        }
        // A type and code of 0 mark both as unknown.
        return new ActivationError(status, 0, 0);
    }

    /**
     * A failure with its status, type and code.
     */
    public static AstMacroError fromStatusWithCodes(AnonymousActivationStatus status, int type, int code) {
        return new ActivationError(status, type, code);
    }

    private static final class ActivationError implements AstMacroError {

        private final AnonymousActivationStatus status;
        /** component id, 0 when not known */
        private final int type;
        /** error code within the component, 0 when not known */
        private final int code;

        ActivationError(AnonymousActivationStatus status, int type, int code) {
            this.status = status;
            this.type = type;
            this.code = code;
        }

        @Override
        public String toString() {
            // For example, status INTERNAL_ERROR, type 609 and code 423 give "anonymous activation
            // failed: INTERNAL_ERROR (type 609, code 423)".
            return "anonymous activation failed: " + status + " (type " + type + ", code " + code + ")";
        }
    }
}
