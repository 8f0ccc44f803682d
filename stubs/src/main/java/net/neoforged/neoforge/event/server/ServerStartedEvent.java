/* Stand-in for NeoForge's ServerStartedEvent. */
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStartedEvent extends Event { }
