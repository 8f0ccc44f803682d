/* Stand-in for MineColonies' colony permissions: the owner and the officers may manage huts. */
package com.minecolonies.api.colony.permissions;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.player.Player;

public class IPermissions {
    public final Set<String> officers = new HashSet<>();

    public IPermissions(String owner) {
        officers.add(owner);
    }

    public boolean hasPermission(Player player, Action action) {
        return action == Action.MANAGE_HUTS && officers.contains(player.name);
    }
}
