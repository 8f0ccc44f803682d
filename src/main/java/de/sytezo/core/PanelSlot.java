/*
 * The values of WarehouseGaugeBlock.LEGACY_SLOT. They are named as Create's
 * FactoryPanelBlock.PanelSlot, because WarehouseGaugeBlockEntity.initialize converts them by name.
 */
package de.sytezo.core;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum PanelSlot implements StringRepresentable {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
