/*
 * Restricts Create factory panels so they can only be placed and configured inside a MineColonies
 * warehouse, and lets one block hold several panels. Placement and item use both go through
 * isWarehousePosition and mayConfigure on the server. Those methods check the colony warehouses in
 * the current dimension and the player's rights on the logistics network and the colony. Adding a
 * panel with the held item, breaking one by hand and removing one with a sneaking wrench each act
 * on the slot that getTargetedSlot finds from the hit point, then call notifyUpdate on
 * WarehouseGaugeBlockEntity so clients redraw. Removing the block entirely clears its request
 * records from WarehouseRequestData.
 */
package de.sytezo.core;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.permissions.Action;
import com.mojang.serialization.MapCodec;
import com.simibubi.create.Create;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlockEntity;
import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBlockItem;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class WarehouseGaugeBlock extends FactoryPanelBlock {

    public static final MapCodec<WarehouseGaugeBlock> CODEC = simpleCodec(WarehouseGaugeBlock::new);
    /**
     * Extra block state property holding a slot from this package's PanelSlot enum. The name is
     * written out in full because inside this subclass a bare PanelSlot means the inherited
     * FactoryPanelBlock.PanelSlot. WarehouseGaugeBlockEntity.initialize converts the value by enum
     * name to seed the first panel.
     */
    public static final EnumProperty<de.sytezo.core.PanelSlot> LEGACY_SLOT = EnumProperty.create("slot", de.sytezo.core.PanelSlot.class);

    public WarehouseGaugeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state fixes a wall attachment and the TOP_LEFT slot; LEGACY_SLOT must also
        // be added in createBlockStateDefinition below, since setValue rejects a property the
        // state does not have.
        registerDefaultState(defaultBlockState()
                .setValue(FACE, AttachFace.WALL)
                .setValue(LEGACY_SLOT, de.sytezo.core.PanelSlot.TOP_LEFT));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(LEGACY_SLOT);
    }

    @Override
    protected MapCodec<? extends FactoryPanelBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntityType<? extends FactoryPanelBlockEntity> getBlockEntityType() {
        return ModBlockEntities.WAREHOUSE_GAUGE.get();
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Both checks run only on the server, and the client falls through to the parent's state;
        // returning null cancels placement. The position check comes first so a player outside a
        // warehouse gets the message, while a failed permission check is silent.
        if (!context.getLevel().isClientSide() && !isWarehousePosition(context.getLevel(), context.getClickedPos())) {
            if (context.getPlayer() != null) {
                context.getPlayer().displayClientMessage(Component.literal("Warehouse Gauges k\u00f6nnen nur im Lagerhaus platziert werden."), true);
            }
            return null;
        }
        if (!context.getLevel().isClientSide() && !mayConfigure(context.getLevel(), context.getClickedPos(), context.getPlayer(), context.getItemInHand())) {
            return null;
        }
        return super.getStateForPlacement(context);
    }

    /**
     * True only when a player is present, the held stack carries a logistics network UUID the
     * player may use, and one colony in this dimension both grants the player MANAGE_HUTS and has
     * a warehouse containing pos. Rights in one colony do not cover a warehouse of another,
     * because both tests sit in the same anyMatch.
     */
    static boolean mayConfigure(Level level, BlockPos pos, Player player, ItemStack stack) {
        UUID network = LogisticallyLinkedBlockItem.networkFromStack(stack);
        if (player == null || network == null || !Create.LOGISTICS.mayInteract(network, player)) return false;
        return IColonyManager.getInstance().getAllColonies().stream()
                .filter(colony -> colony.getDimension().equals(level.dimension()))
                .anyMatch(colony -> colony.getPermissions().hasPermission(player, Action.MANAGE_HUTS)
                        && colony.getServerBuildingManager().getWareHouses().stream().anyMatch(w -> w.isInBuilding(pos)));
    }

    /**
     * Unlike mayConfigure, this ignores players and permissions: any warehouse of any colony in
     * the same dimension that contains pos is enough.
     */
    static boolean isWarehousePosition(Level level, BlockPos pos) {
        return IColonyManager.getInstance().getAllColonies().stream()
                .filter(colony -> colony.getDimension().equals(level.dimension()))
                .flatMap(colony -> colony.getServerBuildingManager().getWareHouses().stream())
                .anyMatch(warehouse -> warehouse.isInBuilding(pos));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Records are dropped only when the block itself is replaced or removed; a state change of
        // the same block keeps them.
        if (!level.isClientSide() && !state.is(newState.getBlock())) {
            WarehouseRequestData.get(level.getServer()).removeBlock(level.dimension().location().toString(), pos);
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // Lets a held gauge item target an existing gauge block so it can fill an empty slot; any
        // other item, or a slot already active, keeps the block in place.
        if (!context.getItemInHand().is(ModItems.WAREHOUSE_GAUGE.get())) return false;
        if (context.getLevel().getBlockEntity(context.getClickedPos()) instanceof WarehouseGaugeBlockEntity gauge) {
            PanelSlot slot = getTargetedSlot(context.getClickedPos(), state, context.getClickLocation());
            return !gauge.panels.get(slot).isActive();
        }
        return false;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(ModItems.WAREHOUSE_GAUGE.get())) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!(level.getBlockEntity(pos) instanceof WarehouseGaugeBlockEntity gauge)) return ItemInteractionResult.FAIL;
        // On the client the permission check is skipped and the call still reports SUCCESS; only
        // the server adds the panel and consumes the item.
        if (!level.isClientSide() && !mayConfigure(level, pos, player, stack)) return ItemInteractionResult.FAIL;
        PanelSlot slot = getTargetedSlot(pos, state, hit.getLocation());
        if (gauge.panels.get(slot).isActive()) return ItemInteractionResult.FAIL;
        if (!level.isClientSide() && gauge.addPanel(slot, LogisticallyLinkedBlockItem.networkFromStack(stack))) {
            gauge.notifyUpdate();
            // One item is used only when addPanel actually added a panel, and never in creative
            // mode.
            if (!player.isCreative()) stack.shrink(1);
        }
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        // With one active panel or fewer, or without a gauge block entity, the whole block breaks
        // as usual.
        if (!(level.getBlockEntity(pos) instanceof WarehouseGaugeBlockEntity gauge) || gauge.activePanels() <= 1) {
            return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
        }
        // The targeted slot comes from repeating the player's ray pick with one block of extra
        // reach beyond the interaction range.
        PanelSlot slot = getTargetedSlot(pos, state, player.pick(player.blockInteractionRange() + 1.0D, 1.0F, false).getLocation());
        if (!level.isClientSide() && gauge.removePanel(slot)) {
            gauge.notifyUpdate();
            if (!player.isCreative()) popResource(level, pos, new ItemStack(ModItems.WAREHOUSE_GAUGE.get()));
        }
        // Returning false keeps the block in the world; only the chosen panel was removed and,
        // outside creative mode, one gauge item was dropped.
        return false;
    }

    @Override
    public InteractionResult onSneakWrenched(BlockState state, UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        if (player == null) return InteractionResult.PASS;
        // Removal runs only on the server; the client just reports success.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof WarehouseGaugeBlockEntity gauge)) return InteractionResult.PASS;
        // A break event is posted first so other handlers can veto the removal; a cancelled event
        // leaves the panel in place.
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return InteractionResult.FAIL;
        PanelSlot slot = getTargetedSlot(pos, state, context.getClickLocation());
        // Nothing happens when the targeted slot holds no active panel.
        if (!gauge.removePanel(slot)) return InteractionResult.PASS;
        if (!player.isCreative()) player.getInventory().placeItemBackInInventory(new ItemStack(ModItems.WAREHOUSE_GAUGE.get()));
        gauge.notifyUpdate();
        IWrenchable.playRemoveSound(level, pos);
        // When the last panel goes, the block is destroyed without drops, because the item was
        // already given back.
        if (gauge.activePanels() == 0) level.destroyBlock(pos, false);
        return InteractionResult.SUCCESS;
    }
}
