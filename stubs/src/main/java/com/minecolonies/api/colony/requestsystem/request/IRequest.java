/*
 * Stand-in for a MineColonies request: its token, what it asks for, its state, its parent and
 * children, and who asks.
 */
package com.minecolonies.api.colony.requestsystem.request;

import com.minecolonies.api.colony.requestsystem.requestable.IRequestable;
import com.minecolonies.api.colony.requestsystem.requester.IRequester;
import com.minecolonies.api.colony.requestsystem.token.StandardToken;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * A request starts as CREATED, and setParent both stores the parent's token and appends this token
 * to the parent's children, so one call links both ends and a repeated call lists the child twice.
 */
public class IRequest<R extends IRequestable> {
    private final StandardToken id;
    private final R request;
    private final IRequester requester;
    private RequestState state = RequestState.CREATED;
    private StandardToken parent;
    private final List<StandardToken> children = new ArrayList<>();

    public IRequest(StandardToken id, R request, IRequester requester) {
        this.id = id;
        this.request = request;
        this.requester = requester;
    }

    public StandardToken getId() { return id; }
    public R getRequest() { return request; }
    public IRequester getRequester() { return requester; }
    public RequestState getState() { return state; }
    public void setState(RequestState state) { this.state = state; }
    public boolean hasParent() { return parent != null; }
    public StandardToken getParent() { return parent; }
    public List<StandardToken> getChildren() { return children; }
    public List<ItemStack> getDisplayStacks() { return request.getDisplayStacks(); }

    public void setParent(IRequest<?> parent) {
        this.parent = parent.getId();
        parent.children.add(id);
    }

    @Override
    public String toString() {
        return "Request " + id + ": " + request + " [" + state + "]";
    }
}
