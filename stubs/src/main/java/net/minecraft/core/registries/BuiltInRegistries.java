/*
 * Stand-in for Minecraft's built-in registries. Items the mod does not register (minecraft:stone,
 * minecraft:iron_pickaxe) come into being on first use; tools stack to 1, other items to 64.
 */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(id -> null);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(id -> null);
    public static final Registry<Item> ITEM = new Registry<>(id -> new Item(new Item.Properties()
            .stacksTo(id.path().matches(".*_(pickaxe|axe|shovel|hoe|sword)") ? 1 : 64)));

    private BuiltInRegistries() { }
}
