/*
 * Persistent world data that ties factory-panel slots to colony requests and keeps at most one
 * request on each panel. register, unload and remove maintain the set of known panels and which of
 * them are currently loaded. reconcile replaces one scope's requests with a snapshot and marks
 * that scope fresh. assign then rebuilds the panel-to-request index and hands waiting requests to
 * free, loaded, bound panels of the same scope in round-robin order per scope. Panels, requests,
 * their panel ids and the per-scope cursors are saved; the loaded and fresh sets and the assigned
 * index live only in memory.
 */
package de.sytezo.core;

import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/** Separate factory-panel requests and their durable physical-slot assignments. */
public class WarehouseRequestData extends SavedData {
    /**
     * Used by get to create an empty instance or restore one through load.
     */
    private static final Factory<WarehouseRequestData> FACTORY =
        new Factory<>(WarehouseRequestData::new, WarehouseRequestData::load);

    /**
     * Identifies one slot of one panel block; record equality makes it usable as the byLocation
     * key, so every slot gets its own panel id.
     */
    public record Location(String dimension, BlockPos pos, FactoryPanelBlock.PanelSlot slot) {}

    /**
     * A registered panel slot with a stable id; colony 0 means unbound, and assign never offers an
     * unbound panel.
     */
    public static final class Panel {
        public final long id;
        public final Location location;
        public int colony;

        Panel(long id, Location location, int colony) {
            this.id = id;
            this.location = location;
            this.colony = colony;
        }

        /**
         * Built from the panel's dimension and current colony, so it changes when register binds a
         * previously unbound panel.
         */
        public RequestKey.Scope scope() {
            return new RequestKey.Scope(location.dimension(), colony);
        }
    }

    /**
     * Wraps one request with its panel; panelId 0 means the request has no panel.
     */
    public static final class Entry {
        public CreateRequest request;
        public long panelId;

        Entry(CreateRequest request) {
            this.request = request;
        }
    }

    /**
     * Starts at 1 and only grows, so a live panel never has id 0 and 0 can mean "no panel"
     * everywhere else.
     */
    private long nextId = 1L;
    /**
     * Kept sorted by id; assign relies on this ascending order for its cursor search and its
     * wrap-around to the lowest id.
     */
    private final Map<Long, Panel> panels = new TreeMap<>();
    private final Map<Location, Long> byLocation = new HashMap<>();
    /**
     * Insertion order decides which waiting request gets a panel first; reconcile keeps the
     * position of existing keys and appends new ones.
     */
    private final LinkedHashMap<RequestKey, Entry> requests = new LinkedHashMap<>();
    /**
     * Derived index from panel id to its entry, rebuilt by every assign call and never saved.
     */
    private final Map<Long, Entry> assigned = new HashMap<>();
    /**
     * Last panel id handed out per scope, so the next request in that scope starts after it.
     */
    private final Map<RequestKey.Scope, Long> cursors = new HashMap<>();
    /**
     * Scopes reconciled since the last beginRefresh; only their requests receive new panels. The
     * set is not saved, so after a load nothing new is assigned until reconcile runs.
     */
    private final Set<RequestKey.Scope> fresh = new HashSet<>();
    /**
     * Ids of panels currently registered as loaded; unload removes an id, and nothing here
     * survives a save.
     */
    private final Set<Long> loaded = new HashSet<>();

    /**
     * One shared instance per server, kept in overworld storage whatever dimension the panels are
     * in.
     */
    public static WarehouseRequestData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, "sytezo_warehouse_requests");
    }

    /**
     * Returns the same id for a location on every call. On a repeat call the colony only changes
     * from 0 to a positive id; another positive colony is ignored.
     */
    public long register(Location location, int colony) {
        Long existing = byLocation.get(location);
        if (existing != null) {
            Panel panel = panels.get(existing);
            boolean bindingChanged = panel.colony == 0 && colony > 0;
            if (bindingChanged) {
                panel.colony = colony;
                setDirty();
            }
            // Set.add is true only when the panel was not already loaded, so repeat registrations
            // of a loaded, unchanged panel skip the reassignment pass.
            if (loaded.add(existing) || bindingChanged) assign();
            return existing;
        }
        long id = nextId++;
        panels.put(id, new Panel(id, location, colony));
        byLocation.put(location, id);
        loaded.add(id);
        setDirty();
        assign();
        return id;
    }

    /**
     * The panel keeps its id and any current request; it only stops being a candidate for new
     * ones.
     */
    public void unload(Location location) {
        Long id = byLocation.get(location);
        if (id != null) loaded.remove(id);
    }

    /**
     * Deletes the panel for good and frees its request, which the following assign may give to
     * another panel of that scope.
     */
    public void remove(Location location) {
        Long id = byLocation.remove(location);
        if (id == null) return;
        panels.remove(id);
        loaded.remove(id);
        requests.values().forEach(entry -> {
            if (entry.panelId == id) entry.panelId = 0L;
        });
        setDirty();
        assign();
    }

    /**
     * Tries every slot of the block; remove returns early for slots that were never registered.
     */
    public void removeBlock(String dimension, BlockPos pos) {
        for (FactoryPanelBlock.PanelSlot slot : FactoryPanelBlock.PanelSlot.values()) remove(new Location(dimension, pos, slot));
    }

    /**
     * Every request must belong to the given scope; a mismatch throws before anything is changed.
     */
    public void reconcile(RequestKey.Scope scope, List<CreateRequest> snapshot) {
        Set<RequestKey> seen = new HashSet<>();
        for (CreateRequest request : snapshot) {
            if (!request.getKey().scope().equals(scope)) throw new IllegalArgumentException("Mixed-colony snapshot");
            seen.add(request.getKey());
        }
        // Requests of this scope missing from the snapshot are dropped, and their panels become
        // free once assign rebuilds the index. Other scopes are not touched.
        requests.entrySet().removeIf(e -> e.getKey().scope().equals(scope) && !seen.contains(e.getKey()));
        for (CreateRequest request : snapshot) {
            Entry entry = requests.get(request.getKey());
            if (entry == null) requests.put(request.getKey(), new Entry(request));
            else entry.request = request;
        }
        fresh.add(scope);
        setDirty();
        assign();
    }

    /**
     * The first pass keeps every existing panelId, even for unloaded panels or requests whose
     * count has dropped to zero. The second pass gives panels only to unassigned requests with a
     * positive count in a fresh scope.
     */
    public void assign() {
        assigned.clear();
        Set<Long> busy = new HashSet<>();
        requests.values().forEach(entry -> {
            if (entry.panelId != 0L) {
                busy.add(entry.panelId);
                assigned.put(entry.panelId, entry);
            }
        });
        for (Entry entry : requests.values()) {
            RequestKey.Scope scope = entry.request.getKey().scope();
            if (entry.panelId != 0L || entry.request.getCount() <= 0 || !fresh.contains(scope)) continue;
            // Comes out in ascending id order because panels is a TreeMap.
            List<Panel> candidates = panels.values().stream()
                .filter(p -> p.colony > 0 && p.scope().equals(scope) && loaded.contains(p.id) && !busy.contains(p.id))
                .toList();
            if (candidates.isEmpty()) continue;
            // Picks the first candidate id above the cursor and otherwise wraps to the lowest.
            // Example: cursor 3 and free ids 2, 5, 7 pick 5; cursor 7 finds nothing above and
            // picks 2.
            long cursor = cursors.getOrDefault(scope, 0L);
            Panel panel = candidates.stream().filter(candidate -> candidate.id > cursor)
                .findFirst().orElse(candidates.getFirst());
            entry.panelId = panel.id;
            assigned.put(panel.id, entry);
            busy.add(panel.id);
            cursors.put(scope, panel.id);
            setDirty();
        }
    }

    /**
     * Until reconcile marks a scope fresh again, assign gives no new panels in it, though current
     * assignments stay.
     */
    public void beginRefresh() {
        fresh.clear();
    }

    /**
     * Null when no request holds this panel.
     */
    public CreateRequest forPanel(long id) {
        Entry entry = assigned.get(id);
        return entry == null ? null : entry.request;
    }

    /**
     * Returns 0 for an unknown key or an unassigned request; passing 0 to panel gives null because
     * ids start at 1.
     */
    public long assignment(RequestKey key) {
        Entry entry = requests.get(key);
        return entry == null ? 0L : entry.panelId;
    }

    public int requestCount() {
        return requests.size();
    }

    /**
     * Returns a copy, so callers may iterate while this data changes.
     */
    public Collection<Panel> panels() {
        return List.copyOf(panels.values());
    }

    public Panel panel(long id) {
        return panels.get(id);
    }

    /**
     * Requests in assignment order, across all scopes.
     */
    public List<CreateRequest> snapshot() {
        return requests.values().stream().map(entry -> entry.request).toList();
    }

    /**
     * Only persistent state is written; loaded, fresh and assigned are rebuilt at runtime.
     */
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("Version", 1);
        tag.putLong("NextPanelId", nextId);
        ListTag panelTags = new ListTag();
        for (Panel panel : panels.values()) {
            CompoundTag row = new CompoundTag();
            row.putLong("Id", panel.id);
            row.putString("Dimension", panel.location.dimension());
            row.putLong("Pos", panel.location.pos().asLong());
            row.putString("Slot", panel.location.slot().name());
            row.putInt("Colony", panel.colony);
            panelTags.add(row);
        }
        tag.put("Panels", panelTags);
        ListTag requestTags = new ListTag();
        for (Entry entry : requests.values()) {
            CreateRequest request = entry.request;
            CompoundTag row = new CompoundTag();
            row.putString("Dimension", request.getKey().dimension());
            row.putInt("Colony", request.getKey().colonyId());
            row.putString("Token", request.getToken());
            row.putString("Name", request.getItemName());
            row.putString("Requester", request.getRequester());
            row.putInt("Count", request.getCount());
            row.putString("State", request.getState().name());
            row.putString("Priority", request.getPriority().name());
            // An empty display stack is left out; load then reads an empty compound, which
            // parseOptional turns into an empty stack.
            if (!request.getDisplayStack().isEmpty()) row.put("Stack", request.getDisplayStack().save(registries));
            row.putLong("PanelId", entry.panelId);
            requestTags.add(row);
        }
        tag.put("Requests", requestTags);
        ListTag cursorTags = new ListTag();
        cursors.forEach((scope, cursor) -> {
            CompoundTag cursorRow = new CompoundTag();
            cursorRow.putString("Dimension", scope.dimension());
            cursorRow.putInt("Colony", scope.colonyId());
            cursorRow.putLong("Cursor", cursor);
            cursorTags.add(cursorRow);
        });
        tag.put("Cursors", cursorTags);
        return tag;
    }

    /**
     * Rows with an id of 0 or below, a repeated id or a repeated location are skipped, and nextId
     * ends above every kept id. Example: NextPanelId 3 with a panel of id 5 gives nextId 6.
     */
    public static WarehouseRequestData load(CompoundTag tag, HolderLookup.Provider registries) {
        WarehouseRequestData data = new WarehouseRequestData();
        data.nextId = Math.max(1L, tag.getLong("NextPanelId"));
        for (Tag value : tag.getList("Panels", Tag.TAG_COMPOUND)) {
            CompoundTag row = (CompoundTag) value;
            long id = row.getLong("Id");
            Location location = new Location(row.getString("Dimension"), BlockPos.of(row.getLong("Pos")),
                FactoryPanelBlock.PanelSlot.valueOf(row.getString("Slot")));
            if (id <= 0L || data.panels.containsKey(id) || data.byLocation.containsKey(location)) continue;
            data.panels.put(id, new Panel(id, location, row.getInt("Colony")));
            data.byLocation.put(location, id);
            data.nextId = Math.max(data.nextId, id + 1L);
        }
        Set<Long> assigned = new HashSet<>();
        for (Tag value : tag.getList("Requests", Tag.TAG_COMPOUND)) {
            CompoundTag row = (CompoundTag) value;
            ItemStack stack = ItemStack.parseOptional(registries, row.getCompound("Stack"));
            CreateRequest request = new CreateRequest(stack, row.getString("Name"), row.getInt("Count"),
                row.getString("Token"), RequestState.fromString(row.getString("State")),
                RequestPriority.valueOf(row.getString("Priority")))
                .inColony(row.getString("Dimension"), row.getInt("Colony"), row.getString("Requester"));
            Entry entry = new Entry(request);
            long id = row.getLong("PanelId");
            Panel panel = data.panels.get(id);
            // A stored panel id is kept only if that panel exists, has the request's scope and was
            // not already claimed by an earlier row; otherwise the request waits for a new panel.
            if (panel != null && panel.scope().equals(request.getKey().scope()) && assigned.add(id)) entry.panelId = id;
            // With a repeated key the first row wins.
            data.requests.putIfAbsent(request.getKey(), entry);
        }
        for (Tag value : tag.getList("Cursors", Tag.TAG_COMPOUND)) {
            CompoundTag row = (CompoundTag) value;
            data.cursors.put(new RequestKey.Scope(row.getString("Dimension"), row.getInt("Colony")), row.getLong("Cursor"));
        }
        // fresh is still empty here, so this call only rebuilds the assigned index from the
        // restored panel ids.
        data.assign();
        return data;
    }
}
