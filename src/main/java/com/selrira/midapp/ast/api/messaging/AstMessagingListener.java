/*
 * Declares the callbacks through which the messaging functions report the end of each identity,
 * certificate and import operation, each with an AstStatus and, where one is produced, raw byte
 * arrays.
 */
package com.selrira.midapp.ast.api.messaging;

import com.selrira.midapp.ast.api.enums.AstStatus;

/**
 * Receives the events of the messaging functions.
 */
public interface AstMessagingListener {

    void onCreateIdentityEnd(AstStatus status, byte[] id, byte[] label);

    void onDeleteIdentityEnd(AstStatus status);

    void onExportIdentityEnd(AstStatus status, byte[] exportedIdentity);

    void onGetCertificatesEnd(AstStatus status, byte[] deviceCertificate, byte[] caCertificate,
            byte[] alternativeCaChain);

    void onImportEnd(AstStatus status);
}
