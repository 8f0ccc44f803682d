/*
 * The mod's entry point, which the loader constructs with the mod bus. It attaches the deferred
 * registers of the gauge block, its item and its block entity type to that bus. LOGGER is the
 * mod's log.
 */
package de.sytezo.core;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("sytezo")
public class Sytezo {
    public static final Logger LOGGER = LoggerFactory.getLogger("sytezo");

    public Sytezo(IEventBus modBus) {
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModBlockEntities.register(modBus);
    }
}
