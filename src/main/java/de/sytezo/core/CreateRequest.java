/*
 * Holds one colony request as a gauge panel can show it: a name, a one-item display stack, the
 * requested amount, the request token, a state and a priority. The MineColonies reader builds each
 * instance and then scopes it with inColony, which replaces the default overworld/colony 0 key and
 * sets the requester. Every field except key and requester is fixed after construction.
 */
package de.sytezo.core;

import net.minecraft.world.item.ItemStack;

// Ein Request, wie ihn das Panel anzeigen kann:
// Item, Anzahl, Kolonie, Status(e) und Prioritäten
// Mit der Analysefunktion kann der wichtigste Request herausgesucht werden

public class CreateRequest {
    private final String itemName;
    private final ItemStack displayStack;
    private final int count;
    private final String token;
    private RequestKey key;
    private String requester = "";
    private final RequestState state;
    private final RequestPriority priority;

    public CreateRequest(
            String itemName,
            int count, String token,
            RequestState state,
            RequestPriority priority
    ) {
        this(ItemStack.EMPTY, itemName, count, token, state, priority);
    }

    public CreateRequest(
            ItemStack displayStack, String itemName,
            int count, String token, RequestState state,
            RequestPriority priority
    ) {
        this.itemName = itemName;
        // Keeps a single-item copy, so the amount lives only in count; an empty stack stays empty
        // with a count of 0.
        this.displayStack = displayStack.copyWithCount(displayStack.isEmpty() ? 0 : 1);
        this.count = count;
        this.token = token;
        // Placeholder scope until inColony is called.
        key = new RequestKey("minecraft:overworld", 0, token);
        this.state = state;
        this.priority = priority;
    }
    public String getItemName() {
        return itemName;
    }
    /**
     * Returns a copy so callers cannot change the stored stack.
     */
    public ItemStack getDisplayStack() { return displayStack.copy(); }

    public int getCount() {
        return count;
    }

    public String getToken() {
        return token;
    }

    /**
     * Changes this instance and returns it, so the call can be chained directly after the
     * constructor.
     */
    public CreateRequest inColony(String dimension, int colonyId, String requester) {
        this.key = new RequestKey(dimension, colonyId, token);
        this.requester = requester;
        return this;
    }

    public RequestKey getKey() {
        return key;
    }

    public String getRequester() {
        return requester;
    }

    public RequestState getState() {
        return state;
    }

    public RequestPriority getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return itemName + " x" + count + " [" + state + "] (" + priority + ")";
    }
}
