// Stand-in for the open-source router library, which no registry here serves: routes are registered
// by scheme, host and path, and open(...).call() runs the handler registered for that route.
package com.tangxiaolv.router;

import java.util.HashMap;
import java.util.Map;

public class AndroidRouter {
    private static final Map<String, RouteHandler> ROUTES = new HashMap<String, RouteHandler>();

    public interface RouteHandler {
        void handle(Map<String, Object> params);
    }

    public static class Route {
        private final RouteHandler handler;
        private final Map<String, Object> params;

        Route(RouteHandler handler, Map<String, Object> params) {
            this.handler = handler;
            this.params = params;
        }

        public void call() {
            if (handler == null) {
                throw new IllegalStateException("no route registered");
            }
            handler.handle(params);
        }
    }

    public static synchronized void register(String scheme, String host, String path, RouteHandler handler) {
        ROUTES.put(scheme + "://" + host + path, handler);
    }

    @SuppressWarnings("unchecked")
    public static synchronized Route open(String scheme, String host, String path, Map params) {
        return new Route(ROUTES.get(scheme + "://" + host + path), params);
    }
}
