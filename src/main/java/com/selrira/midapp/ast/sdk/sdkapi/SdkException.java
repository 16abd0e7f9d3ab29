package com.selrira.midapp.ast.sdk.sdkapi;

import app.bridge.ComponentType;

/**
 * Error of the SDK's Java layer: the component it comes from and its code. It is unchecked and
 * unrelated to {@code app.bridge.ApiException}, which reports invalid parameters.
 */
public class SdkException extends RuntimeException {

    /** Component the error comes from. */
    public final ComponentType source;
    /** Id of {@link #source}, the form in which the error type is passed on. */
    public final int type;
    /** Error code within the component. */
    public final int code;

    public SdkException(ComponentType source, int code) {
        // The message shows the component's own string form and the code; both also stay readable
        // through the fields below.
        super("error " + code + " in " + source);
        this.source = source;
        // A null source still builds the message but throws NullPointerException here, so no
        // exception exists without a component.
        this.type = source.getId();
        this.code = code;
    }
}
