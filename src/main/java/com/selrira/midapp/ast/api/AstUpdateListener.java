package com.selrira.midapp.ast.api;

import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;

/**
 * Receives the update events of the SDK.
 */
public interface AstUpdateListener {

    /**
     * An update is available ({@link AstStatus#UPDATE_AVAILABLE}) or necessary
     * ({@link AstStatus#UPDATE_NECESSARY}).
     */
    void onUpdateInformationAvailable(AstDeviceType deviceType, AstStatus status, String url,
            String text, AstUpdateType updateType, int version);

    /**
     * status is OK, FAILED or null for a key AstUpdateStatus does not know; onOpenInfoUrlEnd gets
     * the same kind of status.
     */
    void onUpdateBegin(AstDeviceType deviceType, AstUpdateStatus status);

    void onOpenInfoUrlEnd(AstDeviceType deviceType, AstUpdateStatus status);
}
