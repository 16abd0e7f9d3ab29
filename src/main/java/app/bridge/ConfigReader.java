package app.bridge;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.sdk.sdkapi.ErrorDetail;
import com.selrira.midapp.ast.sdk.sdkapi.SdkException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads app configuration parameters through the listener's getAppConfigParameter, typed.
 */
public class ConfigReader {

    private final AstSdkListener listener;

    public ConfigReader(AstSdkListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the app's value, or null when the app has none.
     *
     * @throws SdkException READ_APP_CONFIG_FAILED if the value is not of the given type
     */
    public <T> T read(Class<T> type, AstConfigParameter parameter) {
        Object value = listener.getAppConfigParameter(parameter);
        // Null passes through as "no value", but any other value must be an instance of the type.
        if (value != null && !type.isInstance(value)) {
            throw new SdkException(ComponentType.ROUTER, ErrorDetail.READ_APP_CONFIG_FAILED.code);
        }
        // A cast of null gives null, so no unchecked cast is needed here.
        return type.cast(value);
    }

    /**
     * Returns the app's list of strings, or null when the app has none.
     *
     * @throws SdkException READ_APP_CONFIG_FAILED if the value is not a list of strings
     */
    public List<String> readList(AstConfigParameter parameter) {
        List<?> values = read(List.class, parameter);
        if (values == null) {
            return null;
        }
        // The result is a new list filled only after each element has been checked. An empty list
        // gives an empty list, while ["a", 1] fails.
        List<String> result = new ArrayList<String>();
        for (Object value : values) {
            if (!(value instanceof String)) {
                throw new SdkException(ComponentType.ROUTER, ErrorDetail.READ_APP_CONFIG_FAILED.code);
            }
            result.add((String) value);
        }
        return result;
    }
}
