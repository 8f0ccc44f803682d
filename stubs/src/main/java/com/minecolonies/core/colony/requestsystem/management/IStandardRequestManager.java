/*
 * Stand-in for MineColonies' request manager of a colony: the identity store of its requests (the
 * manager serves as its own store), the retrying resolver, and onColonyUpdate, which wakes and
 * logs the resolver's requests that the given test accepts.
 */
package com.minecolonies.core.colony.requestsystem.management;

import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.token.StandardToken;
import com.minecolonies.core.colony.requestsystem.resolvers.StandardRetryingRequestResolver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class IStandardRequestManager {
    private final Map<StandardToken, IRequest<?>> identities = new LinkedHashMap<>();

    public IStandardRequestManager getRequestIdentitiesDataStore() { return this; }
    public Map<StandardToken, IRequest<?>> getIdentities() { return identities; }
    public IRequest<?> getRequestForToken(StandardToken token) { return identities.get(token); }
    public StandardRetryingRequestResolver getRetryingRequestResolver() { return new StandardRetryingRequestResolver(this); }

    public void add(IRequest<?> request) {
        identities.put(request.getId(), request);
    }

    public void onColonyUpdate(Predicate<IRequest<?>> shouldTriggerReassign) {
        getRetryingRequestResolver().getAssignedRequests().keySet().stream().map(identities::get).filter(shouldTriggerReassign)
                .forEach(request -> System.out.println("MineColonies: woke " + request));
    }
}
