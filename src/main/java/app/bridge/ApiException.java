package app.bridge;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.sdk.sdkapi.ErrorDetail;

/**
 * A call of the API got an invalid parameter: the status the call ends with and the detail
 * reported to the listener. Unchecked, and unrelated to {@code SdkException}.
 */
public class ApiException extends RuntimeException {

    private final AstStatus status;
    private final ErrorDetail detail;

    public ApiException(AstStatus status, ErrorDetail detail) {
        // The message is the detail followed by the status in parentheses, so both show in a stack
        // trace.
        super(detail + " (" + status + ")");
        this.status = status;
        this.detail = detail;
    }

    public AstStatus getStatus() {
        return status;
    }

    public ErrorDetail getDetail() {
        return detail;
    }
}
