// Stand-in for the Zoom meeting SDK's obfuscated service lookup us.zoom.bridge.core.c
// (the SDK is not served here). Hands out one instance per service class; null if it can't be made.
package us.zoom.bridge.core;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class c {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T a(Class<T> service) {
        Object found = services.get(service);
        if (found == null) {
            if (service.isInterface() || Modifier.isAbstract(service.getModifiers())) {
                return null;
            }
            try {
                found = service.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            services.put(service, found);
        }
        return service.cast(found);
    }
}
