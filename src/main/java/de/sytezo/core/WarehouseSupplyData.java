/*
 * Persistent data per colony scope that links a colony warehouse to a Create packager intake, a
 * logistics network and a frogport address, and records how much of each request Create has
 * already accepted. refreshNativeBindings derives a binding from the panels in
 * WarehouseRequestData and block entities in the world. observeInventory watches the intake and
 * wakes matching colony requests when its contents change. reconcile updates the per-request
 * coverage from a snapshot, and dispatch, which reads that coverage, orders the remaining amount
 * for each request that holds an active panel. Bindings and coverage are saved; the last seen
 * intake contents are kept only in memory.
 */
package de.sytezo.core;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.workerbuildings.IWareHouse;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.IDeliverable;
import com.minecolonies.api.colony.requestsystem.requestable.IRequestable;
import com.minecolonies.api.colony.requestsystem.requestable.Tool;
import com.minecolonies.api.colony.requestsystem.token.StandardToken;
import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBehaviour;
import com.simibubi.create.content.logistics.packagePort.frogport.FrogportBlockEntity;
import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;
import com.simibubi.create.content.logistics.packager.PackagingRequest;
import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import com.simibubi.create.content.logistics.packagerLink.LogisticsManager;
import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.items.IItemHandler;

/** Native Create packager bindings and quantities already handed to Create's logistics lifecycle. */
public final class WarehouseSupplyData extends SavedData {
    /**
     * Where one scope's goods come from and go: the warehouse building, the packager intake, the
     * Create network id and the frogport address that orders are sent to.
     */
    public record Binding(String dimension, int colony, BlockPos warehouse, BlockPos intake, UUID network, String address) {}

    /**
     * observed is the request count seen in the last reconcile; accepted is the amount Create took
     * for that request that has not yet been offset by a drop in the count.
     */
    private static final class Coverage {
        int observed;
        int accepted;

        Coverage(int observed, int accepted) {
            this.observed = observed;
            this.accepted = accepted;
        }
    }

    private static final Factory<WarehouseSupplyData> FACTORY =
        new Factory<>(WarehouseSupplyData::new, WarehouseSupplyData::load);

    /**
     * At most one binding per scope; a new bind for the same scope replaces the old one.
     */
    private final Map<RequestKey.Scope, Binding> bindings = new HashMap<>();
    private final Map<RequestKey, Coverage> coverage = new HashMap<>();
    /**
     * Copy of each bound intake's slots from the last observeInventory, used to detect changes;
     * reset whenever a binding changes.
     */
    private final Map<RequestKey.Scope, List<ItemStack>> lastStock = new HashMap<>();

    public static WarehouseSupplyData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, "sytezo_warehouse_supply");
    }

    /**
     * A blank address throws before anything is stored; load also goes through this check.
     */
    public void bind(Binding binding) {
        if (binding.address().isBlank()) throw new IllegalArgumentException("An explicit warehouse address is required");
        bindings.put(new RequestKey.Scope(binding.dimension(), binding.colony()), binding);
        setDirty();
    }

    /**
     * A binding is kept only when every panel of the scope could be checked and exactly one
     * distinct candidate was found. A candidate needs an active, networked panel on a gauge with a
     * restocked packager, a colony warehouse holding both the gauge and that packager, and a
     * package-accepting frogport directly above the packager whose address filter is neither blank
     * nor contains "*".
     */
    public void refreshNativeBindings(MinecraftServer server, RequestKey.Scope scope) {
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(scope.dimension())));
        if (level == null) return;
        IColony colony = IColonyManager.getInstance().getColonyByWorld(scope.colonyId(), level);
        if (colony == null) return;
        // A set, so several panels leading to the same packager, network and address count as one
        // candidate.
        Set<Binding> candidates = new HashSet<>();
        boolean incomplete = false;
        for (WarehouseRequestData.Panel entry : WarehouseRequestData.get(server).panels()) {
            if (entry.colony != scope.colonyId() || !entry.location.dimension().equals(scope.dimension())) continue;
            // A panel in an unloaded chunk makes the scan incomplete, which removes the binding
            // instead of guessing from the panels that were seen.
            if (!level.hasChunkAt(entry.location.pos())) {
                incomplete = true;
                continue;
            }
            if (!(level.getBlockEntity(entry.location.pos()) instanceof WarehouseGaugeBlockEntity gauge)) continue;
            FactoryPanelBehaviour panel = gauge.panels.get(entry.location.slot());
            PackagerBlockEntity intake = gauge.getRestockedPackager();
            if (!panel.isActive() || panel.network == null || intake == null) continue;
            IWareHouse warehouse = colony.getServerBuildingManager().getWareHouses().stream()
                .filter(w -> w.isInBuilding(entry.location.pos()) && w.isInBuilding(intake.getBlockPos()))
                .findFirst().orElse(null);
            if (warehouse == null) continue;
            if (level.getBlockEntity(intake.getBlockPos().above()) instanceof FrogportBlockEntity frog &&
                frog.acceptsPackages && frog.addressFilter != null && !frog.addressFilter.isBlank() && !frog.addressFilter.contains("*")) {
                candidates.add(new Binding(scope.dimension(), scope.colonyId(), warehouse.getID(), intake.getBlockPos(),
                    panel.network, frog.addressFilter));
            }
        }
        Binding next = !incomplete && candidates.size() == 1 ? candidates.iterator().next() : null;
        // Either stores the new binding or drops the old one, and gets back the previous value for
        // the change check.
        Binding previous = next == null ? bindings.remove(scope) : bindings.put(scope, next);
        if (!Objects.equals(previous, next)) {
            // Forgets the old intake contents so the next observeInventory treats the intake as
            // changed.
            lastStock.remove(scope);
            setDirty();
        }
    }

    /**
     * 0 for a request that reconcile has not recorded.
     */
    public int accepted(RequestKey key) {
        Coverage value = coverage.get(key);
        return value == null ? 0 : value.accepted;
    }

    /**
     * The first observation of a scope, or any slot whose item, components or count differ from
     * last time, counts as a change. Unchanged or fully empty intakes wake nothing.
     */
    public void observeInventory(MinecraftServer server) {
        for (var entry : bindings.entrySet()) {
            Binding b = entry.getValue();
            ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(b.dimension())));
            if (level == null || !level.hasChunkAt(b.intake()) || !(level.getBlockEntity(b.intake()) instanceof PackagerBlockEntity intake)) continue;
            IItemHandler inventory = intake.targetInventory.getInventory();
            if (inventory == null) continue;
            List<ItemStack> contents = new ArrayList<>();
            // Copies are stored so later changes to the live inventory cannot alter the saved
            // comparison.
            for (int slot = 0; slot < inventory.getSlots(); slot++) contents.add(inventory.getStackInSlot(slot).copy());
            List<ItemStack> previous = lastStock.put(entry.getKey(), contents);
            boolean changed = previous == null || previous.size() != contents.size();
            if (!changed) for (int slot = 0; slot < contents.size(); slot++)
                if (!ItemStack.matches(previous.get(slot), contents.get(slot))) { changed = true; break; }
            if (!changed || contents.stream().allMatch(ItemStack::isEmpty)) continue;
            IColony colony = IColonyManager.getInstance().getColonyByWorld(b.colony(), level);
            if (colony == null) continue;
            // Wake deliverable requests that match the changed intake contents.
            colony.getRequestManager().onColonyUpdate(request -> {
                IRequestable requestable = request.getRequest();
                return requestable instanceof IDeliverable deliverable &&
                    contents.stream().anyMatch(stock -> !stock.isEmpty() && deliverable.matches(stock));
            });
        }
    }

    /**
     * A new row starts with observed equal to the count and nothing accepted. Example: observed 10
     * and accepted 6, then count 7: the drop of 3 lowers accepted to 3. A count of 12 instead
     * keeps accepted at 6.
     */
    public void reconcile(RequestKey.Scope scope, List<CreateRequest> snapshot) {
        Set<RequestKey> keys = new HashSet<>();
        for (CreateRequest request : snapshot) {
            keys.add(request.getKey());
            Coverage row = coverage.computeIfAbsent(request.getKey(), k -> new Coverage(request.getCount(), 0));
            // Only a drop in the observed demand repays an earlier acceptance.
            // An increase leaves the accepted amount unchanged, so it shows up as new demand.
            row.accepted = Math.max(0, row.accepted - Math.max(0, row.observed - request.getCount()));
            row.observed = request.getCount();
        }
        // Coverage of this scope's requests missing from the snapshot is discarded; other scopes
        // are untouched.
        coverage.keySet().removeIf(key -> key.scope().equals(scope) && !keys.contains(key));
        setDirty();
    }

    /**
     * Returns without action unless the scope's binding resolves to a loaded packager with a
     * target inventory, an existing colony and a warehouse at the bound position. Reads the
     * coverage row for each request, so reconcile with the same snapshot must run first.
     */
    public void dispatch(MinecraftServer server, RequestKey.Scope scope, List<CreateRequest> snapshot) {
        Binding binding = bindings.get(scope);
        if (binding == null) return;
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(binding.dimension())));
        if (level == null || !level.hasChunkAt(binding.intake())) return;
        if (!(level.getBlockEntity(binding.intake()) instanceof PackagerBlockEntity intake) || !intake.targetInventory.hasInventory()) return;
        IColony colony = IColonyManager.getInstance().getColonyByWorld(binding.colony(), level);
        if (colony == null) return;
        IBuilding warehouse = colony.getServerBuildingManager().getBuilding(binding.warehouse());
        if (!(warehouse instanceof IWareHouse)) return;
        WarehouseRequestData panels = WarehouseRequestData.get(server);
        for (CreateRequest request : snapshot) {
            // A request with no panel yields assignment 0, which gives no panel, so it is skipped.
            WarehouseRequestData.Panel panel = panels.panel(panels.assignment(request.getKey()));
            if (panel == null || !level.hasChunkAt(panel.location.pos()) || !warehouse.isInBuilding(panel.location.pos()) ||
                !(level.getBlockEntity(panel.location.pos()) instanceof WarehouseGaugeBlockEntity gauge) ||
                !gauge.panels.get(panel.location.slot()).isActive()) continue;
            Coverage row = coverage.get(request.getKey());
            // Amount still to order: the current count minus what Create has already accepted for
            // it.
            int needed = request.getCount() - row.accepted;
            ItemStack stack = request.getDisplayStack();
            if (needed <= 0 || stack.isEmpty()) continue;
            // Tool requests accept any matching tool, so pick one that the network has in stock.
            IRequest<?> original = colony.getRequestManager().getRequestForToken(
                new StandardToken(UUID.fromString(request.getToken())));
            if (original != null && original.getRequest() instanceof Tool tool) {
                stack = chooseToolStock(stack, tool, LogisticsManager.getSummaryOfNetwork(binding.network(), true).getStacks(),
                    candidate -> LogisticsManager.getStockOf(binding.network(), candidate,
                        intake.targetInventory.getIdentifiedInventory()) > 0);
                if (stack.isEmpty()) continue;
            }
            // One order is capped at nine stacks of the item; for an item stacking to 64 and 1000
            // needed, 576 are ordered.
            PackageOrderWithCrafts order = PackageOrderWithCrafts.simple(List.of(new BigItemStack(stack, Math.min(needed, stack.getMaxStackSize() * 9))));
            var jobs = LogisticsManager.findPackagersForRequest(
                binding.network(), order, intake.targetInventory.getIdentifiedInventory(), binding.address());
            // The whole request waits if no packager can serve it or any chosen packager is too
            // busy for a restock.
            if (jobs.isEmpty() || jobs.keySet().stream().anyMatch(packager -> packager.isTooBusyFor(
                LogisticallyLinkedBehaviour.RequestType.RESTOCK))) continue;
            // Remaining job counts before and after the call are summed; the difference is the
            // amount the packagers took.
            int before = jobs.values().stream().mapToInt(PackagingRequest::getCount).sum();
            LogisticsManager.performPackageRequests(jobs);
            int shipped = before - jobs.values().stream().mapToInt(PackagingRequest::getCount).sum();
            if (shipped <= 0) continue;
            // Counted as accepted, so the next dispatch asks only for the rest.
            row.accepted += shipped;
            setDirty();
            Sytezo.LOGGER.info("WAREHOUSE CREATE DISPATCH token={} panel={} item={} amount={} address={}",
                request.getToken(), panel.id, stack, shipped, binding.address());
        }
    }

    /**
     * Prefers the requested display stack when the tool accepts it and it is available; otherwise
     * takes the first stock entry with a positive count that matches and is available. Returns a
     * single item, or EMPTY when nothing fits.
     */
    static ItemStack chooseToolStock(ItemStack display, Tool tool, List<BigItemStack> stock,
                                     Predicate<ItemStack> available) {
        if (tool.matches(display) && available.test(display)) return display.copyWithCount(1);
        return stock.stream().filter(candidate -> candidate.count > 0 && tool.matches(candidate.stack) && available.test(candidate.stack))
            .map(candidate -> candidate.stack.copyWithCount(1)).findFirst().orElse(ItemStack.EMPTY);
    }

    /**
     * lastStock is not written, so after a load the first observation of each intake counts as a
     * change.
     */
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag routes = new ListTag();
        for (Binding b : bindings.values()) {
            CompoundTag row = new CompoundTag();
            row.putString("Dimension", b.dimension()); row.putInt("Colony", b.colony());
            row.putLong("Warehouse", b.warehouse().asLong()); row.putLong("Intake", b.intake().asLong());
            row.putUUID("Network", b.network()); row.putString("Address", b.address()); routes.add(row);
        }
        tag.put("Bindings", routes);
        ListTag amounts = new ListTag();
        coverage.forEach((key, value) -> {
            CompoundTag amountRow = new CompoundTag();
            amountRow.putString("Dimension", key.dimension());
            amountRow.putInt("Colony", key.colonyId());
            amountRow.putString("Token", key.token());
            amountRow.putInt("Observed", value.observed);
            amountRow.putInt("Accepted", value.accepted);
            amounts.add(amountRow);
        });
        tag.put("Coverage", amounts);
        return tag;
    }

    /**
     * Negative stored counts are clamped to 0; a row with a blank address makes bind throw.
     */
    static WarehouseSupplyData load(CompoundTag tag, HolderLookup.Provider registries) {
        WarehouseSupplyData data = new WarehouseSupplyData();
        for (Tag value : tag.getList("Bindings", Tag.TAG_COMPOUND)) {
            CompoundTag row = (CompoundTag) value;
            data.bind(new Binding(row.getString("Dimension"), row.getInt("Colony"), BlockPos.of(row.getLong("Warehouse")),
                BlockPos.of(row.getLong("Intake")), row.getUUID("Network"), row.getString("Address")));
        }
        for (Tag value : tag.getList("Coverage", Tag.TAG_COMPOUND)) {
            CompoundTag row = (CompoundTag) value;
            data.coverage.put(new RequestKey(row.getString("Dimension"), row.getInt("Colony"), row.getString("Token")),
                new Coverage(Math.max(0, row.getInt("Observed")), Math.max(0, row.getInt("Accepted"))));
        }
        return data;
    }
}
