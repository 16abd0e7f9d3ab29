package app.bridge;

import static org.junit.Assert.fail;

import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: the app's side of the SDK's listeners. Every call on a listener made by {@link #listener} is kept
 * as "name[arg, ...]"; getAppConfigParameter answers what {@link #answer} set (an exception set there is thrown,
 * as from an app that fails to answer).
 */
public final class SdkEvents {

    /**
     * Synchronized because the SDK calls its listeners from its own threads.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final Map<AstConfigParameter, Object> config =
            Collections.synchronizedMap(new EnumMap<AstConfigParameter, Object>(AstConfigParameter.class));

    public void answer(AstConfigParameter parameter, Object value) {
        config.put(parameter, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // equals, hashCode and toString are answered by this SdkEvents object.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // Answered and not recorded; a parameter that was never set gives null.
            if (method.getName().equals("getAppConfigParameter")) {
                Object value = config.get(args[0]);
                if (value instanceof RuntimeException) {
                    throw (RuntimeException) value;
                }
                return value;
            }
            // Recorded as e.g. "onLoginBegin[VIRTUALDEVICE, [anon-1]]", with nested arrays shown
            // by their contents; a call without arguments gives "name[]".
            events.add(method.getName() + (args == null ? "[]" : Arrays.deepToString(args)));
            return null;
        });
    }

    /**
     * Waits (for the native stand-in, then up to ten seconds for other threads) until an event with this name
     * arrived, takes the first one and returns it.
     */
    public String next(String name) {
        // Ten-second deadline. awaitIdle runs again in each round before the list is searched.
        long end = System.currentTimeMillis() + 10_000;
        do {
            SdkInterface.awaitIdle();
            synchronized (events) {
                for (String event : events) {
                    // The "[" keeps a name from matching a longer one, e.g. "onLogin" does not
                    // match "onLoginBegin".
                    if (event.startsWith(name + "[")) {
                        // Taken out, so the next call finds the next event of that name.
                        events.remove(event);
                        return event;
                    }
                }
            }
            sleep();
        } while (System.currentTimeMillis() < end);
        // fail() throws; the return is never reached.
        fail("no " + name + " in " + events);
        return null;
    }

    /** Once the native stand-in is idle: whether an event that starts with this text is waiting (it is not taken). */
    public boolean has(String prefix) {
        SdkInterface.awaitIdle();
        synchronized (events) {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
