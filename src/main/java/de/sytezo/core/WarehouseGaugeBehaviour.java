/*
 * Adapts Create's factory panel behaviour into a read-only display of one assigned request.
 * Server-side ticking is turned off, as are player edits to the value, the filter and short
 * interactions. The filter and count change only through showRequest, which mirrors a
 * CreateRequest, while disable clears the filter.
 */
package de.sytezo.core;

import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBehaviour;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock;
import com.simibubi.create.content.logistics.filter.FilterItemStack;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public class WarehouseGaugeBehaviour extends FactoryPanelBehaviour {

    public WarehouseGaugeBehaviour(
            WarehouseGaugeBlockEntity be,
            FactoryPanelBlock.PanelSlot slot
    ) {
        super(be, slot);
    }

    @Override
    public void tick() {
        // Only the client runs Create's panel tick; the server skips it, so Create's own panel
        // logic never acts on the gauge server-side.
        if (getWorld().isClientSide)
            super.tick();
    }

    public void lazyTick() {
        // intentionally empty
    }

    public boolean acceptsValueSettings() {
        return false;
    }

    public boolean canShortInteract(ItemStack toApply) {
        return false;
    }

    public boolean setFilter(ItemStack stack) {
        return false;
    }

    public MutableComponent getCountLabelForValueBox() {
        // An empty filter shows no number, so a free gauge stays blank.
        return getFilter().isEmpty()
                ? Component.empty()
                : Component.literal(Integer.toString(count));
    }

    public MutableComponent getLabel() {
        // The label shows the panel id that the block entity holds for this slot.
        long id = ((WarehouseGaugeBlockEntity) panelBE()).getPanelId(slot);
        return Component.literal("Warehouse Gauge #" + id);
    }

    @Override
    public void disable() {
        super.disable();
        filter = FilterItemStack.empty();
    }

    public boolean showRequest(CreateRequest request) {
        // A null request resets the panel to an empty filter and a count of 0.
        ItemStack desired = request == null ? ItemStack.EMPTY : request.getDisplayStack();
        int desiredCount = request == null ? 0 : request.getCount();
        // Compares item, components and count; returning false when nothing changed lets callers
        // skip needless updates.
        boolean changed = !ItemStack.matches(getFilter(), desired) || count != desiredCount;
        if (!changed) return false;
        filter = FilterItemStack.of(desired);
        count = desiredCount;
        // upTo is set to true on every change.
        upTo = true;
        return true;
    }
}
