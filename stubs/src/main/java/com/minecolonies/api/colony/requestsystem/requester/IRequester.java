/* Stand-in for a MineColonies requester: a citizen or building with a display name. */
package com.minecolonies.api.colony.requestsystem.requester;

import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.core.colony.requestsystem.management.IStandardRequestManager;

import net.minecraft.network.chat.Component;

public interface IRequester {
    Component getRequesterDisplayName(IStandardRequestManager manager, IRequest<?> request);
}
