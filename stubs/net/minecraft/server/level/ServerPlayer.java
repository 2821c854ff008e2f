// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer, with the host entry points a player's actions go through.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final List<Component> messages = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level) { super(level); this.server = server; }
    public void sendSystemMessage(Component message) { messages.add(message); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }

    /** Opens the server menu, and has the client open the screen registered for its type. */
    public void openMenu(SimpleMenuProvider provider) {
        closeContainer();
        // Counts up without bound; Minecraft wraps the container id so it stays between 1 and 100.
        int id = ++containerCounter;
        containerMenu = provider.createMenu(id, getInventory(), this);
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> MenuScreens.create(containerMenu.getType(), client, id, provider.getDisplayName()));
    }
    public void closeContainer() { if (containerMenu != null) containerMenu.removed(this); containerMenu = null; }

    /** Uses the item in the hand: the callback first, then the item's own use on PASS. */
    public InteractionResult useItem(InteractionHand hand) {
        InteractionResult result = UseItemCallback.EVENT.invoker().interact(this, level(), hand);
        return result != InteractionResult.PASS ? result : getItemInHand(hand).getItem().use(level(), this, hand);
    }

    /** Uses the hand on a block: the callback, then the block, then the item. */
    public InteractionResult useItemOn(InteractionHand hand, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(pos);
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(this, level(), hand, hit);
        if (result != InteractionResult.PASS) return result;
        // Always asks the block next; Minecraft skips the block when the player sneaks while
        // holding an item.
        BlockState state = level().getBlockState(pos);
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && (result = state.useItemOn(stack, level(), this, hand, hit)) != InteractionResult.PASS) return result;
        if ((result = state.useWithoutItem(level(), this, hit)) != InteractionResult.PASS) return result;
        return stack.getItem().useOn(new UseOnContext(this, hand, hit));
    }

    /** Attacks with the main hand: the callback, then the hit on PASS. */
    public void attack(Entity target) {
        if (AttackEntityCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, target, null) != InteractionResult.PASS) return;
        // Deals the item's damage directly, with no attack cooldown, critical hits or sweeps as in
        // Minecraft.
        if (target instanceof LivingEntity living) living.hurtServer((ServerLevel) level(), level().damageSources().playerAttack(this), getMainHandItem().getItem().getAttackDamage());
    }

    /** Mines a block with the main hand and returns the destroy speed the tool had on it. */
    public float mine(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        ItemStack tool = getMainHandItem();
        float speed = tool.getItem().getDestroySpeed(tool, state);
        tool.getItem().mineBlock(tool, level(), state, pos, this);
        level().setBlock(pos, Blocks.AIR.defaultBlockState());
        if (!state.requiresCorrectToolForDrops() || tool.getItem().isCorrectToolForDrops(tool, state)) {
            // Drops the block's own item directly; Minecraft rolls the block's loot table.
            if (state.getBlock().asItem() != Items.AIR) level().addFreshEntity(new ItemEntity(level(), pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(state.getBlock().asItem())));
            // Adds experience straight to the player; Minecraft spawns experience orbs at the
            // block.
            totalExperience += state.getBlock().getExperience(getRandom());
        }
        return speed;
    }
}
