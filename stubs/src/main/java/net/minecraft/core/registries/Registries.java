/* Stand-in for Minecraft's registry keys that the mod and the start use. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class Registries {
    private static final ResourceLocation ROOT = ResourceLocation.parse("root");
    public static final ResourceKey<Registry<Block>> BLOCK = new ResourceKey<>(ROOT, ResourceLocation.parse("block"));
    public static final ResourceKey<Registry<Item>> ITEM = new ResourceKey<>(ROOT, ResourceLocation.parse("item"));
    public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE =
            new ResourceKey<>(ROOT, ResourceLocation.parse("block_entity_type"));
    public static final ResourceKey<Registry<Level>> DIMENSION = new ResourceKey<>(ROOT, ResourceLocation.parse("dimension"));

    private Registries() { }
}
