/*
 * Drives a running game through each feature of the mod and checks the outcome: guide delivery and
 * screen, the apple and its bubble, the Bubblegum Press, tooltips, armour equipping, commands, the
 * periodic tip and the ore. Time passes only when a test calls ticks for the server or mc.tick for
 * the client, so every timing assertion counts those calls. The press helpers need openPress
 * first; slot 0 is the base, 1 the catalyst and 2 the result.
 */
package drarivik;

import static drarivik.BubblegumArsenal.*;
import static net.minecraft.world.InteractionResult.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.loader.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerTest {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    static final BlockPos TABLE = new BlockPos(2, 64, 0);
    final Minecraft mc = Minecraft.getInstance();
    ServerPlayer player;
    Inventory inv;
    Level level;
    /**
     * Null until openPress runs; at, put and press all read it.
     */
    BubblegumUpgradeMenu menu;

    /**
     * Runs before each test, and tests call it again to swap in a new player, refreshing inv and
     * level with it.
     */
    @BeforeEach void join() throws Exception { player = Launcher.start(); inv = player.getInventory(); level = player.level(); }
    static ItemStack st(Item item) { return new ItemStack(item); }
    static void none(ItemStack... stacks) { for (ItemStack stack : stacks) assertTrue(stack.isEmpty(), stack.toString()); }
    static void is(Item item, ItemStack stack) { assertTrue(stack.is(item), stack.toString()); }
    /**
     * Each call advances the client by exactly one tick, then reports whether anything was filled
     * on screen, which the tests read as the bubble being shown.
     */
    boolean bubbleDrawn() { mc.tick(); return !mc.render().fills.isEmpty(); }
    void ticks(int n) { for (int i = 0; i < n; i++) player.server.tick(); }
    /**
     * For gear, tests index these as 0 name, 1 description, 2 native trait and 3 applied traits,
     * followed by an optional Snapback line and the keybind line.
     */
    List<String> tooltip(ItemStack stack) { return stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).stream().map(Component::getString).toList(); }
    /**
     * Item entities within one block of the player's box, where a dropped guide or displaced
     * armour lands.
     */
    List<ItemEntity> dropped() { return level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(1)); }
    /**
     * Counts slots 0 to 35 only, so worn armour and the offhand are ignored.
     */
    int count(Item item) { int n = 0; for (int i = 0; i < 36; i++) if (inv.getItem(i).is(item)) n += inv.getItem(i).getCount(); return n; }
    /**
     * Full stacks of sticks leave no room from slot from onward, forcing new items to drop.
     */
    void fillInventory(int from) { for (int i = from; i < 36; i++) inv.setItem(i, new ItemStack(STICK, 64)); }
    void placeTable() { level.setBlock(TABLE, BUBBLEGUM_UPGRADE_TABLE.defaultBlockState()); }
    /**
     * Must run before any slot helper, since it sets menu from the player's open container.
     */
    void openPress() { placeTable(); player.useItemOn(MAIN, TABLE); menu = (BubblegumUpgradeMenu) player.containerMenu; }
    /**
     * Closes the press after checking it, so the next call starts with no menu.
     */
    void opens(InteractionResult result) { assertEquals(SUCCESS, result); assertInstanceOf(BubblegumUpgradeMenu.class, player.containerMenu); player.closeContainer(); }
    /**
     * Places ore at a fixed spot, pins the player's random roll and returns the experience gained
     * by mining it.
     */
    int mineOre(float roll) {
        BlockPos pos = new BlockPos(0, 10, 3); level.setBlock(pos, BUBBLEGUM_ORE.defaultBlockState()); player.random = () -> roll;
        int before = player.totalExperience; player.mine(pos); return player.totalExperience - before;
    }
    ItemStack at(int slot) { return menu.getSlot(slot).getItem(); }
    void put(int slot, ItemStack stack) { menu.getSlot(slot).set(stack); }
    /**
     * Both inputs are overwritten each call; the result is copied so the next press cannot change
     * the returned stack.
     */
    ItemStack press(ItemStack base, ItemStack catalyst) { put(0, base); put(1, catalyst); return at(2).copy(); }
    ItemStack press(Item base, Item catalyst) { return press(st(base), st(catalyst)); }

    @Test void starterGuideArrives40TicksAfterJoining() {
        ticks(40);
        is(BUBBLEGUM_GUIDE, inv.getItem(0)); assertEquals(1, count(BUBBLEGUM_GUIDE));
    }

    @Test void guideNotBeforeFortyTicksNeverTwiceAndDroppedWhenFull() throws Exception {
        ticks(39);
        assertEquals(0, count(BUBBLEGUM_GUIDE));
        ticks(1); assertEquals(1, count(BUBBLEGUM_GUIDE));
        // With the guide thrown away, 200 more ticks must neither hand out a second copy nor drop
        // one.
        inv.setItem(0, ItemStack.EMPTY); ticks(200);
        assertEquals(List.of(0, List.of()), List.of(count(BUBBLEGUM_GUIDE), dropped()));
        // A fresh player carrying the received tag must get nothing, even after 60 ticks.
        join(); player.addTag("bubblegum_arsenal_received_guide"); ticks(60); // got one in an earlier run
        assertEquals(List.of(0, List.of()), List.of(count(BUBBLEGUM_GUIDE), dropped()));
        // With all 36 slots full of sticks, the guide must drop instead.
        join(); fillInventory(0); ticks(40);
        assertEquals(1, dropped().size()); is(BUBBLEGUM_GUIDE, dropped().get(0).getItem()); // at the player's feet
    }

    @Test void usingTheGuideOpensTheGuideScreen() {
        inv.setItem(0, st(BUBBLEGUM_GUIDE));
        assertEquals(SUCCESS, player.useItem(MAIN)); mc.tick();
        assertEquals("Bubblegum Arsenal Guide", mc.screen.getTitle().getString());
    }

    @Test void eatingTheAppleGivesEffectsAndABubble() {
        inv.setItem(0, new ItemStack(BUBBLEGUM_APPLE, 3));
        assertFalse(bubbleDrawn());
        player.completeUsingItem(MAIN);
        assertEquals(2, player.getMainHandItem().getCount());
        MobEffectInstance regen = player.getEffect(MobEffects.REGENERATION), absorption = player.getEffect(MobEffects.ABSORPTION);
        // Regeneration at amplifier 2 (level III) for 240 ticks, and Absorption at amplifier 1 for
        // 2400 ticks.
        assertEquals(List.of(2, 240, 1, 2400), List.of(regen.getAmplifier(), regen.getDuration(), absorption.getAmplifier(), absorption.getDuration()));
        assertTrue(bubbleDrawn());
        // The first draw after eating was client tick 1, and these 87 bring it to 88. The next
        // check is tick 89, still drawn, and the one after is tick 90, gone.
        for (int i = 0; i < 87; i++) mc.tick();
        assertTrue(bubbleDrawn()); assertFalse(bubbleDrawn()); // the countdown runs 90 client ticks
    }

    @Test void usingTheTableOpensThePressOnBothSides() {
        placeTable();
        assertEquals(SUCCESS, player.useItemOn(MAIN, TABLE));
        var server = assertInstanceOf(BubblegumUpgradeMenu.class, player.containerMenu);
        assertEquals(1, server.containerId); // opened once, not again by the block
        mc.tick(); var screen = assertInstanceOf(AbstractContainerScreen.class, mc.screen);
        assertEquals("Bubblegum Press", screen.getTitle().getString());
        assertNotSame(server, assertInstanceOf(BubblegumUpgradeMenu.class, screen.getMenu())); // a client-side menu
    }

    @Test void pressOpensWithAnyItemAndFromTheBlock() {
        placeTable(); BlockState state = level.getBlockState(TABLE); BlockHitResult hit = new BlockHitResult(TABLE);
        // An item whose own useOn fails the test, proving the table handles the click before the
        // held item does.
        Item probe = new Item(new Item.Properties()) { @Override public InteractionResult useOn(UseOnContext c) { return fail("vanilla useOn ran"); } };
        inv.setItem(0, st(probe));
        // Three routes must each open the press: the player's use on the block, the block's
        // empty-hand use, and the block's use with an item.
        opens(player.useItemOn(MAIN, TABLE)); opens(state.useWithoutItem(level, player, hit)); opens(state.useItemOn(st(probe), level, player, MAIN, hit));
        inv.setItem(0, ItemStack.EMPTY); level.setBlock(TABLE, Blocks.SMITHING_TABLE.defaultBlockState());
        assertEquals(PASS, player.useItemOn(MAIN, TABLE)); assertNull(player.containerMenu);
    }

    @Test void pressConvertsANetheriteSword() {
        openPress(); ItemStack out = press(NETHERITE_SWORD, NETHERITE_BUBBLEGUM);
        is(BUBBLEGUM_SWORD, out);
        // Index 2 is the native trait and 3 the applied traits, which read "native" when no part
        // has been added.
        assertEquals(List.of("Native trait: Gum Whip Duelist", "Applied traits: native"), tooltip(out).subList(2, 4));
    }

    @Test void conversionCoversEachBaseInEitherOrderAndNoOtherPair() {
        openPress();
        Object[][] cases = {{NETHERITE_SWORD, BUBBLEGUM_SWORD, "Gum Whip Duelist"}, {MACE, BUBBLEGUM_MACE, "Popping Shockwave"},
                {NETHERITE_PICKAXE, BUBBLEGUM_PICKAXE, "Quarry Pop"}, {NETHERITE_AXE, BUBBLEGUM_AXE, "Taffy Cleaver"},
                {NETHERITE_SHOVEL, BUBBLEGUM_SHOVEL, "Gumbounce Trail"}, {NETHERITE_HOE, BUBBLEGUM_HOE, "Sweet Harvest"},
                {NETHERITE_HELMET, BUBBLEGUM_HELMET, "Crystal-Clear Bubble Vision"}, {NETHERITE_CHESTPLATE, BUBBLEGUM_CHESTPLATE, "Candy Guard"},
                {NETHERITE_LEGGINGS, BUBBLEGUM_LEGGINGS, "Sugar Stride"}, {NETHERITE_BOOTS, BUBBLEGUM_BOOTS, "Springy Sole"},
                {ELYTRA, BUBBLEGUM_ELYTRA, "Bubble-Jet Wings"}};
        for (Object[] c : cases) {
            // Each base is pressed with netherite bubblegum in both slot orders; both must give
            // one converted item with identical tooltips.
            ItemStack a = press((Item) c[0], NETHERITE_BUBBLEGUM), b = press(NETHERITE_BUBBLEGUM, (Item) c[0]);
            is((Item) c[1], a); assertEquals(1, a.getCount());
            assertEquals("Native trait: " + c[2], tooltip(a).get(2)); assertEquals(tooltip(a), tooltip(b));
        }
        // Pairs that must give nothing in either order: plain bubblegum, an empty slot, two
        // netherite bubblegums, an apple, and an already converted sword.
        Item[][] pairs = {{NETHERITE_SWORD, BUBBLEGUM}, {NETHERITE_SWORD, AIR},
                {NETHERITE_BUBBLEGUM, NETHERITE_BUBBLEGUM}, {APPLE, NETHERITE_BUBBLEGUM}, {BUBBLEGUM_SWORD, NETHERITE_BUBBLEGUM}};
        for (Item[] p : pairs) none(press(p[0], p[1]), press(p[1], p[0]));
    }

    @Test void pressAddsSugarRushToBubblegumGear() {
        openPress();
        ItemStack out = press(st(BUBBLEGUM_SWORD), new ItemStack(NETHERITE_BUBBLEGUM_HEAD, 5));
        is(BUBBLEGUM_SWORD, out);
        assertEquals(List.of("Native trait: Gum Whip Duelist", "Applied traits: Sugar Rush"), tooltip(out).subList(2, 4));
        assertEquals(3, tooltip(at(0)).size()); // the input keeps no trait lines
    }

    @Test void eachTraitAppliesOnceInEitherOrderAndOnlyToBubblegumGear() {
        openPress();
        // Expected applied traits for each part alone on the pickaxe: the head's Sugar Rush shows
        // without "native", while the other three are added after it.
        Object[][] parts = {{NETHERITE_BUBBLEGUM_HEAD, "Sugar Rush"}, {CHEWED_GUM_GRIP, "native, Sticky Situation"},
                {HARDENED_GUM_COATED_DIAMOND_ROD, "native, Elastic Extension"}, {STRETCHY_GUM_BINDING, "native, Snapback"}};
        ItemStack all = st(BUBBLEGUM_MACE);
        for (Object[] p : parts) {
            Item part = (Item) p[0];
            ItemStack a = press(BUBBLEGUM_PICKAXE, part), b = press(part, BUBBLEGUM_PICKAXE);
            is(BUBBLEGUM_PICKAXE, a); assertEquals(List.of("Native trait: Quarry Pop", "Applied traits: " + p[1]), tooltip(a).subList(2, 4));
            assertEquals(tooltip(a), tooltip(b));
            // Must all give nothing: re-adding a part, adding to an unconverted pickaxe or plain
            // mace, or pairing two parts.
            none(press(a, st(part)), press(st(part), b), press(NETHERITE_PICKAXE, part), press(part, MACE), press(part, NETHERITE_BUBBLEGUM_HEAD));
            all = press(all, st(part));
        }
        is(BUBBLEGUM_MACE, all);
        // Parts went on as head, grip, rod, binding, yet Elastic Extension is listed after
        // Snapback, so the list does not follow the order of application.
        assertEquals(List.of("Native trait: Popping Shockwave", "Applied traits: Sugar Rush, Sticky Situation, Snapback, Elastic Extension"), tooltip(all).subList(2, 4));
    }

    @Test void takingTheResultConsumesOneOfEachInput() {
        openPress();
        put(0, st(NETHERITE_PICKAXE)); put(1, new ItemStack(NETHERITE_BUBBLEGUM, 3));
        // A plain click on the result puts it on the cursor and uses one base and one of the three
        // catalysts, leaving 2.
        menu.clicked(2, false, player);
        is(BUBBLEGUM_PICKAXE, menu.getCarried());
        none(at(0), at(2)); assertEquals(2, at(1).getCount());
    }

    @Test void shiftClicksRouteItemsAndClosingGivesInputsBack() {
        openPress();
        put(0, st(ELYTRA)); put(1, new ItemStack(NETHERITE_BUBBLEGUM, 2));
        menu.clicked(2, true, player);
        is(BUBBLEGUM_ELYTRA, inv.getItem(8)); assertEquals(1, count(BUBBLEGUM_ELYTRA)); // hotbar end first
        none(at(0), at(2)); assertEquals(1, at(1).getCount());
        for (Item part : List.of(NETHERITE_BUBBLEGUM_HEAD, CHEWED_GUM_GRIP, HARDENED_GUM_COATED_DIAMOND_ROD, STRETCHY_GUM_BINDING, NETHERITE_BUBBLEGUM)) {
            // Menu slot 3 holds inventory slot 9. Every part shift-clicked from there, netherite
            // bubblegum included, lands in catalyst slot 1, which is emptied first.
            put(1, ItemStack.EMPTY); inv.setItem(9, st(part)); menu.clicked(3, true, player);
            is(part, at(1)); none(at(0), inv.getItem(9));
        }
        for (Item base : List.of(BUBBLEGUM_BOOTS, APPLE, NETHERITE_SWORD)) {
            // Menu slot 30 holds inventory slot 0; each base, even an apple, goes to slot 0.
            put(0, ItemStack.EMPTY); inv.setItem(0, st(base)); menu.clicked(30, true, player);
            is(base, at(0)); none(inv.getItem(0));
        }
        // The last pair left in the press is a netherite sword and netherite bubblegum, hence the
        // bubblegum sword.
        is(BUBBLEGUM_SWORD, at(2));
        mc.tick(); mc.setScreen(null); // the player closes the press screen
        assertNull(player.containerMenu);
        // Closing returns both inputs but not the pending result; the elytra taken earlier stays.
        assertEquals(List.of(1, 1, 1, 0), List.of(count(NETHERITE_SWORD), count(NETHERITE_BUBBLEGUM), count(BUBBLEGUM_ELYTRA), count(BUBBLEGUM_SWORD)));
    }

    @Test void pressedHelmetTooltipLines() {
        openPress();
        List<String> lines = tooltip(press(press(NETHERITE_HELMET, NETHERITE_BUBBLEGUM), st(STRETCHY_GUM_BINDING)));
        // Index 1 is the description, 4 the armour-only Snapback line and 5 the helmet's keybind
        // H.
        assertEquals(List.of("Bubblegum Helmet", "Native trait: Crystal-Clear Bubble Vision", "Applied traits: native, Snapback", "Set keybind = H"),
                List.of(lines.get(0), lines.get(2), lines.get(3), lines.get(5)));
        assertTrue(lines.get(1).startsWith("Passive Night Vision")); assertTrue(lines.get(4).startsWith("Snapback reduces fall/crash damage by 20%"));
    }

    @Test void eachItemsLineAndTraitLinesOnlyWhenPressed() {
        openPress();
        Object[][] second = {{NETHERITE_BUBBLEGUM, "Craft with"}, {NETHERITE_BUBBLEGUM_HEAD, "Head/Blade part"}, {CHEWED_GUM_GRIP, "Handle part: Sticky"},
                {STRETCHY_GUM_BINDING, "Binding part"}, {HARDENED_GUM_COATED_DIAMOND_ROD, "Handle part: Elastic"}, {BUBBLEGUM_GUIDE, "Right-click"},
                {BUBBLEGUM_SWORD, "Whip"}, {BUBBLEGUM_MACE, "Smash"}, {BUBBLEGUM_PICKAXE, "Haste"}, {BUBBLEGUM_AXE, "Taffy"}, {BUBBLEGUM_SHOVEL, "Bounce"},
                {BUBBLEGUM_HOE, "Bonemeal"}, {BUBBLEGUM_ELYTRA, "Wear or hold"}, {BUBBLEGUM_HELMET, "Passive Night"}, {BUBBLEGUM_CHESTPLATE, "Passive Res"},
                {BUBBLEGUM_LEGGINGS, "Passive Speed"}, {BUBBLEGUM_BOOTS, "Passive Jump"}};
        for (Object[] f : second) assertTrue(tooltip(st((Item) f[0])).get(1).startsWith((String) f[1]), f[1] + "");
        assertEquals("Native Bubblegum Press material.", tooltip(st(NETHERITE_BUBBLEGUM)).get(2));
        assertEquals(3, tooltip(st(BUBBLEGUM_BOOTS)).size()); // name, description, keybind
        for (Item gear : List.of(BUBBLEGUM_SWORD, BUBBLEGUM_ELYTRA)) // no Snapback line off armour
            assertEquals(List.of("Applied traits: native, Snapback", "Set keybind = G"), tooltip(press(gear, STRETCHY_GUM_BINDING)).subList(3, 5));
    }

    @Test void usingABubblegumHelmetSwapsItWithTheWornOne() {
        player.setItemSlot(HEAD, st(NETHERITE_HELMET)); inv.setItem(0, st(BUBBLEGUM_HELMET));
        assertEquals(SUCCESS, player.useItem(MAIN));
        is(BUBBLEGUM_HELMET, player.getItemBySlot(HEAD)); is(NETHERITE_HELMET, player.getMainHandItem());
    }

    @Test void eachPieceGoesToItsSlotAndAStackOfSeveralEquipsOne() {
        Object[][] pieces = {{BUBBLEGUM_HELMET, HEAD}, {BUBBLEGUM_CHESTPLATE, CHEST}, {BUBBLEGUM_LEGGINGS, LEGS}, {BUBBLEGUM_BOOTS, FEET}, {BUBBLEGUM_ELYTRA, CHEST}};
        for (Object[] p : pieces) {
            // The target slot is emptied and the piece held in the offhand; using it must equip it
            // there, with the elytra going to the chest.
            EquipmentSlot slot = (EquipmentSlot) p[1]; player.setItemSlot(slot, ItemStack.EMPTY); player.setItemSlot(OFFHAND, st((Item) p[0]));
            assertEquals(SUCCESS, player.useItem(InteractionHand.OFF_HAND));
            is((Item) p[0], player.getItemBySlot(slot)); none(player.getOffhandItem());
        }
        // Three boots in slot 0 and slots 1 to 35 full, so the worn netherite boots have nowhere
        // to go and are dropped.
        player.setItemSlot(FEET, st(NETHERITE_BOOTS)); inv.setItem(0, new ItemStack(BUBBLEGUM_BOOTS, 3)); fillInventory(1);
        assertEquals(SUCCESS, player.useItem(MAIN));
        assertEquals(st(BUBBLEGUM_BOOTS), player.getItemBySlot(FEET));
        assertEquals(2, player.getMainHandItem().getCount());
        assertEquals(1, dropped().size()); is(NETHERITE_BOOTS, dropped().get(0).getItem());
        // Freeing slot 20 lets the next swap store the netherite boots there; the drop count stays
        // at the earlier 1.
        player.setItemSlot(FEET, st(NETHERITE_BOOTS)); inv.setItem(20, ItemStack.EMPTY); player.useItem(MAIN);
        assertEquals(1, player.getMainHandItem().getCount()); is(NETHERITE_BOOTS, inv.getItem(20)); assertEquals(1, dropped().size());
    }

    @Test void serverHelpCommandAnswersWhoeverTypedIt() {
        // A second player joins to show the reply reaches only the sender.
        ServerPlayer other = player.server.join();
        mc.sendCommand("/abilitykeybind_server_help");
        assertEquals(1, player.messages.size()); assertEquals("Use client /abilitykeybind <item> <key>.", player.messages.get(0).getString());
        assertTrue(other.messages.isEmpty());
    }

    @Test void everyPlayerGetsTheTipEvery6000Ticks() {
        ServerPlayer other = player.server.join();
        ticks(5999); assertTrue(player.messages.isEmpty());
        ticks(1); assertEquals(1, other.messages.size()); assertEquals(1, player.messages.size());
        assertTrue(player.messages.get(0).getString().startsWith("Bubblegum Arsenal tip: use /abilitykeybind "));
        // It repeats every 6000 ticks: one message after 11999, two after 12000.
        ticks(5999); assertEquals(1, player.messages.size()); ticks(1); assertEquals(2, player.messages.size());
    }

    @Test void oreGoesToOverworldOresAndGives3To7Experience() {
        var ore = BiomeModifications.FEATURES.get(0); assertEquals(1, BiomeModifications.FEATURES.size());
        assertEquals("bubblegum-arsenal-fpskmw4i:bubblegum_ore", ore.feature().location().toString());
        assertEquals(GenerationStep.Decoration.UNDERGROUND_ORES, ore.step());
        assertTrue(ore.selector().test(Identifier.withDefaultNamespace("overworld"))); assertFalse(ore.selector().test(Identifier.withDefaultNamespace("the_nether")));
        assertEquals(0, mineOre(0.999F)); // a bare hand is not a correct tool
        inv.setItem(0, st(BUBBLEGUM_PICKAXE));
        // Roll 0 gives the low end, 3, and roll 0.999 the high end, 7.
        assertEquals(List.of(3, 7), List.of(mineOre(0), mineOre(0.999F)));
    }
}
