/*
 * Checks the server-side behaviour of the bubblegum gear on a game started by Launcher.start. Each
 * case goes through ability packets, server ticks, attacks and mining. Gear is built by passing
 * upgrade parts through BubblegumUpgradeMenu.assemble, and targets spawn with 100 health. The
 * helpers read back the latest action-bar text, durability damage, effects, velocities and
 * particles. Every test calls start first, because start replaces the shared player and level
 * fields that all other helpers use. A test may call start again to set up a new scenario on a new
 * player.
 */
package drarivik;

import static drarivik.BubblegumArsenal.*;
import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class AbilitiesTest {
    /**
     * Both fields are reassigned by each call to start, so anything read from them belongs to the
     * most recent start.
     */
    ServerPlayer p;
    ServerLevel lv;

    /**
     * Slot 0 is the slot the tests read as the main hand, so the stack becomes the held item.
     * Passing ItemStack.EMPTY leaves the hand empty.
     */
    void start(ItemStack main) throws Exception { p = Launcher.start(); lv = p.server.overworld(); p.getInventory().setItem(0, main); }
    /**
     * Each part is applied to the previous result. So gear(SWORD, A, B) is
     * assemble(assemble(sword, A), B), and with no parts the bare item is returned.
     */
    static ItemStack gear(Item item, Item... parts) { ItemStack s = new ItemStack(item); for (Item part : parts) s = BubblegumUpgradeMenu.assemble(s, new ItemStack(part)); return s; }
    /**
     * Health 100 is the baseline every damage assertion subtracts from; for example, a 20-damage
     * hit leaves 80.
     */
    LivingEntity mob(double x, double y, double z) { LivingEntity m = new LivingEntity(lv); m.setPos(x, y, z); m.setHealth(100); lv.addFreshEntity(m); return m; }
    /**
     * The stick stacks are plain item entities, used to see whether an ability moves or collects
     * items.
     */
    ItemEntity drop(double x, double y, double z, int n) { ItemEntity e = new ItemEntity(lv, x, y, z, new ItemStack(Items.STICK, n)); lv.addFreshEntity(e); return e; }
    BlockPos put(Block block, int x, int y, int z) { BlockPos pos = new BlockPos(x, y, z); lv.setBlock(pos, block.defaultBlockState()); return pos; }
    /**
     * The single server tick lets the handler run before the latest action-bar text is returned.
     */
    String send(CustomPacketPayload payload) { ClientPlayNetworking.send(payload); p.server.tick(); return bar(); }
    String fire() { return send(new ActivateAbilityPayload()); }
    /**
     * Returns an empty string when nothing has been sent, which lets a test assert that no ability
     * fired.
     */
    String bar() { var s = p.connection.sent; return s.isEmpty() ? "" : s.get(s.size() - 1).text().getString(); }
    void ticks(int n) { for (int i = 0; i < n; i++) p.server.tick(); }
    /**
     * Does nothing if game time is already at or past gameTime.
     */
    void until(long gameTime) { while (lv.getGameTime() < gameTime) p.server.tick(); }
    /**
     * This reads the durability damage on the held item, which is how each test measures an
     * ability's cost.
     */
    int worn() { return p.getMainHandItem().getDamageValue(); }
    int age(BlockPos pos) { return lv.getBlockState(pos).age(); }
    /**
     * Bubbles are matched to a mob only by exact x, so mobs compared in one test must stand at
     * different x values.
     */
    long bubbles(LivingEntity m) { return lv.particles.stream().filter(s -> s.type() == ParticleTypes.BUBBLE && s.x() == m.getX()).count(); }
    /**
     * Fails with the effect's name if the effect is missing, then requires the exact amplifier and
     * remaining duration. Amplifier 0 is level I.
     */
    static void eff(LivingEntity e, MobEffect effect, int amplifier, int duration) {
        MobEffectInstance i = e.getEffect(effect); assertNotNull(i, effect.name());
        assertEquals(amplifier, i.getAmplifier()); assertEquals(duration, i.getDuration());
    }
    /**
     * Uses a tolerance of 1e-6 on each axis.
     */
    static void near(Vec3 v, double x, double y, double z) { assertEquals(x, v.x, 1e-6); assertEquals(y, v.y, 1e-6); assertEquals(z, v.z, 1e-6); }

    @Test
    void abilityKeyFiresMainHandThenOffHandThenWornElytra() throws Exception {
        start(gear(BUBBLEGUM_PICKAXE));
        ItemStack pick = p.getMainHandItem(), sword = gear(BUBBLEGUM_SWORD), wings = gear(BUBBLEGUM_ELYTRA);
        p.setItemSlot(OFFHAND, sword); p.setItemSlot(CHEST, wings);
        // Right-click use and a direct activate both return PASS at no durability cost, so
        // abilities run only from the ability packet.
        assertEquals(InteractionResult.PASS, p.useItem(InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.PASS, ((AbilityHolder) BUBBLEGUM_SWORD).activate(sword, lv, p, InteractionHand.OFF_HAND));
        assertEquals(0, pick.getDamageValue() + sword.getDamageValue()); assertEquals("", bar());
        // The first fire costs 6. The second lands in the 900-tick cooldown, reports 45s and costs
        // nothing more.
        assertEquals("Sugar-Drill Rush activated!", fire()); assertEquals(6, pick.getDamageValue());
        assertEquals("Sugar-Drill Rush: 45s", fire()); assertEquals(6, pick.getDamageValue());
        // With the main hand emptied, the packet falls through to the off-hand sword. Emptying the
        // off hand next reaches the elytra worn in the chest slot.
        p.getInventory().setItem(0, ItemStack.EMPTY);
        assertEquals("Gum Whip activated!", fire()); assertEquals(8, sword.getDamageValue());
        p.setItemSlot(OFFHAND, ItemStack.EMPTY);
        assertEquals("Bubble Dive activated!", fire()); assertEquals(4, wings.getDamageValue());
    }

    @Test
    void cooldownShowsSecondsRoundedUpAndSnapbackShortensIt() throws Exception {
        start(gear(BUBBLEGUM_PICKAXE)); long t = lv.getGameTime();
        fire(); // until t + 900
        // The displayed seconds are the remaining ticks divided by 20 and rounded up: 21 ticks
        // shows 2s, 20 shows 1s, and 1 shows 1s.
        until(t + 879); assertEquals("Sugar-Drill Rush: 2s", fire()); // 21 ticks left
        assertEquals("Sugar-Drill Rush: 1s", fire()); // 20 left
        until(t + 899); assertEquals("Sugar-Drill Rush: 1s", fire()); // 1 left
        // The three refused fires cost nothing, so wear is still 6.
        assertEquals(6, worn());
        // That fire's tick reaches t + 900, so the cooldown is over and a second activation brings
        // wear to 12.
        assertEquals("Sugar-Drill Rush activated!", fire()); assertEquals(12, worn());

        // The Snapback binding gives a 600-tick cooldown: 599 ticks left rounds up to 30s, and the
        // fire at t + 600 goes through.
        start(gear(BUBBLEGUM_PICKAXE, STRETCHY_GUM_BINDING)); t = lv.getGameTime();
        fire(); assertEquals("Sugar-Drill Rush: 30s", fire()); // 599 left
        until(t + 599); assertEquals("Sugar-Drill Rush: 1s", fire());
        assertEquals("Sugar-Drill Rush activated!", fire());
    }

    @Test
    void gumWhipHitsKnocksBackAndLunges() throws Exception {
        start(gear(BUBBLEGUM_SWORD)); LivingEntity m = mob(0, 0.72, 3);
        assertEquals("Gum Whip activated!", fire());
        // The mob drops from 100 to 80 and is pushed 0.85 along the look direction (+z) and 0.35
        // up. The player lunges 0.35 forward and 0.08 up, and the swing costs 8.
        assertEquals(80, m.getHealth()); near(m.getDeltaMovement(), 0, 0.35, 0.85);
        near(p.getDeltaMovement(), 0, 0.08, 0.35); assertEquals(8, worn());
        assertEquals(0, bubbles(m)); // no Sticky grip, no bubbles
    }

    @Test
    void gumWhipReachAndConeLimits() throws Exception {
        start(gear(BUBBLEGUM_SWORD)); // looks toward +z; eyes at y 1.62 = mob mid-body at y 0.72
        LivingEntity far = mob(0, 0.72, 5.8), behind = mob(0, 0.72, -2), wide = mob(4, 0.72, 1.8); // dot 0.41
        assertEquals("Gum Whip activated!", fire());
        // Nothing is hit: far is out of reach, behind has a negative dot, and wide's dot of 0.41
        // falls outside the cone. With no hit, the player does not lunge.
        near(p.getDeltaMovement(), 0, 0, 0); // nothing hit, no lunge
        LivingEntity edge = mob(0, 0.72, 5.7), cone = mob(4, 0.72, 2.2); // dot 0.48
        // The first three mobs are still present during this second swing and must stay at 100.
        // This brackets reach between 5.7 and 5.8 and the cone limit between dot 0.41 and 0.48.
        p.getInventory().setItem(0, gear(BUBBLEGUM_SWORD)); fire();
        assertEquals(80, edge.getHealth()); assertEquals(80, cone.getHealth());
        for (LivingEntity m : List.of(far, behind, wide)) assertEquals(100, m.getHealth());
    }

    /**
     * Spawns one mob at distance in and one at distance out along the look direction. Only the
     * first may lose damage, which brackets the reach between the two.
     */
    void whip(double in, double out, float damage, Item... parts) throws Exception {
        start(gear(BUBBLEGUM_SWORD, parts)); LivingEntity a = mob(0, 0.72, in), b = mob(0, 0.72, out);
        fire(); assertEquals(100 - damage, a.getHealth()); assertEquals(100, b.getHealth());
    }

    @Test
    void gumWhipTraitPriorities() throws Exception {
        // With Snapback alone, reach lies between 6.9 and 7.1 and damage is 24. With the rod
        // alone, reach lies between 7.9 and 8.1 at the base 20.
        whip(6.9, 7.1, 24, STRETCHY_GUM_BINDING);
        whip(7.9, 8.1, 20, HARDENED_GUM_COATED_DIAMOND_ROD);
        whip(7.9, 8.1, 24, HARDENED_GUM_COATED_DIAMOND_ROD, STRETCHY_GUM_BINDING); // rod range over Snapback
        whip(6.9, 7.1, 28, NETHERITE_BUBBLEGUM_HEAD, STRETCHY_GUM_BINDING); // Sugar Rush damage over Snapback
    }

    @Test
    void maceSmashHitsAndPushesEveryoneAround() throws Exception {
        start(gear(BUBBLEGUM_MACE));
        LivingEntity a = mob(3, 0, 0), b = mob(0, 0, -4), out = mob(6, 0, 0); ItemEntity item = drop(5, 0, 0, 1);
        assertEquals("Mace Smash activated!", fire());
        // The mob at distance 3 takes 16 and is pushed 1.5 away from the player plus 0.8 up. The
        // mob on −z is pushed toward −z, so the direction always points away from the player.
        assertEquals(84, a.getHealth()); near(a.getDeltaMovement(), 1.5, 0.8, 0);
        assertEquals(84, b.getHealth()); near(b.getDeltaMovement(), 0, 0.8, -1.5);
        assertEquals(100, out.getHealth()); near(out.getDeltaMovement(), 0, 0, 0);
        // The mob at 6 and the item entity are both left still, so the smash moves only living
        // entities in range. It costs 12.
        near(item.getDeltaMovement(), 0, 0, 0); assertEquals(12, worn());
    }

    @Test
    void traitsChangeTheAreaAbilities() throws Exception {
        start(gear(BUBBLEGUM_MACE, HARDENED_GUM_COATED_DIAMOND_ROD, STRETCHY_GUM_BINDING));
        LivingEntity a = mob(7, 0, 0), b = mob(8.5, 0, 0); ItemEntity in = drop(0, 0, 8, 1), out = drop(0, 0, 10, 1);
        // With the rod and Snapback, the smash reaches 7 but not 8.5, and its push grows from 1.5
        // to 2.8.
        fire(); assertEquals(84, a.getHealth()); near(a.getDeltaMovement(), 2.8, 0.8, 0); assertEquals(100, b.getHealth());
        // The item at distance 8 is pulled 0.45 toward the player; the one at 10 is left alone.
        near(in.getDeltaMovement(), 0, 0, -0.45); near(out.getDeltaMovement(), 0, 0, 0);
        start(gear(BUBBLEGUM_MACE, NETHERITE_BUBBLEGUM_HEAD)); a = mob(3, 0, 0);
        // The Netherite head raises smash damage from 16 to 20 and leaves the knockback unchanged.
        fire(); assertEquals(80, a.getHealth()); near(a.getDeltaMovement(), 1.5, 0.8, 0);
        start(gear(BUBBLEGUM_AXE, NETHERITE_BUBBLEGUM_HEAD)); a = mob(6, 0, 0); b = mob(7.5, 0, 0);
        // With the head, the axe strike reaches 6 but not 7.5 and deals 17 instead of 13.
        fire(); assertEquals(83, a.getHealth()); assertEquals(100, b.getHealth());
        // The head raises the pickaxe's Haste amplifier from 3 to 5.
        start(gear(BUBBLEGUM_PICKAXE, NETHERITE_BUBBLEGUM_HEAD)); fire(); eff(p, HASTE, 5, 500);
        start(gear(BUBBLEGUM_SHOVEL, NETHERITE_BUBBLEGUM_HEAD)); fire();
        // The headed shovel launches 1.55 along its default +z look and 1.2 up, with Slow Falling
        // for 260 ticks instead of 180.
        near(p.getDeltaMovement(), 0, 1.2, 1.55); eff(p, SLOW_FALLING, 0, 260);
        start(gear(BUBBLEGUM_HOE, NETHERITE_BUBBLEGUM_HEAD)); BlockPos c4 = put(Blocks.WHEAT, 4, 0, -4), c5 = put(Blocks.WHEAT, 5, 0, 0);
        // The headed hoe grows a crop 4 blocks out on each of x and z, but not one 5 out on x, and
        // gives Regeneration amplifier 2.
        fire(); assertEquals(1, age(c4)); assertEquals(0, age(c5)); eff(p, REGENERATION, 2, 160);
    }

    @Test
    void sugarDrillRushGivesHasteAndNightVision() throws Exception {
        start(gear(BUBBLEGUM_PICKAXE)); assertEquals("Sugar-Drill Rush activated!", fire());
        // Haste amplifier 3 and Night Vision both last 500 ticks, and the ability costs 6.
        eff(p, HASTE, 3, 500); eff(p, NIGHT_VISION, 0, 500); assertEquals(6, worn());
    }

    @Test
    void cleavingTaffyStrikeHitsAndSlowsAround() throws Exception {
        start(gear(BUBBLEGUM_AXE)); LivingEntity a = mob(4, 0, 0), b = mob(0, 0, -4), out = mob(6, 0, 0);
        assertEquals("Cleaving Taffy Strike activated!", fire());
        // Mobs at distance 4 in any direction take 13 and get Slowness amplifier 3 for 90 ticks.
        for (LivingEntity m : List.of(a, b)) { assertEquals(87, m.getHealth()); eff(m, SLOWNESS, 3, 90); }
        // The mob at 6 is untouched, and the strike costs 10.
        assertEquals(100, out.getHealth()); assertNull(out.getEffect(SLOWNESS)); assertEquals(10, worn());
    }

    @Test
    void gumbounceBoostLaunchesAlongTheLook() throws Exception {
        // Yaw −90 looks along +x, so the whole horizontal launch lies on x. The 0.1 x speed is set
        // beforehand.
        start(gear(BUBBLEGUM_SHOVEL)); p.setRot(-90, 0); p.setDeltaMovement(0.1, 0, 0);
        assertEquals("Gumbounce Boost activated!", fire());
        // The result is 1.35 along x and 1.0 up, with Slow Falling for 180 ticks, at a cost of 5.
        near(p.getDeltaMovement(), 1.35, 1.0, 0); eff(p, SLOW_FALLING, 0, 180); assertEquals(5, worn());
    }

    @Test
    void sweetHarvestBloomGrowsCropsAroundAndRegenerates() throws Exception {
        start(gear(BUBBLEGUM_HOE));
        // These crops sit 3 blocks out on x and z and within one block up or down. Each grows by
        // one age stage.
        List<BlockPos> in = List.of(put(Blocks.WHEAT, 3, -1, -3), put(Blocks.WHEAT, 0, 1, 0), put(Blocks.WHEAT, -3, 0, 3));
        // Crops 4 out on x, or 2 above or below, stay at age 0.
        List<BlockPos> out = List.of(put(Blocks.WHEAT, 4, 0, 0), put(Blocks.WHEAT, 0, 2, 0), put(Blocks.WHEAT, 0, -2, 0));
        assertEquals("Sweet Harvest Bloom activated!", fire());
        for (BlockPos pos : in) assertEquals(1, age(pos));
        for (BlockPos pos : out) assertEquals(0, age(pos));
        // Regeneration amplifier 1 lasts 160 ticks, and the ability costs 5.
        eff(p, REGENERATION, 1, 160); assertEquals(5, worn());
    }

    @Test
    void bubbleDiveSpeedsUpThenBouncesIntoFlight() throws Exception {
        start(ItemStack.EMPTY); ItemStack wings = gear(BUBBLEGUM_ELYTRA); p.setItemSlot(CHEST, wings);
        put(Blocks.STONE, 0, 63, 0); p.setPos(0.5, 80, 0.5); // ground at 64, dive starts 16 above it
        // Activation sets vertical speed to −1.15 at once.
        assertEquals("Bubble Dive activated!", fire()); assertEquals(-1.15, p.getDeltaMovement().y, 1e-9);
        p.fallDistance = 5; ticks(1);
        // One dive tick takes the speed from −1.15 to −1.225, clears the fall distance and keeps
        // elytra flight off.
        assertEquals(-1.225, p.getDeltaMovement().y, 1e-9); assertEquals(0, p.fallDistance); assertFalse(p.isFallFlying());
        p.setPos(0.5, 65, 0.5); ticks(1); // nearing the ground
        // The bounce speed is sqrt(2 × 0.16 × 16) ≈ 2.26, using the 16 blocks from the dive start
        // at 80 down to the ground at 64. Flight then starts.
        assertEquals(Math.sqrt(16 * 2 * 0.16), p.getDeltaMovement().y, 1e-9); assertTrue(p.isFallFlying());
        assertEquals("Bubble Dive snapback: flight mode engaged!", bar()); assertEquals(4, wings.getDamageValue());
    }

    @Test
    void bubbleDiveEndsOnLandingOrTimeoutAndStopsWithoutTheElytra() throws Exception {
        start(gear(BUBBLEGUM_ELYTRA, NETHERITE_BUBBLEGUM_HEAD)); put(Blocks.STONE, 0, 63, 0); p.setPos(0.5, 74, 0.5); // held
        fire(); ticks(1); assertEquals(-1.245, p.getDeltaMovement().y, 1e-9);
        p.setOnGround(true); ticks(1);
        // Landing after a 10-block drop, from 74 to the ground at 64, gives sqrt(10 × 2 × 0.16) ×
        // 1.25. The headed elytra's bounce is 1.25 times the plain one.
        assertEquals(Math.sqrt(10 * 2 * 0.16) * 1.25, p.getDeltaMovement().y, 1e-9); assertTrue(p.isFallFlying());

        start(gear(BUBBLEGUM_ELYTRA)); p.setPos(0, 100, 0); // no ground: the world bottom, 164 below
        // After 100 ticks the player is still diving at −3.05 and not flying.
        fire(); ticks(100); assertEquals(-3.05, p.getDeltaMovement().y, 1e-9); assertFalse(p.isFallFlying());
        // The next tick ends the dive by timeout and bounces using the 164-block drop to the world
        // bottom.
        ticks(1); assertEquals(Math.sqrt(164 * 2 * 0.16), p.getDeltaMovement().y, 1e-9); assertTrue(p.isFallFlying());

        start(gear(BUBBLEGUM_ELYTRA)); p.setPos(0, 100, 0);
        // Removing the held elytra mid-dive stops the dive. Speed stays at −1.15 with no per-tick
        // change, landing gives no bounce, and no new bar text appears.
        fire(); p.getInventory().setItem(0, ItemStack.EMPTY); ticks(1); p.setOnGround(true); ticks(1);
        assertEquals(-1.15, p.getDeltaMovement().y, 1e-9); assertFalse(p.isFallFlying()); assertEquals("Bubble Dive activated!", bar());
    }

    @Test
    void armourTogglesFlipTheHeldPiece() throws Exception {
        start(gear(BUBBLEGUM_HELMET));
        // The helmet toggle disables the held helmet, then the general toggle flips that same
        // helmet back on.
        send(new ToggleHelmetArmorPayload()); send(new ToggleArmorPayload());
        // The chest toggle finds the chestplate in the off hand while the helmet is still in the
        // main hand.
        p.setItemSlot(OFFHAND, gear(BUBBLEGUM_CHESTPLATE)); send(new ToggleChestArmorPayload());
        p.getInventory().setItem(0, gear(BUBBLEGUM_LEGGINGS)); send(new ToggleLeggingsArmorPayload());
        p.getInventory().setItem(0, gear(BUBBLEGUM_BOOTS)); send(new ToggleBootsArmorPayload());
        assertEquals(List.of("Bubblegum Helmet disabled.", "Bubblegum Helmet enabled.", "Bubblegum Chestplate disabled.",
                "Bubblegum Leggings disabled.", "Bubblegum Boots disabled."), p.messages.stream().map(Component::getString).toList());
    }

    /**
     * Wears the given helmet together with a fresh chestplate, leggings and boots.
     */
    void wear(ItemStack head) {
        p.setItemSlot(HEAD, head); p.setItemSlot(CHEST, gear(BUBBLEGUM_CHESTPLATE));
        p.setItemSlot(LEGS, gear(BUBBLEGUM_LEGGINGS)); p.setItemSlot(FEET, gear(BUBBLEGUM_BOOTS));
    }

    @Test
    void wornEnabledArmourGivesItsPassives() throws Exception {
        start(ItemStack.EMPTY); wear(gear(BUBBLEGUM_HELMET)); ticks(1);
        // One tick of wearing the set gives Night Vision for 260 ticks and the six level-I effects
        // for 80 ticks each.
        eff(p, NIGHT_VISION, 0, 260);
        for (MobEffect e : List.of(RESISTANCE, SPEED, JUMP_BOOST, HASTE, LUCK, REGENERATION)) eff(p, e, 0, 80);

        start(gear(BUBBLEGUM_HELMET)); send(new ToggleHelmetArmorPayload()); // disabled in hand, then worn
        wear(p.getMainHandItem()); ticks(1);
        // With the helmet disabled, these four effects are absent but Resistance still applies.
        for (MobEffect e : List.of(NIGHT_VISION, HASTE, LUCK, REGENERATION)) assertNull(p.getEffect(e));
        eff(p, RESISTANCE, 0, 80);
    }

    @Test
    void weaponHitsAddBonusDamageAndStickyRootsOnLowRolls() throws Exception {
        Item[] weapons = {BUBBLEGUM_SWORD, BUBBLEGUM_MACE, BUBBLEGUM_AXE};
        float[] bonus = {6, 5, 3, 8, 7, 5};
        for (int i = 0; i < 6; i++) {
            // Indices 0–2 use the bare sword, mace and axe; indices 3–5 use the same weapons with
            // the Netherite head. A roll of 0 is the lowest possible.
            start(i < 3 ? gear(weapons[i]) : gear(weapons[i - 3], NETHERITE_BUBBLEGUM_HEAD)); p.random = () -> 0F;
            LivingEntity m = mob(1, 0, 0); p.attack(m);
            // Health loss is the item's attack damage plus a bonus of 6, 5 or 3, which the head
            // raises by 2 each.
            assertEquals(100 - p.getMainHandItem().getItem().getAttackDamage() - bonus[i], m.getHealth());
            // Even on a roll of 0 there is no Slowness without Chewed Gum Grip.
            assertNull(m.getEffect(SLOWNESS));
        }
        start(gear(BUBBLEGUM_SWORD, CHEWED_GUM_GRIP)); LivingEntity m = mob(1, 0, 0); m.setDeltaMovement(0.4, 0.3, 0.4);
        p.random = () -> 0.15F; p.attack(m); assertNull(m.getEffect(SLOWNESS)); near(m.getDeltaMovement(), 0.4, 0.3, 0.4);
        // With the grip, a roll of 0.15 does nothing and 0.14 roots the mob. Rooting gives
        // Slowness amplifier 6 for 50 ticks and zeroes horizontal speed while keeping the 0.3
        // vertical.
        p.random = () -> 0.14F; p.attack(m); eff(m, SLOWNESS, 6, 50); near(m.getDeltaMovement(), 0, 0.3, 0);
    }

    void range(double block, double entity) {
        assertEquals(block, p.getAttribute(Attributes.BLOCK_INTERACTION_RANGE).getValue(), 1e-9);
        assertEquals(entity, p.getAttribute(Attributes.ENTITY_INTERACTION_RANGE).getValue(), 1e-9);
    }

    @Test
    void elasticRodExtendsReachWhileHeld() throws Exception {
        // With the rod tool held, block reach goes from 4.5 to 6.0 and entity reach from 3.0 to
        // 4.5.
        start(gear(BUBBLEGUM_PICKAXE, HARDENED_GUM_COATED_DIAMOND_ROD)); ticks(2); range(6.0, 4.5);
        // The rod tool still counts when moved to the off hand with another tool in the main hand.
        p.setItemSlot(OFFHAND, p.getMainHandItem()); p.getInventory().setItem(0, gear(BUBBLEGUM_SWORD)); ticks(1); range(6.0, 4.5);
        // One tick after no rod tool is held, both ranges return to 4.5 and 3.0.
        p.setItemSlot(OFFHAND, ItemStack.EMPTY); ticks(1); range(4.5, 3.0);
    }

    /**
     * Sums stack counts of the item over the 36 main inventory slots.
     */
    int count(Item item) { int n = 0; for (int i = 0; i < 36; i++) if (p.getInventory().getItem(i).is(item)) n += p.getInventory().getItem(i).getCount(); return n; }

    @Test
    void rodToolsSnapFreshDropsIntoTheInventory() throws Exception {
        start(gear(BUBBLEGUM_PICKAXE)); p.mine(put(BUBBLEGUM_ORE, 3, 0, 3)); ticks(1);
        assertEquals(0, count(BUBBLEGUM_ORE_ITEM)); // no rod, no snapping

        start(gear(BUBBLEGUM_PICKAXE, HARDENED_GUM_COATED_DIAMOND_ROD));
        // Measured from the mined block's centre at (3.5, 0.5, 3.5), near is 1.5 away and far is
        // 3.5 away.
        ItemEntity near = drop(5, 0.5, 3.5, 1), far = drop(7, 0.5, 3.5, 1);
        p.mine(put(BUBBLEGUM_ORE, 3, 0, 3)); ticks(1); // mined at tick 0: snaps through tick 8
        // The ore drop and the near stick were collected; the far stick was not.
        assertEquals(1, count(BUBBLEGUM_ORE_ITEM)); assertEquals(1, count(Items.STICK)); assertTrue(near.isRemoved()); assertFalse(far.isRemoved());
        // Slot 0 keeps the pickaxe. Slot 1 gets 60 sticks and the rest get 64, so only 4 more
        // sticks fit.
        for (int i = 1; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Items.STICK, i == 1 ? 60 : 64));
        ticks(6); ItemEntity rest = drop(3.5, 0.5, 3.5, 10); ticks(1); // tick 8
        // From the 10 dropped sticks, 4 fill slot 1 to 64 and 6 remain on the entity, which stays
        // in the world.
        assertEquals(64, p.getInventory().getItem(1).getCount()); assertEquals(6, rest.getItem().getCount()); assertFalse(rest.isRemoved());
        p.getInventory().setItem(2, ItemStack.EMPTY); ticks(1); // tick 9: over
        // At tick 9 the window has closed, so a freed slot is not used for the leftover sticks.
        assertTrue(p.getInventory().getItem(2).isEmpty()); assertFalse(rest.isRemoved());
    }

    @Test
    void bubblegumToolsMineFasterOnTheirBlocks() throws Exception {
        // Mining speed is 10.5 times a tool factor. The pickaxe on bubblegum ore gives 1.25 (1.45
        // with the head), the axe on a smithing table 1.15, and the shovel on dirt 1.1.
        start(gear(BUBBLEGUM_PICKAXE)); assertEquals(10.5F * 1.25F, p.mine(put(BUBBLEGUM_ORE, 2, 0, 2)));
        p.getInventory().setItem(0, gear(BUBBLEGUM_PICKAXE, NETHERITE_BUBBLEGUM_HEAD)); assertEquals(10.5F * 1.45F, p.mine(put(BUBBLEGUM_ORE, 2, 0, 2)));
        p.getInventory().setItem(0, gear(BUBBLEGUM_AXE)); assertEquals(10.5F * 1.15F, p.mine(put(Blocks.SMITHING_TABLE, 2, 0, 2)));
        p.getInventory().setItem(0, gear(BUBBLEGUM_SHOVEL)); assertEquals(10.5F * 1.1F, p.mine(put(Blocks.DIRT, 2, 0, 2)));
    }

    @Test
    void stickyWhipTargetsBubbleWhileAliveForEightyTicks() throws Exception {
        start(gear(BUBBLEGUM_SWORD, CHEWED_GUM_GRIP)); LivingEntity dies = mob(-1, 0.72, 3), lives = mob(1, 0.72, 3);
        // With the grip, each mob hit by Gum Whip gets one bubble on the tick of the hit.
        fire(); assertEquals(1, bubbles(dies)); assertEquals(1, bubbles(lives));
        dies.discard(); ticks(70); // killed and removed
        // The discarded mob gets no bubbles after the first. The living one gets one per tick: 1 +
        // 70 = 71.
        assertEquals(1, bubbles(dies)); assertEquals(71, bubbles(lives));
        // After 100 ticks the count stops at about 80, so the marking lasts about eighty ticks;
        // the check allows 79 or 80.
        ticks(30); long n = bubbles(lives); assertTrue(n >= 79 && n <= 80, "bubbles: " + n);
    }

    @Test
    void snapbackFallProtectionCountsWornSnapbackPieces() throws Exception {
        start(gear(BUBBLEGUM_SWORD, STRETCHY_GUM_BINDING)); // a Snapback weapon in hand does not count
        p.setItemSlot(HEAD, gear(BUBBLEGUM_HELMET, STRETCHY_GUM_BINDING));
        p.setItemSlot(CHEST, gear(BUBBLEGUM_CHESTPLATE, STRETCHY_GUM_BINDING));
        p.setItemSlot(LEGS, gear(BUBBLEGUM_LEGGINGS, STRETCHY_GUM_BINDING));
        // The boots lack the binding, so only three worn pieces count.
        p.setItemSlot(FEET, gear(BUBBLEGUM_BOOTS));
        assertEquals(3, BubblegumArsenal.snapbackFallProtectionPieces(p));
    }
}
