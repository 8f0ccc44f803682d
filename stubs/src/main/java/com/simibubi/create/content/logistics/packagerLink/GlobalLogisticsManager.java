/* Stand-in for Create's global logistics state: the packagers in the world and the networks locked to a player. */
package com.simibubi.create.content.logistics.packagerLink;

import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class GlobalLogisticsManager {
    public final Set<PackagerBlockEntity> packagers = new LinkedHashSet<>();
    public final Map<UUID, String> locks = new HashMap<>();

    /** Only a network locked to another player is refused. */
    public boolean mayInteract(UUID network, Player player) {
        String owner = locks.get(network);
        return owner == null || owner.equals(player.name);
    }
}
