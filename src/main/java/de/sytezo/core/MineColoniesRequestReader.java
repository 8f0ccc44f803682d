/*
 * Turns a colony's MineColonies request graph into flat CreateRequest entries, one for each chain
 * of requests that ask for the same material. read(colony) gathers every request known to the
 * colony's manager and passes them to the general read. That method drops unsupported or closed
 * requests, climbs from each one to its topmost same-material ancestor, and groups requests by
 * that ancestor's token. It then sums the amounts that have not been handed on to a child. Only
 * Stack and Tool requests are handled, and a token is the string form of the request identifier.
 */
package de.sytezo.core;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.Stack;
import com.minecolonies.api.colony.requestsystem.requestable.Tool;
import com.minecolonies.core.colony.requestsystem.management.IStandardRequestManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import net.minecraft.world.item.ItemStack;

public final class MineColoniesRequestReader {
    private MineColoniesRequestReader() { }

    public static List<CreateRequest> read(IColony colony) {
        IStandardRequestManager manager = (IStandardRequestManager) colony.getRequestManager();
        Map<String, IRequest<?>> source = new HashMap<>();
        // Null entries in the identity store are skipped; if two requests share a token, the last
        // one seen wins.
        manager.getRequestIdentitiesDataStore().getIdentities().values().forEach(request -> {
            if (request != null) {
                source.put(token(request), request);
            }
        });
        return read(source.values(), colony.getDimension().location().toString(), colony.getID(),
                request -> request.getRequester().getRequesterDisplayName(manager, request).getString());
    }

    public static List<CreateRequest> read(Collection<? extends IRequest<?>> source, String dimension,
                                           int colonyId, Function<IRequest<?>, String> requester) {
        // Indexes every request by token, including closed ones, so that parents and children can
        // still be looked up.
        Map<String, IRequest<?>> all = new HashMap<>();
        source.forEach(request -> all.put(token(request), request));
        // A TreeMap keeps the output sorted by root token, so repeated scans list the groups in
        // the same order.
        Map<String, List<IRequest<?>>> groups = new TreeMap<>();
        for (IRequest<?> request : source) {
            if (!supported(request) || !open(request)) continue;
            // Walk up the parent chain while the parent asks for the same material
            IRequest<?> root = request;
            Set<String> visited = new HashSet<>();
            // visited stops the climb when a token repeats, so a cyclic parent chain cannot loop
            // forever.
            while (root.hasParent() && visited.add(token(root))) {
                IRequest<?> parent = all.get(root.getParent().getIdentifier().toString());
                // The climb stops at a parent that is missing from the index or asks for a
                // different material; the group root found this way may itself be closed.
                if (parent == null || !sameMaterial(parent, root)) break;
                root = parent;
            }
            groups.computeIfAbsent(token(root), ignored -> new ArrayList<>()).add(request);
        }
        List<CreateRequest> result = new ArrayList<>();
        for (Map.Entry<String, List<IRequest<?>>> group : groups.entrySet()) {
            // Always found, because every group key is the token of a request taken from the
            // index.
            IRequest<?> root = all.get(group.getKey());
            // Summed as a long and clamped to Integer.MAX_VALUE below, so a very large total
            // cannot wrap to a negative number.
            long amount = 0;
            for (IRequest<?> request : group.getValue()) {
                // A request counts as delegated when it has a same-material child that is not
                // cancelled, failed or overruled; its amount is then left to that child. Example:
                // a parent asking for 64 planks with a pending child for 64 planks is counted
                // once, giving 64, not 128.
                boolean delegated = request.getChildren().stream()
                        .map(id -> all.get(id.getIdentifier().toString()))
                        .filter(Objects::nonNull)
                        .anyMatch(child -> sameMaterial(request, child) && child.getState() != com.minecolonies.api.colony.requestsystem.request.RequestState.CANCELLED
                                && child.getState() != com.minecolonies.api.colony.requestsystem.request.RequestState.FAILED
                                && child.getState() != com.minecolonies.api.colony.requestsystem.request.RequestState.OVERRULED);
                if (!delegated) amount += count(request);
            }
            ItemStack stack = display(root);
            result.add(new CreateRequest(stack, stack.getHoverName().getString(),
                    (int) Math.min(Integer.MAX_VALUE, amount), group.getKey(),
                    RequestState.fromString(root.getState().name()), RequestPriority.NORMAL)
                    .inColony(dimension, colonyId, requester.apply(root)));
        }
        return result;
    }

    public static String token(IRequest<?> request) {
        return request.getId().getIdentifier().toString();
    }

    private static boolean supported(IRequest<?> request) {
        return request.getRequest() instanceof Stack || request.getRequest() instanceof Tool;
    }

    private static boolean open(IRequest<?> request) {
        return switch (request.getState()) {
            case COMPLETED, CANCELLED, FAILED, OVERRULED, RECEIVED, RESOLVED, FINALIZING -> false;
            default -> true;
        };
    }

    private static int count(IRequest<?> request) {
        // Stack amounts below zero count as zero, and a Tool request counts as one item.
        return request.getRequest() instanceof Stack stack ? Math.max(0, stack.getCount()) : 1;
    }

    private static ItemStack display(IRequest<?> request) {
        if (request.getRequest() instanceof Stack stack) return stack.getStack();
        // Requests other than Stack use their first non-empty display stack, or EMPTY when they
        // have none.
        return request.getDisplayStacks().stream().filter(stack -> !stack.isEmpty()).findFirst().orElse(ItemStack.EMPTY);
    }

    private static boolean sameMaterial(IRequest<?> first, IRequest<?> second) {
        if (!supported(first) || !supported(second)) return false;
        // Two tools match on equipment type alone, and two stacks match on item and components
        // while ignoring count; a tool never matches a stack.
        if (first.getRequest() instanceof Tool a && second.getRequest() instanceof Tool b) {
            return a.getEquipmentType().equals(b.getEquipmentType());
        }
        return first.getRequest() instanceof Stack && second.getRequest() instanceof Stack
                && ItemStack.isSameItemSameComponents(display(first), display(second));
    }
}
