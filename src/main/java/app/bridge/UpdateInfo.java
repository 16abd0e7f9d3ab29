/*
 * Mutable holder for one update notice, whose fields UpdateBridge reads directly. The no-argument
 * constructor leaves deviceType null, which UpdateBridge treats as an empty placeholder, and
 * assign later fills every field in place.
 */
package app.bridge;

import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;

final class UpdateInfo {
    AstDeviceType   deviceType  ;
    AstStatus       status      ;
    AstUpdateType   updateType  ;
    String          url         ;
    String          text        ;
    /**
     * Stays 0 in a placeholder.
     */
    int             version     ;

    public UpdateInfo() {}

    /**
     * Builds a complete notice; UpdateBridge stores one when information arrives before the device
     * call.
     */
    public UpdateInfo(AstDeviceType deviceType, AstStatus status, AstUpdateType updateType, String url, String text, int version) {
        this.deviceType     = deviceType    ;
        this.status         = status        ;
        this.updateType     = updateType    ;
        this.url            = url           ;
        this.text           = text          ;
        this.version        = version       ;
    }

    /**
     * Overwrites all six fields; passing a null deviceType returns the object to placeholder
     * shape.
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
            // Every field may be null; the enums are compared by identity, url and text null-safely.
            if (status == u.status && (url != null ? url.equals(u.url) : u.url == null) &&
                    (text != null ? text.equals(u.text) : u.text == null) &&
                    updateType == u.updateType && deviceType == u.deviceType && version == u.version) {
                // Equal notices also hash equally, since hashCode reads only fields that are
                // compared here.
                return true;
            }
        }
        return false;
    }


    @Override
    public final int hashCode() {
        // The hash mixes status, url twice, text and version; a null field adds 0.
        int result = 17;

        // With all fields null and version 5, the four field steps give 17 * 31^4 = 15699857, then
        // 15699857 * 31 + 5 = 486695572.
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + version;
        return result;
    }


    @Override
    public final String toString() {
        // A fresh placeholder prints as [null, null, null, null, null, 0].
        return "[" + deviceType + ", " + status + ", " + updateType + ", " + url + ", " + text + ", " + version + "]";
    }
}
