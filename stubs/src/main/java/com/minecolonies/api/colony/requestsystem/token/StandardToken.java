/* Stand-in for MineColonies' request token: a UUID. */
package com.minecolonies.api.colony.requestsystem.token;

import java.util.UUID;

public record StandardToken(UUID getIdentifier) {
    @Override
    public String toString() {
        return getIdentifier.toString();
    }
}
