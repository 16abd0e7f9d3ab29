package app.bridge;

import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;

/**
 * Mutable holder for one update notice; all fields may be null, and version defaults to 0.
 */
final class UpdateInfo {
    AstDeviceType   deviceType  ;
    AstStatus       status      ;
    AstUpdateType   updateType  ;
    String          url         ;
    String          text        ;
    int             version     ;

    public UpdateInfo() {}

    public UpdateInfo(AstDeviceType deviceType, AstStatus status, AstUpdateType updateType, String url, String text, int version) {
        this.deviceType     = deviceType    ;
        this.status         = status        ;
        this.updateType     = updateType    ;
        this.url            = url           ;
        this.text           = text          ;
        this.version        = version       ;
    }

    /**
     * Overwrites every field so one instance can be reused, as UpdateBridge does when the second
     * half of an update pairing arrives.
     */
    public final void assign(AstDeviceType deviceType, AstStatus status, AstUpdateType updateType, String url, String text, int version) {
        this.deviceType     = deviceType    ;
        this.status         = status        ;
        this.updateType     = updateType    ;
        this.url            = url           ;
        this.text           = text          ;
        this.version        = version       ;
    }


    @Override
    public final boolean equals(Object object) {
        if (object instanceof UpdateInfo) {
            UpdateInfo u = (UpdateInfo) object;
            // url and text are compared null-safely, but status, updateType and deviceType must be
            // non-null on this side or equals throws NullPointerException.
            if (status.equals(u.status) && (url != null ? url.equals(u.url) : u.url == null) &&
                    (text != null ? text.equals(u.text) : u.text == null) &&
                    updateType.equals(u.updateType) && deviceType.equals(u.deviceType) && version == u.version) {
                return true;
            }
        }
        return false;
    }


    @Override
    public final int hashCode() {
        // The hash mixes status, url twice, text and version; it throws if status, url or text is
        // null.
        int result = 17;

        result = 31 * result + status.hashCode();
        result = 31 * result + url.hashCode();
        result = 31 * result + text.hashCode();
        result = 31 * result + url.hashCode();
        result = 31 * result + version;
        return result;
    }


    @Override
    public final String toString() {
        return "[" + deviceType + ", " + status + ", " + updateType + ", " + url + ", " + text + ", " + version + "]";
    }
}
