/*
 * Tests the client side of the mod on a stubbed client and server. This covers key mappings, the
 * ability keybind command, tooltips, the guide and press screens, the apple bubble and the
 * title-screen tip. Before each test, start gets a player and empties the three static custom-key
 * maps by reflection. tick advances the client and then the server once, so a key the client reads
 * in a tick is answered by the server in that same call. press taps a key across two ticks and
 * counts new action-bar texts and chat messages, so 0 means nothing was sent. Screens are checked
 * through the texts, fills, items and tooltip recorded by GuiGraphicsExtractor.
 */
package drarivik;

import static drarivik.BubblegumArsenal.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import java.lang.reflect.Field;
import java.util.*;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.Launcher;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.*;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

class ClientTest {
    /**
     * The client instance is shared by every test, so any test that changes mc.player or the
     * screen must put it back.
     */
    Minecraft mc = Minecraft.getInstance();
    ServerPlayer p;

    @BeforeEach void start() throws Exception {
        p = Launcher.start();
        // Custom binds are static for the JVM; each test starts with none, as a fresh client does.
        for (String name : List.of("CUSTOM_ABILITY_KEYS", "CUSTOM_ABILITY_KEY_LABELS", "CUSTOM_KEY_WAS_DOWN")) {
            // Each named field must exist and hold a Map; if not, start fails before the test
            // runs.
            Field field = BubblegumArsenalClient.class.getDeclaredField(name); field.setAccessible(true); ((Map<?, ?>) field.get(null)).clear();
        }
    }

    void tick() { mc.tick(); p.server.tick(); }
    /**
     * Both events happen before any tick, so the click waits in the queue for the next client
     * tick.
     */
    void tap(int key) { mc.pressKey(key); mc.releaseKey(key); }
    void cmd(String command) { mc.sendCommand(command); }
    /**
     * Reads the latest client chat line, where command replies appear.
     */
    String said() { return mc.chat.get(mc.chat.size() - 1).getString(); }
    void hold(Item item) { p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item)); }
    List<String> bars() { return p.connection.sent.stream().map(packet -> packet.text().getString()).toList(); }
    List<String> msgs() { return p.messages.stream().map(Component::getString).toList(); }
    /**
     * These fail with an index error when nothing has been sent yet.
     */
    String bar() { return bars().get(bars().size() - 1); }
    String msg() { return msgs().get(msgs().size() - 1); }
    /** Taps a key across two ticks; returns how many answers the server sent. */
    int press(int key) { int n = bars().size() + msgs().size(); mc.pressKey(key); tick(); mc.releaseKey(key); tick(); return bars().size() + msgs().size() - n; }
    /**
     * Builds tooltip lines for a fresh stack of the item, seen by the current player.
     */
    List<String> lines(Item item) { return new ItemStack(item).getTooltipLines(Item.TooltipContext.EMPTY, p, TooltipFlag.NORMAL).stream().map(Component::getString).toList(); }
    /**
     * The keybind hint, when present, is the last tooltip line.
     */
    String tip(Item item) { List<String> lines = lines(item); return lines.get(lines.size() - 1); }
    static boolean has(GuiGraphicsExtractor g, String text) { return g.texts.stream().anyMatch(t -> t.text().equals(text)); }
    /**
     * This is the exact confirmation text expected after a successful command.
     */
    static String set(String item, String key) { return "Ability keybind set: " + item + " -> " + key + ". Hover the item to see Set keybind = " + key + "."; }
    static String unknownKey(String key) { return "Unknown key: " + key + ". Examples: G, H, F6, or 6. Right-click is reserved for normal Minecraft item use."; }

    @Test void keyMappingsJoinControlsAndReactToTheirKeys() {
        KeyMapping[] all = mc.options.keyMappings;
        // The controls list holds the forward key first and then the five mod mappings, six in
        // all.
        assertEquals(6, all.length); assertSame(mc.options.keyUp, all[0]);
        String[] names = {"weapon", "helmet", "chestplate", "leggings", "boots"};
        int[] keys = {GLFW_KEY_G, GLFW_KEY_H, GLFW_KEY_J, GLFW_KEY_K, GLFW_KEY_L};
        for (int i = 0; i < 5; i++) {
            KeyMapping mapping = all[i + 1];
            assertEquals("key.bubblegum-arsenal-fpskmw4i." + names[i] + "_ability", mapping.getName());
            assertEquals(keys[i], mapping.getKeyCode());
            // Every mod mapping shares the forward key's category.
            assertEquals(mc.options.keyUp.getCategory(), mapping.getCategory());
            tap(keys[i]);
            // One tap yields exactly one click, and consuming it clears it.
            assertTrue(mapping.consumeClick(), names[i]); assertFalse(mapping.consumeClick());
        }
    }

    @Test void defaultKeysRunTheAbilityAndToggleTheHeldArmour() {
        hold(BUBBLEGUM_SWORD);
        // G with the sword held gives one answer, Gum Whip, which costs 8 durability.
        assertEquals(1, press(GLFW_KEY_G)); assertEquals("Gum Whip activated!", bar());
        assertEquals(8, p.getMainHandItem().getDamageValue());
        hold(Items.AIR);
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(BUBBLEGUM_ELYTRA));
        // With the hands empty, G falls through to the worn elytra, costing it 4.
        press(GLFW_KEY_G); assertTrue(bars().contains("Bubble Dive activated!"));
        assertEquals(4, p.getItemBySlot(EquipmentSlot.CHEST).getDamageValue());
        Item[] armour = {BUBBLEGUM_HELMET, BUBBLEGUM_CHESTPLATE, BUBBLEGUM_LEGGINGS, BUBBLEGUM_BOOTS};
        int[] keys = {GLFW_KEY_H, GLFW_KEY_J, GLFW_KEY_K, GLFW_KEY_L};
        for (int i = 0; i < 4; i++) {
            hold(armour[i]);
            // A mismatched toggle, if sent, would flip the off-hand sword.
            p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(BUBBLEGUM_SWORD));
            // The next piece's key sends nothing while this piece is held.
            assertEquals(0, press(keys[(i + 1) % 4]));
            // Only the matching key toggles the held piece, giving one answer and a chat line
            // naming the piece.
            assertEquals(1, press(keys[i]));
            assertEquals(new ItemStack(armour[i]).getHoverName().getString() + " disabled.", msg());
        }
    }

    @Test void severalPressesInATickEachSendAndAScreenDropsPresses() {
        hold(BUBBLEGUM_CHESTPLATE);
        for (int i = 0; i < 3; i++) tap(GLFW_KEY_J); // all in one tick
        tick();
        // Three taps within one tick give three separate toggles, in order.
        assertEquals(List.of("Bubblegum Chestplate disabled.", "Bubblegum Chestplate enabled.", "Bubblegum Chestplate disabled."), msgs());
        tap(GLFW_KEY_J); // queued before the screen opens
        mc.setScreen(new TitleScreen());
        mc.pressKey(GLFW_KEY_J); // pressed while it is open
        tick(); mc.setScreen(null); tick(); mc.releaseKey(GLFW_KEY_J); tick();
        // Neither the tap queued before the screen nor the key pressed while it was open produces
        // a message after it closes.
        assertEquals(3, msgs().size());
        cmd("/abilitykeybind boots B"); // nor a custom key held as the screen closes
        hold(BUBBLEGUM_BOOTS);
        mc.setScreen(new TitleScreen());
        mc.pressKey(GLFW_KEY_B); tick(); mc.setScreen(null); tick(); mc.releaseKey(GLFW_KEY_B); tick();
        // Holding custom key B while the screen closes sends nothing either.
        assertEquals(3, msgs().size());
        // A fresh press of B afterward toggles the held boots.
        assertEquals(1, press(GLFW_KEY_B));
    }

    @Test void abilityKeybindCommandSetsACustomKeyAndSuggestsAcceptedNames() throws Exception {
        cmd("/abilitykeybind bubblegum_sword H");
        assertEquals(set("bubblegum_sword", "H"), said());
        hold(BUBBLEGUM_SWORD);
        // Rebinding the sword to H makes H fire Gum Whip instead of only toggling the helmet.
        assertEquals(1, press(GLFW_KEY_H)); assertEquals("Gum Whip activated!", bar());
        cmd("/abilitykeybind bubblegum_spoon G");
        // An unknown item name is refused with a list of names to try.
        assertTrue(said().startsWith("Unknown ability item: bubblegum_spoon. Try bubblegum_sword, "));
        cmd("/abilitykeybind bubblegum_sword F13"); assertEquals(unknownKey("F13"), said());
        // The refused commands left the sword's bind at H.
        assertEquals("Set keybind = H", tip(BUBBLEGUM_SWORD));
        List<String> items = mc.getCommands().getCompletionSuggestions("abilitykeybind ", null);
        List<String> keys = mc.getCommands().getCompletionSuggestions("abilitykeybind sword ", null);
        // The command suggests 15 item names and 11 key names.
        assertEquals(15, items.size()); assertEquals(11, keys.size());
        // Every suggested item name is accepted and resolves to a bubblegum_ item.
        for (String item : items) { cmd("/abilitykeybind " + item + " G"); assertTrue(said().startsWith("Ability keybind set: bubblegum_"), item); }
        // Every suggested key is accepted and echoed exactly as suggested.
        for (String key : keys) { cmd("/abilitykeybind bubblegum_mace " + key); assertEquals(set("bubblegum_mace", key), said()); }
    }

    @Test void keyNamesParseToTheirKeysAndOthersAreRefused() {
        hold(BUBBLEGUM_MACE);
        Object[][] good = {{"q", GLFW_KEY_Q}, {"7", GLFW_KEY_7}, {"F1", GLFW_KEY_F1}, {"f12", GLFW_KEY_F12}, {"Space", GLFW_KEY_SPACE},
                {"SHIFT", GLFW_KEY_LEFT_SHIFT}, {"ctrl", GLFW_KEY_LEFT_CONTROL}, {"ALT", GLFW_KEY_LEFT_ALT}};
        for (Object[] key : good) {
            cmd("/abilitykeybind bubblegum_mace " + key[0]);
            // The key name is echoed upper-cased. SHIFT, CTRL and ALT bind the left-side keys.
            assertEquals(set("bubblegum_mace", ((String) key[0]).toUpperCase()), said());
            assertEquals(1, press((int) key[1]), (String) key[0]);
        }
        // Rebinding away from F12 means F12 no longer fires; only the latest bind counts.
        assertEquals(0, press(GLFW_KEY_F12));
        // Refused names are echoed unchanged: F keys outside 1–12, mouse-button names and
        // multi-letter names.
        for (String bad : List.of("F13", "F0", "RightClick", "right_click", "MOUSE2", "GH")) { cmd("/abilitykeybind bubblegum_mace " + bad); assertEquals(unknownKey(bad), said()); }
        // After the refusals the mace is still bound to ALT, and ALT still fires.
        assertEquals("Set keybind = ALT", tip(BUBBLEGUM_MACE)); assertEquals(1, press(GLFW_KEY_LEFT_ALT));
    }

    @Test void itemNamesAndAliasesResolveToBubblegumItems() {
        String[] typed = {"armor>helmet", "helmet>helmet", "chest>chestplate", "chestplate>chestplate", "legs>leggings", "LEGGINGS>leggings", "feet>boots", "boots>boots", "Bubblegum_Hoe>hoe"};
        for (int i = 0; i < typed.length; i++) {
            String[] name = typed[i].split(">");
            // The loop index, 0 to 8, doubles as the digit key for each bind.
            cmd("/abilitykeybind " + name[0] + " " + i);
            assertEquals(set("bubblegum_" + name[1], "" + i), said());
            // Each alias or mixed-case name resolves to its bubblegum_ item, whose tooltip then
            // shows the digit.
            assertEquals("Set keybind = " + i, tip(BuiltInRegistries.ITEM.getOptional(id("bubblegum_" + name[1])).orElseThrow()));
        }
        for (String bad : List.of("sword", "netherite_sword", "bubblegum_spear")) {
            cmd("/abilitykeybind " + bad + " G");
            // A bare "sword", a vanilla item id and an unknown bubblegum_ name are all refused,
            // unlike the armour aliases above.
            assertTrue(said().startsWith("Unknown ability item: " + bad + ". Try "), bad);
        }
    }

    @Test void customKeyFiresOncePerPressAndTheDefaultKeyIsIgnored() {
        cmd("/abilitykeybind bubblegum_shovel V");
        cmd("/abilitykeybind legs N");
        hold(BUBBLEGUM_SHOVEL); p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(BUBBLEGUM_SWORD));
        // Holding V for three ticks fires once, so a custom key acts on the press, not while it is
        // held.
        mc.pressKey(GLFW_KEY_V); tick(); tick(); tick(); mc.releaseKey(GLFW_KEY_V); tick();
        assertEquals(List.of("Gumbounce Boost activated!"), bars());
        // G sends nothing while the held shovel has a custom key, even with a sword in the off
        // hand.
        assertEquals(0, press(GLFW_KEY_G));
        assertEquals(0, press(GLFW_KEY_N)); // the leggings' key needs the leggings in hand
        // A new press of V lands in the cooldown and reports 45s.
        assertEquals(1, press(GLFW_KEY_V)); assertEquals("Gumbounce Boost: 45s", bar());
        hold(BUBBLEGUM_LEGGINGS);
        mc.pressKey(GLFW_KEY_N); tick(); tick(); mc.releaseKey(GLFW_KEY_N); tick();
        // Holding N for two ticks toggles the held leggings once.
        assertEquals(List.of("Bubblegum Leggings disabled."), msgs());
        // The default K no longer toggles the leggings once they have a custom key.
        assertEquals(0, press(GLFW_KEY_K));
        assertEquals(1, press(GLFW_KEY_N)); assertEquals("Bubblegum Leggings enabled.", msg());
    }

    @Test void gearTooltipsShowTheirKeybind() {
        // Every weapon, tool and the elytra show the weapon key G.
        for (Item gear : List.of(BUBBLEGUM_SWORD, BUBBLEGUM_MACE, BUBBLEGUM_PICKAXE, BUBBLEGUM_AXE, BUBBLEGUM_SHOVEL, BUBBLEGUM_HOE, BUBBLEGUM_ELYTRA))
            assertEquals("Set keybind = G", tip(gear));
        assertEquals("Set keybind = H", tip(BUBBLEGUM_HELMET));
        assertEquals("Set keybind = J", tip(BUBBLEGUM_CHESTPLATE));
        assertEquals("Set keybind = K", tip(BUBBLEGUM_LEGGINGS));
        assertEquals("Set keybind = L", tip(BUBBLEGUM_BOOTS));
        // Materials, the apple, the guide and a vanilla sword get no keybind line.
        for (Item other : List.of(BUBBLEGUM, BUBBLEGUM_APPLE, NETHERITE_BUBBLEGUM, BUBBLEGUM_GUIDE, Items.NETHERITE_SWORD))
            assertTrue(lines(other).stream().noneMatch(line -> line.startsWith("Set keybind")));
        cmd("/abilitykeybind bubblegum_axe shift");
        // A key bound as "shift" is shown upper-cased.
        assertEquals("Set keybind = SHIFT", tip(BUBBLEGUM_AXE));
    }

    @Test void guideScreenTurnsItsFifteenPagesAndShowsItemTooltips() {
        // The server sends the guide payload, and one client tick opens the screen.
        ServerPlayNetworking.send(p, new OpenGuidePayload()); mc.tick();
        assertEquals("Bubblegum Arsenal Guide", mc.screen.getTitle().getString());
        // On a 427 × 240 screen the 260 × 180 book sits at x = 83, y = 30. Arrow clicks are at y
        // 194, with the left arrow at x 190 and the right at x 236.
        int x = (427 - 260) / 2, y = (240 - 180) / 2, arrowY = y + 152 + 12, left = x + 130 - 34 - 6 + 17, right = x + 130 + 6 + 17;
        // Left, A and a left-arrow click on the first page all leave it on the first page.
        tap(GLFW_KEY_LEFT); tap(GLFW_KEY_A); mc.clickMouse(left, arrowY, 0);
        assertTrue(has(mc.render(), "Trait basics"));
        List<String> heads = new ArrayList<>();
        // 16 renders with 15 page turns between them. Turns rotate between the Right key, D and a
        // click on the right arrow.
        for (int i = 0; i < 16; i++) {
            GuiGraphicsExtractor g = mc.render();
            // The heading is the first text at y + 20, or "" when there is none.
            String head = g.texts.stream().filter(t -> t.y() == y + 20).map(Text::text).findFirst().orElse("");
            // The heading names the result shown.
            assertEquals(head, g.items.stream().filter(d -> d.x() == x + 157 && d.y() == y + 65).map(d -> d.stack().getHoverName().getString()).findFirst().orElse(""));
            // The recipe line appears from index 4, the sword page, onward.
            assertEquals(i >= 4, has(g, "Trait recipes + Press step 2"), head);
            // The keybind line appears on every page after the first.
            assertEquals(i > 0, has(g, "Abilities use keybinds: weapon G; armor H/J/K/L."), head);
            heads.add(head);
            // On the sword page the 16-pixel item spans x + 157 to x + 172. Hovering x + 172 gives
            // a tooltip ending in the keybind hint; x + 173 gives none.
            if (i == 4) {
                mc.mouseX = x + 157 + 15; mc.mouseY = y + 65;
                List<String> tooltip = mc.render().tooltip.stream().map(Component::getString).toList();
                assertEquals("Bubblegum Sword", tooltip.get(0));
                assertEquals("Set keybind = G", tooltip.get(tooltip.size() - 1));
                mc.mouseX = x + 157 + 16;
                assertTrue(mc.render().tooltip.isEmpty());
                // Resetting the mouse keeps later renders from drawing a tooltip.
                mc.mouseX = mc.mouseY = 0;
            }
            if (i % 3 == 0) tap(GLFW_KEY_RIGHT); else if (i % 3 == 1) tap(GLFW_KEY_D); else mc.clickMouse(right, arrowY, 0);
        }
        assertEquals(List.of("", "Netherite Bubblegum", "Bubblegum Press", "Bubblegum Apple", "Bubblegum Sword"), heads.subList(0, 5));
        // The 16 renders show only 15 distinct headings and end on Bubblegum Elytra.
        assertEquals(15, new HashSet<>(heads).size());
        assertEquals("Bubblegum Elytra", heads.get(15));
        tap(GLFW_KEY_A); tap(GLFW_KEY_LEFT);
        mc.clickMouse(x + 130, arrowY, 0); // between the arrows
        mc.clickMouse(right, arrowY, 1); // right button
        // A, Left and this left click turn back three pages in all. The off-target click and the
        // right-button click did not turn any page.
        mc.clickMouse(left, arrowY, 0);
        assertTrue(has(mc.render(), "Bubblegum Chestplate"));
    }

    @Test void pressScreenOpensOverAClientMenuAndDrawsItsSlots() {
        BlockPos pos = new BlockPos(3, 64, 3);
        p.level().setBlock(pos, BUBBLEGUM_UPGRADE_TABLE.defaultBlockState());
        // Using the table opens the press screen on the next client tick.
        p.useItemOn(InteractionHand.MAIN_HAND, pos); mc.tick();
        AbstractContainerScreen<?> screen = assertInstanceOf(AbstractContainerScreen.class, mc.screen);
        assertInstanceOf(BubblegumUpgradeMenu.class, screen.getMenu());
        // The client screen uses a menu object of its own, not the server player's container.
        assertNotSame(p.containerMenu, screen.getMenu());
        GuiGraphicsExtractor g = mc.render();
        // The 176 × 166 panel is centred at l = 125, t = 37.
        int l = (427 - 176) / 2, t = (240 - 166) / 2;
        assertTrue(g.fills.contains(new Fill(l, t, l + 176, t + 166, 0xFFB07793)));
        assertTrue(g.texts.contains(new Text("Bubblegum Press", l + 44, t + 22, 0xFF404040)));
        assertTrue(g.texts.contains(new Text("Base", l + 38, t + 35, 0xFF7A1851)));
        assertTrue(g.texts.contains(new Text("Gum/Trait", l + 68, t + 35, 0xFF7A1851)));
        // 20x20 slot outlines, 2 px outside each of the menu's 39 slots.
        Set<List<Integer>> outlines = new HashSet<>(), slots = new HashSet<>();
        // Keeps 20 × 20 fills in the outline colour, then shifts each by 2 px and by the panel
        // origin to get slot coordinates relative to the panel.
        for (Fill f : g.fills) if (f.color() == 0xFF7A1851 && f.x2() - f.x1() == 20 && f.y2() - f.y1() == 20) outlines.add(List.of(f.x1() + 2 - l, f.y1() + 2 - t));
        screen.getMenu().slots.forEach(slot -> slots.add(List.of(slot.x, slot.y)));
        // The 39 outlines match the menu's slot positions exactly.
        assertEquals(39, outlines.size()); assertEquals(slots, outlines);
    }

    /**
     * Compares RGB with alpha masked off and returns on the first fill matching either colour: 'g'
     * for growing, 'p' for popping, '.' for neither.
     */
    static char phase(GuiGraphicsExtractor g) {
        for (Fill f : g.fills) {
            if ((f.color() & 0xFFFFFF) == 0xFF7AC8) return 'g';
            if ((f.color() & 0xFFFFFF) == 0xFF79C8) return 'p';
        }
        return '.';
    }

    @Test void appleBubbleGrowsThenPopsThenStopsAndWaitsWithoutAPlayer() {
        // The payload and five client ticks pass with no player set.
        mc.player = null;
        ServerPlayNetworking.send(p, new BlowBubblePayload());
        for (int i = 0; i < 5; i++) mc.tick();
        mc.player = p;
        StringBuilder phases = new StringBuilder();
        for (int i = 0; i < 95; i++) {
            phases.append(phase(mc.render()));
            // At frame 30, ten ticks run with no player; the expected string shows they do not
            // advance the animation.
            if (i == 30) { mc.player = null; for (int k = 0; k < 10; k++) mc.tick(); mc.player = p; }
            mc.tick();
        }
        // 58 growing frames and 32 popping frames make 90, then 5 frames with no bubble. The ticks
        // run without a player are not counted.
        assertEquals("g".repeat(58) + "p".repeat(32) + ".".repeat(5), phases.toString());
    }

    @Test void titleScreenShowsTheSupportTipWithASplashReplacedOnce() throws Exception {
        mc.player = null; // no world joined yet
        TitleScreen title = new TitleScreen();
        mc.setScreen(title);
        // The tip is not shown until a client tick has run.
        assertFalse(has(mc.render(), "Support me at @sample_user"));
        mc.tick();
        assertTrue(has(mc.render(), "Support me at @sample_user"));
        Field splash = TitleScreen.class.getDeclaredField("splash"); splash.setAccessible(true);
        // The splash object is the same after a further tick, so it is replaced only once.
        Object first = splash.get(title); mc.tick(); assertSame(first, splash.get(title));
        // The shared client gets its player back for the tests that follow.
        mc.player = p;
    }
}
