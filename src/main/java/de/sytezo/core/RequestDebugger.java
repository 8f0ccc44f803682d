/*
 * Logs, for every MineColonies colony, each request token held by the colony's retrying resolver,
 * along with that request's object, display stacks and state. The resolver is cast to
 * StandardRetryingRequestResolver, so a manager that returns another resolver type throws
 * ClassCastException.
 */
package de.sytezo.core;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.core.colony.requestsystem.resolvers.StandardRetryingRequestResolver;

public class RequestDebugger {

    public static void debugRequests() {
        for (IColony colony : IColonyManager.getInstance().getAllColonies()) {
            Sytezo.LOGGER.info("=== COLONY FOUND ===");

            StandardRetryingRequestResolver retryResolver = (StandardRetryingRequestResolver)
                    colony.getRequestManager().getRetryingRequestResolver();

            retryResolver.getAssignedRequests().forEach((token, retries) -> {
                Sytezo.LOGGER.info("TOKEN: {}", token);

                // When no request matches the token, only the token line is logged.
                IRequest<?> req = colony.getRequestManager().getRequestForToken(token);
                if (req != null) {
                    Sytezo.LOGGER.info("REQUEST OBJECT: {}", req);
                    Sytezo.LOGGER.info("DISPLAY STACKS: {}", req.getDisplayStacks());
                    Sytezo.LOGGER.info("STATE: {}", req.getState());
                }
            });
        }
    }
}
