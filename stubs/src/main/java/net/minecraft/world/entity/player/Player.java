/*
 * Stand-in for Minecraft's Player: a name, creative mode, an inventory whose selected stack is in the
 * main hand, and the point the player aims at. Messages are printed.
 */
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public class Player {
    public final String name;
    public boolean creative;
    public BlockHitResult aim;
    private final Inventory inventory = new Inventory();

    public Player(String name) {
        this.name = name;
    }

    public boolean isCreative() { return creative; }
    public Inventory getInventory() { return inventory; }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY; }
    public double blockInteractionRange() { return 4.5D; }

    public BlockHitResult pick(double range, float partialTicks, boolean fluids) {
        return aim;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println("[" + name + "] " + message.getString());
    }
}
