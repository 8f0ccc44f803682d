/* Stand-in for MineColonies' request states. */
package com.minecolonies.api.colony.requestsystem.request;

public enum RequestState {
    CREATED, ASSIGNED, IN_PROGRESS, RESOLVED, FINALIZING, COMPLETED, RECEIVED, CANCELLED, OVERRULED, FAILED
}
