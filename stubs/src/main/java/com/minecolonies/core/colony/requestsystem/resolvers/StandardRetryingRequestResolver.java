/* Stand-in for MineColonies' retrying resolver: it holds the open requests, each with its retry count. */
package com.minecolonies.core.colony.requestsystem.resolvers;

import com.minecolonies.api.colony.requestsystem.request.RequestState;
import com.minecolonies.api.colony.requestsystem.token.StandardToken;
import com.minecolonies.core.colony.requestsystem.management.IStandardRequestManager;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each call builds a new map of the manager's open-state requests, in insertion order, with every
 * retry count 0.
 */
public class StandardRetryingRequestResolver {
    private static final EnumSet<RequestState> OPEN = EnumSet.of(RequestState.CREATED, RequestState.ASSIGNED, RequestState.IN_PROGRESS);
    private final IStandardRequestManager manager;

    public StandardRetryingRequestResolver(IStandardRequestManager manager) {
        this.manager = manager;
    }

    public Map<StandardToken, Integer> getAssignedRequests() {
        Map<StandardToken, Integer> assigned = new LinkedHashMap<>();
        manager.getIdentities().forEach((token, request) -> {
            if (OPEN.contains(request.getState())) assigned.put(token, 0);
        });
        return assigned;
    }
}
