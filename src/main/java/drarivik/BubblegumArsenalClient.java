/*
 * Adds the client half of the mod: ability key bindings, a /abilitykeybind command that binds an
 * item to a custom key, keybind tooltip lines, the upgrade-menu screen, a paged guide screen
 * opened by a server packet, and a HUD bubble animation started by another packet. With a player
 * present and no screen open, each end-of-tick pass turns key presses into ability packets through
 * up to three paths: per-item custom keys from the command, the installed KeyMapping objects, or
 * direct polling of G/H/J/K/L when those mappings could not be installed. The custom-key maps are
 * shared by the command, the tooltips and the tick logic, and a custom key for an item turns off
 * that item's default key. Most registration steps catch their own failure and log a warning so
 * the rest still loads.
 */
package drarivik;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.SplashRenderer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.HitResult;

import org.lwjgl.glfw.GLFW;

public class BubblegumArsenalClient implements ClientModInitializer
{
    /**
     * The five mappings stay null until the client-started callback builds them; every reader
     * checks for null or keyMappingsReady first.
     */
    private static KeyMapping weaponAbilityKey;
    private static KeyMapping helmetAbilityKey;
    private static KeyMapping chestplateAbilityKey;
    private static KeyMapping leggingsAbilityKey;
    private static KeyMapping bootsAbilityKey;
    /**
     * True only after the mappings were appended to the options key array; while false, the tick
     * polls raw G/H/J/K/L instead of consuming mapping clicks.
     */
    private static boolean keyMappingsReady;
    /**
     * Previous-tick down state of each fallback key, used for rising-edge detection so holding a
     * key fires once rather than every tick.
     */
    private static boolean fallbackWeaponWasDown;
    private static boolean fallbackHelmetWasDown;
    private static boolean fallbackChestWasDown;
    private static boolean fallbackLegsWasDown;
    private static boolean fallbackBootsWasDown;
    /**
     * Sentinel code compared in customKeyDown and displayCustomKeyName; when stored as a custom
     * key it makes the right mouse button, read through GLFW, stand in for a keyboard key.
     */
    private static final int RIGHT_CLICK_BIND = -2147483641;
    /**
     * Total length of the HUD bubble animation in client ticks: 58 growing ticks followed by 32
     * popping ticks.
     */
    private static final int BUBBLE_ANIMATION_TICKS = 90;
    private static final String TITLE_SCREEN_SUPPORT_TIP = "Support me at @sample_user";
    /**
     * Full item id (namespace:path) to GLFW key code, filled only by /abilitykeybind; a present
     * entry overrides that item's default key.
     */
    private static final Map<String, Integer> CUSTOM_ABILITY_KEYS = new HashMap<>();
    /**
     * Display text for each custom key, keyed the same way as CUSTOM_ABILITY_KEYS, shown in
     * command feedback and tooltips.
     */
    private static final Map<String, String> CUSTOM_ABILITY_KEY_LABELS = new HashMap<>();
    /**
     * Previous down state per custom key, keyed "weapon:"+id or "armor:"+id so weapon and armor
     * polling of the same key keep separate edges; a missing entry counts as up.
     */
    private static final Map<String, Boolean> CUSTOM_KEY_WAS_DOWN = new HashMap<>();
    /**
     * Cached reflective handle to the title screen's splash field; reset to null after a
     * reflective failure so the next tick looks it up again.
     */
    private static Field titleScreenSplashField;
    /**
     * Remaining animation ticks; set to BUBBLE_ANIMATION_TICKS by the bubble packet, counted down
     * once per tick while a player exists, and 0 means nothing is drawn.
     */
    private static int bubbleAnimationTicks;

    /**
     * Only the key mappings wait for a later event; everything else registers immediately, in the
     * order below.
     */
    @Override
    public void onInitializeClient()
    {
        // Key mappings are installed once the client has started, because the options they join
        // do not exist yet while initializers run. keyMappingsReady is settled before the first
        // tick that reads it.
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> registerKeyMappingsSafely());

        // Screens, networking, command, tooltip and HUD registrations each catch and log their own
        // failure, so one failing does not stop the later ones.
        registerScreensSafely();
        registerNetworkingSafely();
        registerAbilityKeybindCommandSafely();
        registerTooltipSafely();
        registerClientTickSafely();
        registerBubbleOverlaySafely();
    }

    /**
     * Registers "/abilitykeybind <item> <key>", both single-word arguments with fixed tab
     * suggestions. Execution normalizes the item to a registered id and the key to a GLFW code,
     * stores both plus a display label, and reports back. It returns 0 on any rejection, leaving
     * the maps unchanged, and 1 on success.
     */
    private static void registerAbilityKeybindCommandSafely()
    {
        try
        {
            ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                    dispatcher.register(LiteralArgumentBuilder.<FabricClientCommandSource>literal("abilitykeybind")
                            .then(RequiredArgumentBuilder.<FabricClientCommandSource, String>argument("item", StringArgumentType.word())
                                    .suggests((context, builder) -> suggestAbilityItems(builder))
                                    .then(RequiredArgumentBuilder.<FabricClientCommandSource, String>argument("key", StringArgumentType.word())
                                            .suggests((context, builder) -> suggestAbilityKeys(builder))
                                            .executes(context ->
                                            {
                                                // Both arguments are parsed before either is
                                                // checked, so when both are bad only the item error
                                                // is reported.
                                                String itemName = StringArgumentType.getString(context, "item");
                                                String keyName = StringArgumentType.getString(context, "key");
                                                String itemId = normalizeAbilityItemId(itemName);
                                                Integer keyCode = parseAbilityKey(keyName);

                                                if (itemId == null)
                                                {
                                                    context.getSource().sendFeedback(Component.literal("Unknown ability item: " + itemName + ". Try bubblegum_sword, bubblegum_mace, bubblegum_pickaxe, bubblegum_axe, bubblegum_shovel, bubblegum_hoe, bubblegum_helmet, bubblegum_chestplate, bubblegum_leggings, or bubblegum_boots."));
                                                    return 0;
                                                }

                                                if (keyCode == null)
                                                {
                                                    context.getSource().sendFeedback(Component.literal("Unknown key: " + keyName + ". Examples: G, H, F6, or 6. Right-click is reserved for normal Minecraft item use."));
                                                    return 0;
                                                }

                                                // Binding the same item again replaces its earlier
                                                // key. Example: "/abilitykeybind sword f6" stores
                                                // namespace:bubblegum_sword with the F6 code and the
                                                // label "F6", after which the tick handler ignores
                                                // the sword's default key.
                                                CUSTOM_ABILITY_KEYS.put(itemId, keyCode);
                                                CUSTOM_ABILITY_KEY_LABELS.put(itemId, displayCustomKeyName(keyCode, keyName));
                                                context.getSource().sendFeedback(Component.literal("Ability keybind set: " + shortAbilityItemName(itemId) + " -> " + CUSTOM_ABILITY_KEY_LABELS.get(itemId) + ". Hover the item to see Set keybind = " + CUSTOM_ABILITY_KEY_LABELS.get(itemId) + "."));
                                                return 1;
                                            })))));
        }
        catch (Throwable throwable)
        {
            // Catches Throwable so even a linkage error from the command API leaves the client
            // loading.
            BubblegumArsenal.LOGGER.warn("Bubblegum Arsenal /abilitykeybind client command could not be installed; Controls-screen and default G/H bindings remain available.", throwable);
        }
    }

    private static void registerTooltipSafely()
    {
        try
        {
            // Appends one line to any bubblegum weapon, tool, elytra or armor tooltip, showing the
            // custom label if set, otherwise the current default binding.
            ItemTooltipCallback.EVENT.register((stack, context, type, lines) ->
            {
                String itemId = abilityTooltipItemId(stack);
                if (itemId != null)
                    lines.add(Component.literal("Set keybind = " + abilityKeyLabel(itemId)));
            });
        }
        catch (Throwable throwable)
        {
            BubblegumArsenal.LOGGER.warn("Bubblegum Arsenal dynamic keybind tooltips could not be installed; gameplay keybinds still work.", throwable);
        }
    }

    /**
     * Runs from CLIENT_STARTED because it needs Minecraft.getInstance().options. Builds five
     * keyboard mappings defaulting to G, H, J, K and L, appends them to the options' KeyMapping
     * array so they join the game's own key list, and marks them ready. Any failure leaves
     * keyMappingsReady false, and the tick handler falls back to raw key polling.
     */
    private static void registerKeyMappingsSafely()
    {
        try
        {
            // Reuse the category of vanilla's forward key so the binds appear
            // alongside Minecraft's own controls.
            KeyMapping.Category category = Minecraft.getInstance().options.keyUp.getCategory();

            // Translation keys use the key.<namespace>.<name> form; the G default here matches the
            // letter that pollFallbackDefaultKeys and the tooltip fallback assume.
            weaponAbilityKey = new KeyMapping(
                    "key.bubblegum-arsenal-fpskmw4i.weapon_ability",
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_G,
                    category
            );

            helmetAbilityKey = new KeyMapping(
                    "key.bubblegum-arsenal-fpskmw4i.helmet_ability",
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_H,
                    category
            );

            chestplateAbilityKey = new KeyMapping(
                    "key.bubblegum-arsenal-fpskmw4i.chestplate_ability",
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_J,
                    category
            );

            leggingsAbilityKey = new KeyMapping(
                    "key.bubblegum-arsenal-fpskmw4i.leggings_ability",
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_K,
                    category
            );

            bootsAbilityKey = new KeyMapping(
                    "key.bubblegum-arsenal-fpskmw4i.boots_ability",
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_L,
                    category
            );

            // Ready is set only after installation returns; an exception anywhere before it,
            // including from the constructors, lands in the catch.
            installKeyMappingsReflectively(Minecraft.getInstance(), weaponAbilityKey, helmetAbilityKey, chestplateAbilityKey, leggingsAbilityKey, bootsAbilityKey);
            keyMappingsReady = true;
        }
        catch (Throwable throwable)
        {
            // Set explicitly so any failure leaves the tick handler on the fallback path.
            keyMappingsReady = false;
            BubblegumArsenal.LOGGER.warn("Bubblegum Arsenal key bindings could not be added to the Controls screen; Minecraft will keep loading and the default G/H/J/K/L fallback will still trigger abilities.", throwable);
        }
    }


    /**
     * Offers a fixed list; the command also accepts aliases such as chest, legs, feet and armor,
     * and any other registered item id, all handled in normalizeAbilityItemId.
     */
    private static CompletableFuture<Suggestions> suggestAbilityItems(SuggestionsBuilder builder)
    {
        for (String option : List.of("bubblegum_sword", "bubblegum_mace", "bubblegum_pickaxe", "bubblegum_axe", "bubblegum_shovel", "bubblegum_hoe", "bubblegum_elytra", "bubblegum_helmet", "bubblegum_chestplate", "bubblegum_leggings", "bubblegum_boots", "helmet", "chestplate", "leggings", "boots"))
            builder.suggest(option);
        return builder.buildFuture();
    }

    /**
     * Fixed list of names that parseAbilityKey accepts; any single letter, digit or F1 to F12 also
     * works.
     */
    private static CompletableFuture<Suggestions> suggestAbilityKeys(SuggestionsBuilder builder)
    {
        for (String option : List.of("G", "H", "J", "K", "L", "F6", "6", "SPACE", "SHIFT", "CTRL", "ALT"))
            builder.suggest(option);
        return builder.buildFuture();
    }

    /**
     * Appends the given mappings to the options key array through reflection, then calls
     * KeyMapping.resetMapping so the key-to-mapping lookup includes them. A null array is treated
     * as empty. Example: an array of N mappings becomes N + 5, with ours at the end in the order
     * passed.
     */
    private static void installKeyMappingsReflectively(Minecraft minecraft, KeyMapping... additions) throws IllegalAccessException, NoSuchFieldException
    {
        // setAccessible is needed because the field found need not be public.
        Field keyMappingsField = findKeyMappingsField(minecraft.options.getClass());
        keyMappingsField.setAccessible(true);

        KeyMapping[] existing = (KeyMapping[]) keyMappingsField.get(minecraft.options);
        if (existing == null)
            existing = new KeyMapping[0];

        // copyOf keeps the existing mappings in place and pads with nulls, which arraycopy then
        // overwrites with the additions.
        KeyMapping[] combined = Arrays.copyOf(existing, existing.length + additions.length);
        System.arraycopy(additions, 0, combined, existing.length, additions.length);
        keyMappingsField.set(minecraft.options, combined);
        KeyMapping.resetMapping();
    }

    /**
     * Picks the first field declared directly on the options class whose type is KeyMapping[];
     * getDeclaredFields lists only the class's own fields, so inherited ones are not scanned.
     * Throws NoSuchFieldException when none exists, which the caller's catch turns into fallback
     * polling.
     */
    private static Field findKeyMappingsField(Class<?> optionsClass) throws NoSuchFieldException
    {
        for (Field field : optionsClass.getDeclaredFields())
        {
            Class<?> fieldType = field.getType();
            if (fieldType.isArray() && fieldType.getComponentType() == KeyMapping.class)
                return field;
        }

        throw new NoSuchFieldException("No KeyMapping[] field found on " + optionsClass.getName());
    }

    private static void registerScreensSafely()
    {
        try
        {
            // Binds the upgrade menu type to BubblegumUpgradeScreen so opening that menu on the
            // client shows the layout drawn below; only RuntimeException is caught here.
            MenuScreens.register(BubblegumArsenal.BUBBLEGUM_UPGRADE_MENU, BubblegumUpgradeScreen::new);
        }
        catch (RuntimeException exception)
        {
            BubblegumArsenal.LOGGER.warn("Bubblegum Arsenal upgrade screen registration failed; Minecraft will keep loading.", exception);
        }
    }

    private static void registerNetworkingSafely()
    {
        try
        {
            // The guide packet opens a newly built guide screen, so it always starts on page 0;
            // execute schedules the screen change on the client's main thread.
            ClientPlayNetworking.registerGlobalReceiver(BubblegumArsenal.OpenGuidePayload.TYPE, (payload, context) ->
                    context.client().execute(() -> context.client().setScreen(new BubblegumGuideScreen())));
            // The bubble packet restarts the HUD animation at its full 90 ticks, even if one is
            // already playing.
            ClientPlayNetworking.registerGlobalReceiver(BubblegumArsenal.BlowBubblePayload.TYPE, (payload, context) ->
                    context.client().execute(() -> bubbleAnimationTicks = BUBBLE_ANIMATION_TICKS));
        }
        catch (RuntimeException exception)
        {
            BubblegumArsenal.LOGGER.warn("Bubblegum Arsenal guide networking registration failed; Minecraft will keep loading.", exception);
        }
    }

    /**
     * Runs at the end of each client tick: keeps the title-screen splash replaced, then, with a
     * player present, advances the bubble animation and turns key presses into ability packets.
     * With a screen open, queued clicks and key states are only recorded, not acted on. Custom
     * keys are polled first; default keys go through the installed mappings or, when those are
     * unavailable, through raw polling.
     */
    private static void registerClientTickSafely()
    {
        ClientTickEvents.END_CLIENT_TICK.register(client ->
        {
            // Runs before the player check because the title screen has no player.
            patchTitleScreenSupportSplash(client);

            if (client.player == null)
                return;

            // Counted here rather than in the renderer, so the animation speed follows ticks
            // instead of frame rate; it pauses while no player exists.
            if (bubbleAnimationTicks > 0)
                bubbleAnimationTicks--;

            if (client.screen != null)
            {
                // While a screen is open, discard queued ability clicks and record the
                // current key states so nothing fires when the screen closes.
                drainDefaultAbilityClicks();
                syncFallbackDefaultKeyStates(client);
                syncCustomAbilityKeyStates(client);
                return;
            }

            // Custom keys are polled every tick whichever default path follows; items with a
            // custom key are kept out of the default path by the checks below.
            pollCustomAbilityKeys(client);
            // Any null mapping, not just the ready flag, sends the tick down the fallback path, so
            // the consumeClick loops never touch null.
            if (!keyMappingsReady || weaponAbilityKey == null || helmetAbilityKey == null || chestplateAbilityKey == null || leggingsAbilityKey == null || bootsAbilityKey == null)
            {
                // Key mappings could not be installed: poll the default G/H/J/K/L keys directly.
                pollFallbackDefaultKeys(client);
                return;
            }

            // consumeClick drains every press queued since the last tick, so several quick presses
            // send several packets, each one rechecking the held item.
            while (weaponAbilityKey.consumeClick())
            {
                // False when the held weapon or tool has a custom key, so its default key does
                // nothing; a bubblegum elytra worn in the chest slot also counts when no ability
                // item is held.
                if (heldHasDefaultWeaponAbility(client))
                    ClientPlayNetworking.send(new BubblegumArsenal.ActivateAbilityPayload());
            }

            while (helmetAbilityKey.consumeClick())
            {
                // Armor toggles need the piece held in a hand, not worn, and are skipped when the
                // piece has a custom key.
                if (!hasCustomAbilityKey("bubblegum_helmet") && heldIsArmorPiece(client, BubblegumArsenal.BUBBLEGUM_HELMET))
                    ClientPlayNetworking.send(new BubblegumArsenal.ToggleHelmetArmorPayload());
            }

            while (chestplateAbilityKey.consumeClick())
            {
                if (!hasCustomAbilityKey("bubblegum_chestplate") && heldIsArmorPiece(client, BubblegumArsenal.BUBBLEGUM_CHESTPLATE))
                    ClientPlayNetworking.send(new BubblegumArsenal.ToggleChestArmorPayload());
            }

            while (leggingsAbilityKey.consumeClick())
            {
                if (!hasCustomAbilityKey("bubblegum_leggings") && heldIsArmorPiece(client, BubblegumArsenal.BUBBLEGUM_LEGGINGS))
                    ClientPlayNetworking.send(new BubblegumArsenal.ToggleLeggingsArmorPayload());
            }

            while (bootsAbilityKey.consumeClick())
            {
                if (!hasCustomAbilityKey("bubblegum_boots") && heldIsArmorPiece(client, BubblegumArsenal.BUBBLEGUM_BOOTS))
                    ClientPlayNetworking.send(new BubblegumArsenal.ToggleBootsArmorPayload());
            }
        });
    }


    /**
     * Replaces the title screen's splash with the support tip by writing its "splash" field. The
     * field lookup happens once and is cached. The instanceof test means each title screen
     * instance is swapped only once, and a newly opened title screen picks up the tip on the next
     * tick. Reflective failures are logged and clear the cache.
     */
    private static void patchTitleScreenSupportSplash(Minecraft client)
    {
        if (!(client.screen instanceof TitleScreen titleScreen))
            return;

        try
        {
            Field splashField = titleScreenSplashField;
            if (splashField == null)
            {
                splashField = TitleScreen.class.getDeclaredField("splash");
                splashField.setAccessible(true);
                titleScreenSplashField = splashField;
            }

            // Any other value, including null, is overwritten.
            Object currentSplash = splashField.get(titleScreen);
            if (!(currentSplash instanceof BubblegumSupportSplashRenderer))
                splashField.set(titleScreen, new BubblegumSupportSplashRenderer());
        }
        catch (ReflectiveOperationException exception)
        {
            titleScreenSplashField = null;
            BubblegumArsenal.LOGGER.warn("Bubblegum Arsenal could not add its main-menu support tip; the game will continue normally.", exception);
        }
    }

    /**
     * Empties the click queues of the five mappings so presses made inside a screen are not
     * replayed when it closes. Does nothing before the mappings are ready, and skips any null
     * mapping.
     */
    private static void drainDefaultAbilityClicks()
    {
        if (!keyMappingsReady)
            return;

        // Built on each call so it reflects whichever mappings exist now.
        KeyMapping[] mappings = new KeyMapping[]{weaponAbilityKey, helmetAbilityKey, chestplateAbilityKey, leggingsAbilityKey, bootsAbilityKey};
        for (KeyMapping mapping : mappings)
        {
            if (mapping == null)
                continue;
            while (mapping.consumeClick())
            {
                // Discard clicks queued on our own mappings.
            }
        }
    }

    /**
     * Stores the raw G/H/J/K/L states as the previous states, so a key held while a screen closes
     * is not seen as a fresh press by pollFallbackDefaultKeys.
     */
    private static void syncFallbackDefaultKeyStates(Minecraft client)
    {
        fallbackWeaponWasDown = InputConstants.isKeyDown(client.getWindow(), GLFW.GLFW_KEY_G);
        fallbackHelmetWasDown = InputConstants.isKeyDown(client.getWindow(), GLFW.GLFW_KEY_H);
        fallbackChestWasDown = InputConstants.isKeyDown(client.getWindow(), GLFW.GLFW_KEY_J);
        fallbackLegsWasDown = InputConstants.isKeyDown(client.getWindow(), GLFW.GLFW_KEY_K);
        fallbackBootsWasDown = InputConstants.isKeyDown(client.getWindow(), GLFW.GLFW_KEY_L);
    }

    /**
     * Same idea for custom keys: both the weapon and armor edge entries of every bound item take
     * the current state, since either poller may read that item next.
     */
    private static void syncCustomAbilityKeyStates(Minecraft client)
    {
        for (Map.Entry<String, Integer> entry : CUSTOM_ABILITY_KEYS.entrySet())
        {
            boolean down = customKeyDown(client, entry.getValue());
            CUSTOM_KEY_WAS_DOWN.put("weapon:" + entry.getKey(), down);
            CUSTOM_KEY_WAS_DOWN.put("armor:" + entry.getKey(), down);
        }
    }

    private static void pollFallbackDefaultKeys(Minecraft client)
    {
        boolean weaponDown = InputConstants.isKeyDown(client.getWindow(), GLFW.GLFW_KEY_G);
        boolean helmetDown = InputConstants.isKeyDown(client.getWindow(), GLFW.GLFW_KEY_H);
        boolean chestDown = InputConstants.isKeyDown(client.getWindow(), GLFW.GLFW_KEY_J);
        boolean legsDown = InputConstants.isKeyDown(client.getWindow(), GLFW.GLFW_KEY_K);
        boolean bootsDown = InputConstants.isKeyDown(client.getWindow(), GLFW.GLFW_KEY_L);

        if (weaponDown && !fallbackWeaponWasDown && heldHasDefaultWeaponAbility(client))
            ClientPlayNetworking.send(new BubblegumArsenal.ActivateAbilityPayload());
        if (helmetDown && !fallbackHelmetWasDown && !hasCustomAbilityKey("bubblegum_helmet") && heldIsArmorPiece(client, BubblegumArsenal.BUBBLEGUM_HELMET))
            ClientPlayNetworking.send(new BubblegumArsenal.ToggleHelmetArmorPayload());
        if (chestDown && !fallbackChestWasDown && !hasCustomAbilityKey("bubblegum_chestplate") && heldIsArmorPiece(client, BubblegumArsenal.BUBBLEGUM_CHESTPLATE))
            ClientPlayNetworking.send(new BubblegumArsenal.ToggleChestArmorPayload());
        if (legsDown && !fallbackLegsWasDown && !hasCustomAbilityKey("bubblegum_leggings") && heldIsArmorPiece(client, BubblegumArsenal.BUBBLEGUM_LEGGINGS))
            ClientPlayNetworking.send(new BubblegumArsenal.ToggleLeggingsArmorPayload());
        if (bootsDown && !fallbackBootsWasDown && !hasCustomAbilityKey("bubblegum_boots") && heldIsArmorPiece(client, BubblegumArsenal.BUBBLEGUM_BOOTS))
            ClientPlayNetworking.send(new BubblegumArsenal.ToggleBootsArmorPayload());

        // All five previous states are updated even when no packet was sent, so a key held while
        // switching to the right item does not fire when that item arrives.
        fallbackWeaponWasDown = weaponDown;
        fallbackHelmetWasDown = helmetDown;
        fallbackChestWasDown = chestDown;
        fallbackLegsWasDown = legsDown;
        fallbackBootsWasDown = bootsDown;
    }

    /**
     * Custom-key path. The ability item comes from the main hand, else the off hand; if one is
     * held, its own custom key can send the activation packet. Otherwise a worn bubblegum elytra's
     * custom key can. After that, each armor piece's custom key is checked.
     */
    private static void pollCustomAbilityKeys(Minecraft client)
    {
        ItemStack held = client.player.getMainHandItem();
        if (!isBubblegumAbilityStack(held))
            held = client.player.getOffhandItem();

        if (isBubblegumAbilityStack(held))
        {
            // Keys in CUSTOM_ABILITY_KEYS are full registry ids, so the lookup uses the item's
            // registry key as a string, e.g. namespace:bubblegum_sword.
            String itemId = BuiltInRegistries.ITEM.getKey(held.getItem()).toString();
            Integer key = CUSTOM_ABILITY_KEYS.get(itemId);
            // Because && stops early, customKeyPressed runs only when a key is bound, so an item's
            // weapon edge state is refreshed only on ticks when that item is the held ability
            // item.
            if (key != null && customKeyPressed(client, "weapon:" + itemId, key)
                    && !shouldDeferRightClickToVanillaUse(client, held, key))
                ClientPlayNetworking.send(new BubblegumArsenal.ActivateAbilityPayload());
        }
        else
        {
            ItemStack wornElytra = client.player.getItemBySlot(EquipmentSlot.CHEST);
            // Spelled out to match the id normalizeAbilityItemId builds for "bubblegum_elytra".
            String elytraId = "bubblegum-arsenal-fpskmw4i:bubblegum_elytra";
            Integer elytraKey = CUSTOM_ABILITY_KEYS.get(elytraId);
            if (wornElytra.is(BubblegumArsenal.BUBBLEGUM_ELYTRA) && elytraKey != null && customKeyPressed(client, "weapon:" + elytraId, elytraKey))
                ClientPlayNetworking.send(new BubblegumArsenal.ActivateAbilityPayload());
        }

        // Armor keys have their own "armor:" edge states, so one key bound to both a weapon and an
        // armor piece can send both packets in the same tick.
        pollCustomArmorKey(client, "bubblegum_helmet", new BubblegumArsenal.ToggleHelmetArmorPayload());
        pollCustomArmorKey(client, "bubblegum_chestplate", new BubblegumArsenal.ToggleChestArmorPayload());
        pollCustomArmorKey(client, "bubblegum_leggings", new BubblegumArsenal.ToggleLeggingsArmorPayload());
        pollCustomArmorKey(client, "bubblegum_boots", new BubblegumArsenal.ToggleBootsArmorPayload());
    }

    /**
     * True when the held ability item, main hand first and then off hand, has a custom key; it
     * matches the first branch of heldHasDefaultWeaponAbility without the elytra case.
     */
    private static boolean heldAbilityUsesCustomKey(Minecraft client)
    {
        ItemStack held = client.player.getMainHandItem();
        if (!isBubblegumAbilityStack(held))
            held = client.player.getOffhandItem();
        return isBubblegumAbilityStack(held) && CUSTOM_ABILITY_KEYS.containsKey(BuiltInRegistries.ITEM.getKey(held.getItem()).toString());
    }

    /**
     * Decides whether the default weapon key applies. A held ability item, main hand first, wins
     * if present and applies only without a custom key. With none held, a bubblegum elytra in the
     * chest slot applies only without its own custom key. Example: a sword in the main hand bound
     * to F6 and an unbound elytra worn gives false, because the elytra is never reached.
     */
    private static boolean heldHasDefaultWeaponAbility(Minecraft client)
    {
        ItemStack held = client.player.getMainHandItem();
        if (!isBubblegumAbilityStack(held))
            held = client.player.getOffhandItem();
        if (isBubblegumAbilityStack(held))
            return !CUSTOM_ABILITY_KEYS.containsKey(BuiltInRegistries.ITEM.getKey(held.getItem()).toString());

        ItemStack wornElytra = client.player.getItemBySlot(EquipmentSlot.CHEST);
        return wornElytra.is(BubblegumArsenal.BUBBLEGUM_ELYTRA) && !CUSTOM_ABILITY_KEYS.containsKey("bubblegum-arsenal-fpskmw4i:bubblegum_elytra");
    }

    /**
     * Takes a short name such as "bubblegum_helmet" and checks the namespaced id, the form
     * normalizeAbilityItemId stores.
     */
    private static boolean hasCustomAbilityKey(String itemName)
    {
        return CUSTOM_ABILITY_KEYS.containsKey("bubblegum-arsenal-fpskmw4i:" + itemName);
    }

    /**
     * Sends the armor payload when the piece's custom key goes down this tick and that piece is
     * held in a hand. The edge check runs before the held check, so the stored state follows the
     * key every tick, even while the piece is not held. The caller builds the payload object each
     * tick whether or not it is sent.
     */
    private static void pollCustomArmorKey(Minecraft client, String itemName, CustomPacketPayload payload)
    {
        String itemId = "bubblegum-arsenal-fpskmw4i:" + itemName;
        Integer key = CUSTOM_ABILITY_KEYS.get(itemId);
        if (key == null)
            return;

        boolean pressed = customKeyPressed(client, "armor:" + itemId, key);
        if (pressed && heldIsArmorPiece(client, itemForArmorName(itemName)))
            ClientPlayNetworking.send(payload);
    }

    /**
     * Returns the main-hand stack if it is any of the four bubblegum armor pieces, else the
     * off-hand stack if it is one, else ItemStack.EMPTY. The main hand wins even when the off hand
     * holds the piece being asked about: boots in the main hand with a helmet in the off hand
     * makes a helmet check fail.
     */
    private static ItemStack heldArmorStack(Minecraft client)
    {
        ItemStack stack = client.player.getMainHandItem();
        if (stack.is(BubblegumArsenal.BUBBLEGUM_HELMET) || stack.is(BubblegumArsenal.BUBBLEGUM_CHESTPLATE)
                || stack.is(BubblegumArsenal.BUBBLEGUM_LEGGINGS) || stack.is(BubblegumArsenal.BUBBLEGUM_BOOTS))
            return stack;
        stack = client.player.getOffhandItem();
        return stack.is(BubblegumArsenal.BUBBLEGUM_HELMET) || stack.is(BubblegumArsenal.BUBBLEGUM_CHESTPLATE)
                || stack.is(BubblegumArsenal.BUBBLEGUM_LEGGINGS) || stack.is(BubblegumArsenal.BUBBLEGUM_BOOTS)
                ? stack : ItemStack.EMPTY;
    }

    /**
     * A null item, which itemForArmorName returns for an unknown name, always yields false.
     */
    private static boolean heldIsArmorPiece(Minecraft client, Item item)
    {
        ItemStack held = heldArmorStack(client);
        return item != null && held.is(item);
    }

    /**
     * Maps the short armor names used by the pollers to items; any other name yields null.
     */
    private static Item itemForArmorName(String itemName)
    {
        return switch (itemName)
        {
            case "bubblegum_helmet" -> BubblegumArsenal.BUBBLEGUM_HELMET;
            case "bubblegum_chestplate" -> BubblegumArsenal.BUBBLEGUM_CHESTPLATE;
            case "bubblegum_leggings" -> BubblegumArsenal.BUBBLEGUM_LEGGINGS;
            case "bubblegum_boots" -> BubblegumArsenal.BUBBLEGUM_BOOTS;
            default -> null;
        };
    }


    /**
     * Items that take the weapon ability path: the six weapons and tools plus the elytra; armor is
     * handled separately.
     */
    private static boolean isBubblegumAbilityStack(ItemStack stack)
    {
        return stack.is(BubblegumArsenal.BUBBLEGUM_SWORD) || stack.is(BubblegumArsenal.BUBBLEGUM_MACE)
                || stack.is(BubblegumArsenal.BUBBLEGUM_PICKAXE) || stack.is(BubblegumArsenal.BUBBLEGUM_AXE)
                || stack.is(BubblegumArsenal.BUBBLEGUM_SHOVEL) || stack.is(BubblegumArsenal.BUBBLEGUM_HOE)
                || stack.is(BubblegumArsenal.BUBBLEGUM_ELYTRA);
    }

    /**
     * Returns the registry id string for any of the eleven bubblegum items that show a keybind
     * line (the seven ability items plus the four armor pieces); any other stack gives null, so
     * the tooltip callback adds nothing.
     */
    private static String abilityTooltipItemId(ItemStack stack)
    {
        if (!stack.is(BubblegumArsenal.BUBBLEGUM_SWORD) && !stack.is(BubblegumArsenal.BUBBLEGUM_MACE)
                && !stack.is(BubblegumArsenal.BUBBLEGUM_PICKAXE) && !stack.is(BubblegumArsenal.BUBBLEGUM_AXE)
                && !stack.is(BubblegumArsenal.BUBBLEGUM_SHOVEL) && !stack.is(BubblegumArsenal.BUBBLEGUM_HOE)
                && !stack.is(BubblegumArsenal.BUBBLEGUM_ELYTRA)
                && !stack.is(BubblegumArsenal.BUBBLEGUM_HELMET) && !stack.is(BubblegumArsenal.BUBBLEGUM_CHESTPLATE)
                && !stack.is(BubblegumArsenal.BUBBLEGUM_LEGGINGS) && !stack.is(BubblegumArsenal.BUBBLEGUM_BOOTS))
            return null;
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    /**
     * Picks the label shown in tooltips. A custom label wins. Otherwise armor ids, matched by path
     * suffix, show their own mapping's current key name, and every other id shows the weapon
     * mapping's. Before the mappings are ready, the fixed fallback letters are shown, matching the
     * raw polling keys. Example: a sword with no custom key, after the weapon mapping is rebound
     * to R in Controls, shows "R".
     */
    private static String abilityKeyLabel(String itemId)
    {
        String customLabel = CUSTOM_ABILITY_KEY_LABELS.get(itemId);
        if (customLabel != null)
            return customLabel;

        if (itemId.endsWith(":bubblegum_helmet"))
            return keyMappingsReady && helmetAbilityKey != null ? helmetAbilityKey.getTranslatedKeyMessage().getString() : "H";
        if (itemId.endsWith(":bubblegum_chestplate"))
            return keyMappingsReady && chestplateAbilityKey != null ? chestplateAbilityKey.getTranslatedKeyMessage().getString() : "J";
        if (itemId.endsWith(":bubblegum_leggings"))
            return keyMappingsReady && leggingsAbilityKey != null ? leggingsAbilityKey.getTranslatedKeyMessage().getString() : "K";
        if (itemId.endsWith(":bubblegum_boots"))
            return keyMappingsReady && bootsAbilityKey != null ? bootsAbilityKey.getTranslatedKeyMessage().getString() : "L";

        return keyMappingsReady && weaponAbilityKey != null ? weaponAbilityKey.getTranslatedKeyMessage().getString() : "G";
    }

    /**
     * Label for a new custom key: the right-click sentinel becomes "Right Click", otherwise the
     * typed name trimmed and upper-cased, so " f6 " becomes "F6"; a blank name falls back to the
     * numeric code.
     */
    private static String displayCustomKeyName(int keyCode, String rawName)
    {
        if (keyCode == RIGHT_CLICK_BIND)
            return "Right Click";

        String trimmed = rawName == null ? "" : rawName.trim();
        return trimmed.isEmpty() ? String.valueOf(keyCode) : trimmed.toUpperCase();
    }

    /**
     * Drops the namespace for feedback, e.g. namespace:bubblegum_boots becomes bubblegum_boots; an
     * id without a colon is returned unchanged.
     */
    private static String shortAbilityItemName(String itemId)
    {
        int colon = itemId.indexOf(':');
        return colon >= 0 ? itemId.substring(colon + 1) : itemId;
    }

    /**
     * Rising-edge test per id: true only when the key is down now and was not down the last time
     * this id was checked, and it records the new state every time. The first check for an id
     * treats the previous state as up, so a key already held at that moment counts as a press.
     */
    private static boolean customKeyPressed(Minecraft client, String id, int keyCode)
    {
        boolean down = customKeyDown(client, keyCode);
        boolean wasDown = CUSTOM_KEY_WAS_DOWN.getOrDefault(id, false);
        CUSTOM_KEY_WAS_DOWN.put(id, down);
        return down && !wasDown;
    }

    /**
     * Reads the current physical state: the right mouse button through GLFW for the sentinel,
     * otherwise the keyboard key through InputConstants.
     */
    private static boolean customKeyDown(Minecraft client, int keyCode)
    {
        return keyCode == RIGHT_CLICK_BIND
                ? GLFW.glfwGetMouseButton(client.getWindow().handle(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS
                : InputConstants.isKeyDown(client.getWindow(), keyCode);
    }

    /**
     * Consulted only on the held-item weapon path; the elytra branch and the armor keys do not
     * check it.
     */
    private static boolean shouldDeferRightClickToVanillaUse(Minecraft client, ItemStack held, int keyCode)
    {
        // With a right-click bind on the hoe, axe or shovel, leave clicks on a
        // targeted block to vanilla item use.
        return keyCode == RIGHT_CLICK_BIND
                && client.hitResult != null
                && client.hitResult.getType() == HitResult.Type.BLOCK
                && (held.is(BubblegumArsenal.BUBBLEGUM_HOE)
                || held.is(BubblegumArsenal.BUBBLEGUM_AXE)
                || held.is(BubblegumArsenal.BUBBLEGUM_SHOVEL));
    }

    /**
     * Turns the command's item word into a full registered item id, or null. Armor aliases are
     * checked first, and both armor and bubblegum_armor mean the helmet. A word without a colon
     * then gets the mod's namespace, and the result must parse as an Identifier and exist in the
     * item registry. Example: "Bubblegum_Sword" is lower-cased to namespace:bubblegum_sword and
     * returned if registered.
     */
    private static String normalizeAbilityItemId(String raw)
    {
        String lower = raw.toLowerCase();
        if (lower.equals("armor") || lower.equals("bubblegum_armor"))
            return "bubblegum-arsenal-fpskmw4i:bubblegum_helmet";
        if (lower.equals("helmet"))
            return "bubblegum-arsenal-fpskmw4i:bubblegum_helmet";
        if (lower.equals("chest") || lower.equals("chestplate"))
            return "bubblegum-arsenal-fpskmw4i:bubblegum_chestplate";
        if (lower.equals("legs") || lower.equals("leggings"))
            return "bubblegum-arsenal-fpskmw4i:bubblegum_leggings";
        if (lower.equals("feet") || lower.equals("boots"))
            return "bubblegum-arsenal-fpskmw4i:bubblegum_boots";

        // A word with its own colon is kept as typed, so an id from another namespace is accepted
        // if it is registered.
        String id = lower.contains(":") ? lower : "bubblegum-arsenal-fpskmw4i:" + lower;
        Identifier identifier = Identifier.tryParse(id);
        if (identifier == null)
            return null;
        // An id that parses but names no registered item is rejected, and the command reports an
        // unknown item.
        if (BuiltInRegistries.ITEM.getOptional(identifier).isEmpty())
            return null;
        return identifier.toString();
    }

    /**
     * Maps a key name to a GLFW key code, or null. Right-click names are rejected with null, which
     * the command reports as an unknown key. Single letters and digits rely on GLFW's consecutive
     * codes: "g" gives GLFW_KEY_A + 6, which is GLFW_KEY_G, and "6" gives GLFW_KEY_0 + 6. Names
     * such as SHIFT map to the left-side key.
     */
    private static Integer parseAbilityKey(String raw)
    {
        String key = raw.trim().toUpperCase();

        if (key.equals("RIGHTCLICK") || key.equals("RIGHT_CLICK") || key.equals("MOUSE2"))
            return null;

        // Letters and digits need exactly one character; longer names go on to the function-key
        // pattern and then the switch.
        if (key.length() == 1)
        {
            char c = key.charAt(0);
            if (c >= 'A' && c <= 'Z')
                return GLFW.GLFW_KEY_A + (c - 'A');
            if (c >= '0' && c <= '9')
                return GLFW.GLFW_KEY_0 + (c - '0');
        }

        // Accepts F1 through F12 only; "F6" gives GLFW_KEY_F1 + 6 - 1, the F6 code, while "F13"
        // falls through to the switch and returns null.
        if (key.matches("F([1-9]|1[0-2])"))
            return GLFW.GLFW_KEY_F1 + Integer.parseInt(key.substring(1)) - 1;

        return switch (key)
        {
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            case "LEFTSHIFT", "SHIFT" -> GLFW.GLFW_KEY_LEFT_SHIFT;
            case "LEFTCTRL", "CTRL" -> GLFW.GLFW_KEY_LEFT_CONTROL;
            case "LEFTALT", "ALT" -> GLFW.GLFW_KEY_LEFT_ALT;
            case "R" -> GLFW.GLFW_KEY_R;
            default -> null;
        };
    }



    /**
     * Adds the bubble drawing as the last HUD element, so it is drawn after the others; it draws
     * nothing while no animation is running.
     */
    private static void registerBubbleOverlaySafely()
    {
        try
        {
            HudElementRegistry.addLast(
                    Identifier.fromNamespaceAndPath("bubblegum-arsenal-fpskmw4i", "bubblegum_apple_bubble"),
                    (graphics, tickCounter) -> renderBubbleOverlay(graphics)
            );
        }
        catch (Throwable throwable)
        {
            BubblegumArsenal.LOGGER.warn("Bubblegum apple screen bubble overlay could not be installed; the food still works normally.", throwable);
        }
    }

    /**
     * Draws the current animation frame from the tick counter: elapsed 0 to 57 is the growing
     * bubble and 58 to 89 is the pop. The centre is the middle of the GUI-scaled screen, moved 28
     * px down. Example: elapsed 29 gives progress 0.5, radius 10 + round(0.25 × 82) = 31, alpha
     * min(170, 70 + round(57.5)) = 128, raised by 6 px.
     */
    private static void renderBubbleOverlay(GuiGraphicsExtractor graphics)
    {
        if (bubbleAnimationTicks <= 0)
            return;

        Minecraft client = Minecraft.getInstance();
        int centerX = client.getWindow().getGuiScaledWidth() / 2;
        int baseY = client.getWindow().getGuiScaledHeight() / 2 + 28;
        // bubbleAnimationTicks counts down from 90, so elapsed counts up from 0; the largest value
        // drawn is 89, because 0 returns early above.
        int elapsed = BUBBLE_ANIMATION_TICKS - bubbleAnimationTicks;

        if (elapsed < 58)
        {
            // Growing phase: the bubble swells and rises slightly.
            float progress = elapsed / 58.0F;
            // The radius grows quadratically, slowly at first: 10 at elapsed 0, up to 10 +
            // round(0.966 × 82) = 89 at elapsed 57.
            int radius = 10 + Math.round(progress * progress * 82.0F);
            // Alpha reaches the 170 cap from elapsed 51 (progress about 0.88) onward.
            int alpha = Math.min(170, 70 + Math.round(progress * 115.0F));
            drawSoftBubble(graphics, centerX, baseY - Math.round(progress * 12.0F), radius, alpha);
        }
        else
        {
            // popTick runs from 0 to 31, and alpha falls by 5 per tick from 175, reaching 20 on
            // the last frame; the pop is drawn 12 px higher, where the grown bubble ended.
            int popTick = elapsed - 58;
            int alpha = Math.max(0, 175 - popTick * 5);
            drawBubblePop(graphics, centerX, baseY - 12, popTick, alpha);
        }
    }

    /**
     * Approximates a filled circle with horizontal bands 4 px tall whose half-width follows the
     * circle equation, then adds small edge marks at the left and right and a highlight in the
     * upper left. Example: radius 10 and band dy = -8 give factor sqrt(1 - 64/100) = 0.6 and a
     * half-width of 6. The smallest radius passed is 10, so the division never sees zero.
     */
    private static void drawSoftBubble(GuiGraphicsExtractor graphics, int centerX, int centerY, int radius, int alpha)
    {
        // Colours are ARGB; alpha & 0xFF keeps the value to one byte before it is shifted into
        // bits 24 to 31.
        int color = ((alpha & 0xFF) << 24) | 0xFF7AC8;
        int edgeColor = ((Math.min(220, alpha + 35) & 0xFF) << 24) | 0xF04FA8;

        for (int dy = -radius; dy <= radius; dy += 4)
        {
            // dy * dy is cast to double, so the ratio is a real fraction; Math.max keeps the
            // square-root argument at or above 0.
            double factor = Math.sqrt(Math.max(0.0, 1.0 - (double) (dy * dy) / (radius * radius)));
            // At least 1 px wide, so the top and bottom bands stay visible.
            int halfWidth = Math.max(1, (int) (radius * factor));
            graphics.fill(centerX - halfWidth, centerY + dy, centerX + halfWidth, centerY + dy + 4, color);
        }

        // 4x4 marks at the left and right extremes of the middle row, with alpha up to 220.
        graphics.fill(centerX - radius, centerY - 2, centerX - radius + 4, centerY + 2, edgeColor);
        graphics.fill(centerX + radius - 4, centerY - 2, centerX + radius, centerY + 2, edgeColor);
        // Highlight placed a third of the radius left of centre and half the radius up, at least
        // 6x4 px, with brighter alpha capped at 230.
        graphics.fill(centerX - radius / 3, centerY - radius / 2, centerX - radius / 3 + Math.max(6, radius / 5), centerY - radius / 2 + Math.max(4, radius / 10), (Math.min(230, alpha + 60) & 0xFF) << 24 | 0xFFFFFF);
    }

    /**
     * Draws nine fixed shards, each a 9x9 square with a 3-px-wide tail below, spreading from the
     * pop point, plus a falling drip group after tick 8. Horizontal drift is (i % 3 - 1) px per
     * tick, giving left, still and right in turn, and the fall is 2 or 3 px per tick by parity of
     * i. Example: shard 4 at popTick 10 sits at centre x + 57, centre y + 8.
     */
    private static void drawBubblePop(GuiGraphicsExtractor graphics, int centerX, int centerY, int popTick, int alpha)
    {
        // The colour carries the pop alpha, so shards fade as the pop goes on.
        int color = ((alpha & 0xFF) << 24) | 0xFF79C8;
        int[][] shards = new int[][]{{-54, -18}, {-28, -45}, {0, -55}, {31, -40}, {57, -12}, {-42, 18}, {-11, 34}, {25, 30}, {49, 14}};

        for (int i = 0; i < shards.length; i++)
        {
            int x = centerX + shards[i][0] + (i % 3 - 1) * popTick;
            int y = centerY + shards[i][1] + popTick * (2 + i % 2);
            graphics.fill(x - 4, y - 4, x + 5, y + 5, color);
            graphics.fill(x - 1, y + 5, x + 2, y + 12, color);
        }

        if (popTick > 8)
        {
            // Drips start after tick 8, 20 alpha fainter than the shards (never below 0), and move
            // down 4 px per tick from 24 px below the centre.
            int dripAlpha = Math.max(0, alpha - 20);
            int dripColor = ((dripAlpha & 0xFF) << 24) | 0xF056A8;
            int dripY = centerY + 24 + (popTick - 8) * 4;
            graphics.fill(centerX - 18, dripY, centerX + 19, dripY + 12, dripColor);
            graphics.fill(centerX - 10, dripY + 11, centerX - 2, dripY + 28, dripColor);
            graphics.fill(centerX + 6, dripY + 9, centerX + 13, dripY + 22, dripColor);
        }
    }


    /**
     * Splash entry carrying the fixed support text; patchTitleScreenSupportSplash swaps it into
     * the title screen and uses its type to tell whether the swap already happened.
     */
    private static final class BubblegumSupportSplashRenderer extends SplashRenderer
    {
        private BubblegumSupportSplashRenderer()
        {
            super(Component.literal(TITLE_SCREEN_SUPPORT_TIP));
        }
    }

    /**
     * Client screen for the upgrade menu; it draws only its background, title and slot frames, and
     * leaves slot contents and interaction to AbstractContainerScreen.
     */
    private static class BubblegumUpgradeScreen extends AbstractContainerScreen<BubblegumArsenal.BubblegumUpgradeMenu>
    {
        BubblegumUpgradeScreen(BubblegumArsenal.BubblegumUpgradeMenu menu, Inventory inventory, Component title)
        {
            super(menu, inventory, title);
            // Moves the title label, relative to the panel origin.
            this.titleLabelX = 44;
            this.titleLabelY = 18;
        }

        @Override
        public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick)
        {
            // Layers, outermost first: the whole panel, an inner area down to y 80, and a header
            // band from y 8 to 28; the text and slot frames are drawn on top.
            graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFB07793);
            graphics.fill(leftPos + 4, topPos + 4, leftPos + imageWidth - 4, topPos + 80, 0xFFFFD6EA);
            graphics.fill(leftPos + 8, topPos + 8, leftPos + imageWidth - 8, topPos + 28, 0xFFF15BAB);
            graphics.text(this.font, this.title, leftPos + 44, topPos + 22, 0xFF404040, false);
            graphics.text(this.font, "Base", leftPos + 38, topPos + 35, 0xFF7A1851, false);
            graphics.text(this.font, "Gum/Trait", leftPos + 68, topPos + 35, 0xFF7A1851, false);
            // Three press slots in one row at y 47, at x 44, 80 and 134, with "+" and the arrow
            // text between them.
            drawSlot(graphics, leftPos + 44, topPos + 47);
            graphics.text(this.font, "+", leftPos + 66, topPos + 52, 0xFF7A1851, false);
            drawSlot(graphics, leftPos + 80, topPos + 47);
            graphics.text(this.font, "→", leftPos + 110, topPos + 52, 0xFF7A1851, false);
            drawSlot(graphics, leftPos + 134, topPos + 47);

            // Player inventory: 3 rows of 9 from (8, 84) at an 18-px pitch, then the hotbar at y
            // 142, 4 px below the third row's 138.
            for (int row = 0; row < 3; row++)
                for (int column = 0; column < 9; column++)
                    drawSlot(graphics, leftPos + 8 + column * 18, topPos + 84 + row * 18);
            for (int column = 0; column < 9; column++)
                drawSlot(graphics, leftPos + 8 + column * 18, topPos + 142);
        }

        /**
         * Frame around a 16x16 item area at (x, y): a 20x20 outer border, an 18x18 ring, then the
         * 16x16 face.
         */
        private static void drawSlot(GuiGraphicsExtractor graphics, int x, int y)
        {
            graphics.fill(x - 2, y - 2, x + 18, y + 18, 0xFF7A1851);
            graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFFFF8CCC);
            graphics.fill(x, y, x + 16, y + 16, 0xFFFFF3FA);
        }
    }

    /**
     * Paged guide book with 15 pages (0 to 14), turned with the arrow keys, A/D, or the two arrow
     * buttons. Page 0 is an intro, pages 1 to 3 show crafting grids, and pages 4 to 14 show each
     * gear upgrade with a trait-recipe panel. The page index is clamped at both ends, so extra
     * presses do nothing.
     */
    private static class BubblegumGuideScreen extends Screen
    {
        private static final int BOOK_WIDTH = 260;
        private static final int BOOK_HEIGHT = 180;
        private static final int LAST_PAGE = 14;
        private static final int ARROW_Y_OFFSET = 152;
        private static final int ARROW_W = 34;
        private static final int ARROW_H = 24;
        /**
         * Current page, 0 to LAST_PAGE; changed only by keyPressed and mouseClicked, both of which
         * clamp it.
         */
        private int page;
        /**
         * Last mouse position seen by extractBackground, read by drawItemWithTooltip to decide
         * which item is hovered.
         */
        private int currentMouseX;
        private int currentMouseY;

        BubblegumGuideScreen()
        {
            super(Component.literal("Bubblegum Arsenal Guide"));
        }

        @Override
        public boolean keyPressed(KeyEvent event)
        {
            // Right/D moves forward and Left/A moves back, returning true so the key is consumed;
            // every other key, Escape included, goes to Screen's normal handling.
            if (event.key() == GLFW.GLFW_KEY_RIGHT || event.key() == GLFW.GLFW_KEY_D)
            {
                page = Math.min(page + 1, LAST_PAGE);
                return true;
            }
            if (event.key() == GLFW.GLFW_KEY_LEFT || event.key() == GLFW.GLFW_KEY_A)
            {
                page = Math.max(page - 1, 0);
                return true;
            }
            return super.keyPressed(event);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
        {
            if (event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT)
            {
                // Recomputes the same geometry as drawPageArrows, so the two must change together.
                // With the constants, the left button spans x+90 to x+124 and the right x+136 to
                // x+170, both from y+152 to y+176 with inclusive edges; clicks in the gap fall
                // through to super.
                int x = (width - BOOK_WIDTH) / 2;
                int y = (height - BOOK_HEIGHT) / 2;
                double mouseX = event.x();
                double mouseY = event.y();
                int leftArrowX = x + BOOK_WIDTH / 2 - ARROW_W - 6;
                int rightArrowX = x + BOOK_WIDTH / 2 + 6;
                int arrowY = y + ARROW_Y_OFFSET;

                if (mouseY >= arrowY && mouseY <= arrowY + ARROW_H)
                {
                    if (mouseX >= leftArrowX && mouseX <= leftArrowX + ARROW_W)
                    {
                        page = Math.max(page - 1, 0);
                        return true;
                    }
                    if (mouseX >= rightArrowX && mouseX <= rightArrowX + ARROW_W)
                    {
                        page = Math.min(page + 1, LAST_PAGE);
                        return true;
                    }
                }
            }
            return super.mouseClicked(event, doubleClick);
        }

        @Override
        public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick)
        {
            // Draws the vanilla background first, then the book, the arrows, the page body and the
            // overlays, so later fills appear on top.
            super.extractBackground(graphics, mouseX, mouseY, partialTick);
            int x = (width - BOOK_WIDTH) / 2;
            int y = (height - BOOK_HEIGHT) / 2;
            // Stored before any item is drawn, so the tooltip hit tests in this frame use this
            // frame's mouse position.
            currentMouseX = mouseX;
            currentMouseY = mouseY;
            drawBook(graphics, x, y);
            drawPageArrows(graphics, x, y, page);

            // Pages 1 to 3 show crafting grids listed row by row, and pages 4 to 14 show upgrade
            // rows; default covers page 14, the elytra.
            switch (page)
            {
                case 0 -> drawTraitIntroPage(graphics, x, y);
                // Eight bubblegum around one netherite ingot, matching the first description.
                case 1 -> drawCraftingPhoto(graphics, x, y, new ItemStack[]{
                        new ItemStack(BubblegumArsenal.BUBBLEGUM), new ItemStack(BubblegumArsenal.BUBBLEGUM), new ItemStack(BubblegumArsenal.BUBBLEGUM),
                        new ItemStack(BubblegumArsenal.BUBBLEGUM), new ItemStack(Items.NETHERITE_INGOT), new ItemStack(BubblegumArsenal.BUBBLEGUM),
                        new ItemStack(BubblegumArsenal.BUBBLEGUM), new ItemStack(BubblegumArsenal.BUBBLEGUM), new ItemStack(BubblegumArsenal.BUBBLEGUM)
                }, new ItemStack(BubblegumArsenal.NETHERITE_BUBBLEGUM));
                // Netherite Bubblegum in a cross around a smithing table.
                case 2 -> drawCraftingPhoto(graphics, x, y, new ItemStack[]{
                        empty(), nb(), empty(),
                        nb(), new ItemStack(Items.SMITHING_TABLE), nb(),
                        empty(), nb(), empty()
                }, new ItemStack(BubblegumArsenal.BUBBLEGUM_UPGRADE_TABLE_ITEM));
                case 3 -> drawCraftingPhoto(graphics, x, y, new ItemStack[]{
                        empty(), new ItemStack(BubblegumArsenal.BUBBLEGUM), empty(),
                        new ItemStack(BubblegumArsenal.BUBBLEGUM), new ItemStack(Items.APPLE), new ItemStack(BubblegumArsenal.BUBBLEGUM),
                        empty(), new ItemStack(BubblegumArsenal.BUBBLEGUM), empty()
                }, new ItemStack(BubblegumArsenal.BUBBLEGUM_APPLE));
                case 4 -> drawGearPagePhoto(graphics, x, y, new ItemStack(Items.NETHERITE_SWORD), new ItemStack(BubblegumArsenal.BUBBLEGUM_SWORD));
                case 5 -> drawGearPagePhoto(graphics, x, y, new ItemStack(Items.MACE), new ItemStack(BubblegumArsenal.BUBBLEGUM_MACE));
                case 6 -> drawGearPagePhoto(graphics, x, y, new ItemStack(Items.NETHERITE_PICKAXE), new ItemStack(BubblegumArsenal.BUBBLEGUM_PICKAXE));
                case 7 -> drawGearPagePhoto(graphics, x, y, new ItemStack(Items.NETHERITE_AXE), new ItemStack(BubblegumArsenal.BUBBLEGUM_AXE));
                case 8 -> drawGearPagePhoto(graphics, x, y, new ItemStack(Items.NETHERITE_SHOVEL), new ItemStack(BubblegumArsenal.BUBBLEGUM_SHOVEL));
                case 9 -> drawGearPagePhoto(graphics, x, y, new ItemStack(Items.NETHERITE_HOE), new ItemStack(BubblegumArsenal.BUBBLEGUM_HOE));
                case 10 -> drawGearPagePhoto(graphics, x, y, new ItemStack(Items.NETHERITE_HELMET), new ItemStack(BubblegumArsenal.BUBBLEGUM_HELMET));
                case 11 -> drawGearPagePhoto(graphics, x, y, new ItemStack(Items.NETHERITE_CHESTPLATE), new ItemStack(BubblegumArsenal.BUBBLEGUM_CHESTPLATE));
                case 12 -> drawGearPagePhoto(graphics, x, y, new ItemStack(Items.NETHERITE_LEGGINGS), new ItemStack(BubblegumArsenal.BUBBLEGUM_LEGGINGS));
                case 13 -> drawGearPagePhoto(graphics, x, y, new ItemStack(Items.NETHERITE_BOOTS), new ItemStack(BubblegumArsenal.BUBBLEGUM_BOOTS));
                default -> drawGearPagePhoto(graphics, x, y, new ItemStack(Items.ELYTRA), new ItemStack(BubblegumArsenal.BUBBLEGUM_ELYTRA));
            }
            // Descriptions are indexed from 0 for page 1, so page 1 gets case 0 and page 14
            // reaches default, the elytra text.
            if (page > 0)
                drawPageDescription(graphics, x, y, page - 1);
            // The trait panel appears on the gear pages only, 4 through 14.
            if (page >= 4)
                drawTraitRecipePanel(graphics, x, y);
        }

        /**
         * Static intro text starting at (22, 34) inside the book, mostly 12 px apart with a wider
         * gap before the trait lines.
         */
        private static void drawTraitIntroPage(GuiGraphicsExtractor graphics, int x, int y)
        {
            Font font = Minecraft.getInstance().font;
            int tx = x + 22;
            int ty = y + 34;
            graphics.text(font, "Trait basics", tx, ty, 0xFF7A1851, false);
            graphics.text(font, "NB = Netherite Bubblegum.", tx, ty + 14, 0xFF404040, false);
            graphics.text(font, "Step 1: netherite gear + NB = bubblegum gear.", tx, ty + 26, 0xFF404040, false);
            graphics.text(font, "Step 2: bubblegum gear + one trait part.", tx, ty + 38, 0xFF404040, false);
            graphics.text(font, "Head/Sugar: NB + gum cross; boosts abilities.", tx, ty + 56, 0xFF7A1851, false);
            graphics.text(font, "Grip/Sticky: stick + gum cross; traps enemies.", tx, ty + 68, 0xFF7A1851, false);
            graphics.text(font, "Binding/Snapback: gum bands; -20% fall/crash.", tx, ty + 80, 0xFF7A1851, false);
            graphics.text(font, "4 Snapback armor pieces max at -80% damage.", tx, ty + 92, 0xFF7A1851, false);
            graphics.text(font, "Rod/Elastic: diamond+stick handle recipe.", tx, ty + 104, 0xFF7A1851, false);
        }

        /**
         * Gear pages reuse the upgrade row: base item plus Netherite Bubblegum, then the result.
         */
        private void drawGearPagePhoto(GuiGraphicsExtractor graphics, int x, int y, ItemStack base, ItemStack result)
        {
            drawUpgradePhoto(graphics, x, y, base, result);
        }

        private static void drawTraitRecipePanel(GuiGraphicsExtractor graphics, int x, int y)
        {
            Font font = Minecraft.getInstance().font;
            int px = x + 82;
            int py = y + 94;
            graphics.fill(px - 4, py - 8, x + BOOK_WIDTH - 18, py + 57, 0xFFF8C1DD);
            graphics.fill(px - 4, py - 8, x + BOOK_WIDTH - 18, py - 6, 0xFF9E2D68);
            graphics.text(font, "Trait recipes + Press step 2", px, py - 6, 0xFF7A1851, false);
            drawTraitRecipeLine(graphics, font, px, py + 6, new ItemStack(BubblegumArsenal.NETHERITE_BUBBLEGUM_HEAD), "Head: 4B+NB -> Sugar");
            drawTraitRecipeLine(graphics, font, px, py + 18, new ItemStack(BubblegumArsenal.CHEWED_GUM_GRIP), "Grip: B+Stick -> Sticky");
            drawTraitRecipeLine(graphics, font, px, py + 30, new ItemStack(BubblegumArsenal.STRETCHY_GUM_BINDING), "Binding: 6B -> Snapback");
            drawTraitRecipeLine(graphics, font, px, py + 42, new ItemStack(BubblegumArsenal.HARDENED_GUM_COATED_DIAMOND_ROD), "Rod: B+D+Stick -> Reach");
        }

        /**
         * The icon sits 4 px above the text line, and the text starts 20 px to the right of the
         * icon.
         */
        private static void drawTraitRecipeLine(GuiGraphicsExtractor graphics, Font font, int x, int y, ItemStack icon, String text)
        {
            graphics.item(icon, x, y - 4);
            graphics.text(font, text, x + 20, y, 0xFF5B1640, false);
        }

        /**
         * Two fixed buttons centred on the book with a 12-px gap; a button is filled in the muted
         * colour when it cannot turn further (left on page 0, right on LAST_PAGE). Each glyph is
         * centred horizontally by the font's measured width.
         */
        private static void drawPageArrows(GuiGraphicsExtractor graphics, int x, int y, int page)
        {
            Font font = Minecraft.getInstance().font;
            int leftArrowX = x + BOOK_WIDTH / 2 - ARROW_W - 6;
            int rightArrowX = x + BOOK_WIDTH / 2 + 6;
            int arrowY = y + ARROW_Y_OFFSET;

            graphics.fill(leftArrowX, arrowY, leftArrowX + ARROW_W, arrowY + ARROW_H, page > 0 ? 0xFFC95791 : 0xFF8C6578);
            graphics.fill(rightArrowX, arrowY, rightArrowX + ARROW_W, arrowY + ARROW_H, page < LAST_PAGE ? 0xFFC95791 : 0xFF8C6578);

            graphics.text(font, "◀", leftArrowX + (ARROW_W - font.width("◀")) / 2, arrowY + 7, 0xFFFFFFFF, false);
            graphics.text(font, "▶", rightArrowX + (ARROW_W - font.width("▶")) / 2, arrowY + 7, 0xFFFFFFFF, false);
        }

        /**
         * Frame, inner page inset 5 px, and a 1-px rule 10 px from the top.
         */
        private static void drawBook(GuiGraphicsExtractor graphics, int x, int y)
        {
            graphics.fill(x, y, x + BOOK_WIDTH, y + BOOK_HEIGHT, 0xFF7B4A68);
            graphics.fill(x + 5, y + 5, x + BOOK_WIDTH - 5, y + BOOK_HEIGHT - 5, 0xFFFFF1C7);
            graphics.fill(x + 10, y + 10, x + BOOK_WIDTH - 10, y + 11, 0xFFE6CA93);
        }

        /**
         * Draws the page title centred at y+20, the wrapped description at y+112 within the book
         * width minus 56, and two fixed hint lines. The page argument is the guide page minus one.
         */
        private void drawPageDescription(GuiGraphicsExtractor graphics, int x, int y, int page)
        {
            String[] text = switch (page)
            {
            case 0 -> new String[]{"Netherite Bubblegum", "Craft it with 1 Netherite Ingot in the middle and 8 Bubblegum surrounding it."};
            case 1 -> new String[]{"Bubblegum Press", "Two-slot flow: first combine a netherite item (or Elytra/Mace) with Netherite Bubblegum. Then press the new Bubblegum item with one trait part at a time."};
            case 2 -> new String[]{"Bubblegum Apple", "A stronger golden-apple style food: regeneration, absorption, resistance, and speed."};
            case 3 -> new String[]{"Bubblegum Sword", "Step 1: Netherite Sword + Netherite Bubblegum. Step 2: add trait parts. Native trait: Gum Whip Duelist."};
            case 4 -> new String[]{"Bubblegum Mace", "Step 1: Mace + Netherite Bubblegum. Step 2: add trait parts. Native trait: Popping Shockwave."};
            case 5 -> new String[]{"Bubblegum Pickaxe", "Step 1: Netherite Pickaxe + Netherite Bubblegum. Step 2: add trait parts. Native trait: Quarry Pop."};
            case 6 -> new String[]{"Bubblegum Axe", "Step 1: Netherite Axe + Netherite Bubblegum. Step 2: add trait parts. Native trait: Taffy Cleaver."};
            case 7 -> new String[]{"Bubblegum Shovel", "Step 1: Netherite Shovel + Netherite Bubblegum. Step 2: add trait parts. Native trait: Gumbounce Trail."};
            case 8 -> new String[]{"Bubblegum Hoe", "Step 1: Netherite Hoe + Netherite Bubblegum. Step 2: add trait parts. Native trait: Sweet Harvest."};
            case 9 -> new String[]{"Bubblegum Helmet", "Step 1: Netherite Helmet + Netherite Bubblegum. Step 2: add trait parts. Native trait: Crystal-Clear Bubble Vision."};
            case 10 -> new String[]{"Bubblegum Chestplate", "Step 1: Netherite Chestplate + Netherite Bubblegum. Step 2: add trait parts. Native trait: Candy Guard."};
            case 11 -> new String[]{"Bubblegum Leggings", "Step 1: Netherite Leggings + Netherite Bubblegum. Step 2: add trait parts. Native trait: Sugar Stride."};
            case 12 -> new String[]{"Bubblegum Boots", "Step 1: Netherite Boots + Netherite Bubblegum. Step 2: add trait parts. Native trait: Springy Sole."};
            default -> new String[]{"Bubblegum Elytra", "Step 1: Elytra + Netherite Bubblegum. Step 2: add trait parts. Native trait: Bubble-Jet Wings."};
        };
            // Centring uses (BOOK_WIDTH - text width) / 2 from the book's left edge, measured with
            // the screen's font.
            graphics.text(font, text[0], x + (BOOK_WIDTH - font.width(text[0])) / 2, y + 20, 0xFF5A2A45, false);
            drawWrapped(graphics, font, text[1], x + 28, y + 112, BOOK_WIDTH - 56);
            // These hint lines are the same on every described page, whatever custom binds are
            // set.
            graphics.text(font, "Hover items for tooltips. Right-click equips/uses normally.", x + 28, y + 138, 0xFF7B3F62, false);
            graphics.text(font, "Abilities use keybinds: weapon G; armor H/J/K/L.", x + 28, y + 150, 0xFF7B3F62, false);
        }

        /**
         * Page layout with a title, an upgrade row, fixed recipe text, a description wrapped to
         * 215 px, and key hints near the book's bottom.
         */
        private void drawRecipeAbilityPage(GuiGraphicsExtractor graphics, int x, int y, ItemStack result, ItemStack base, String title, String description)
        {
            int left = x + 20;
            int top = y + 34;
            graphics.text(font, title, left, top, 0xFF5A2A45, false);
            drawUpgrade(graphics, font, left, top + 20, base, result);
            graphics.text(font, "Recipe image:", left, top + 45, 0xFF7B3F62, false);
            graphics.text(font, "Bubble Smithing Table: base item +", left, top + 58, 0xFF3D2B27, false);
            graphics.text(font, "Netherite Bubblegum = shown result.", left, top + 70, 0xFF3D2B27, false);
            drawWrapped(graphics, font, description, left, top + 92, 215);
            graphics.text(font, "Default ability keys: weapons/tools G, armor H.", left, y + 145, 0xFF3D2B27, false);
            graphics.text(font, "Command: /abilitykeybind <item> <key>", left, y + 157, 0xFF3D2B27, false);
        }

        /**
         * Places the upgrade row at (86, 64) inside the book.
         */
        private void drawUpgradePhoto(GuiGraphicsExtractor graphics, int x, int y, ItemStack base, ItemStack result)
        {
            drawUpgrade(graphics, font, x + 86, y + 64, base, result);
        }

        /**
         * Places the grid at (86, 48) inside the book, which puts its result slot at (156, 64).
         */
        private void drawCraftingPhoto(GuiGraphicsExtractor graphics, int x, int y, ItemStack[] inputs, ItemStack result)
        {
            drawCraftingGrid(graphics, font, x + 86, y + 48, inputs, result);
        }

        private static void drawWrapped(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, int maxWidth)
        {
            int lineY = y;
            StringBuilder line = new StringBuilder();
            for (String word : text.split(" "))
            {
                // Trial line with the next word appended; its measured width decides whether to
                // break before that word.
                String next = line.isEmpty() ? word : line + " " + word;
                if (font.width(next) > maxWidth && !line.isEmpty())
                {
                    graphics.text(font, line.toString(), x, lineY, 0xFF3D2B27, false);
                    line = new StringBuilder(word);
                    lineY += 12;
                }
                else
                    line = new StringBuilder(next);
            }
            // Draws the last partial line, which the loop leaves pending.
            if (!line.isEmpty())
                graphics.text(font, line.toString(), x, lineY, 0xFF3D2B27, false);
        }

        /**
         * Three recipe grids: Netherite Bubblegum at the top left, the upgrade table at the top
         * right, and the guide item centred below.
         */
        private void drawCraftingRecipes(GuiGraphicsExtractor graphics, int x, int y)
        {
            graphics.text(font, "Craft these at a crafting table:", x + 18, y + 33, 0xFF5A2A45, false);
            drawCraftingGrid(graphics, font, x + 19, y + 52, new ItemStack[]{
                    new ItemStack(BubblegumArsenal.BUBBLEGUM), new ItemStack(BubblegumArsenal.BUBBLEGUM), new ItemStack(BubblegumArsenal.BUBBLEGUM),
                    new ItemStack(BubblegumArsenal.BUBBLEGUM), new ItemStack(Items.NETHERITE_INGOT), new ItemStack(BubblegumArsenal.BUBBLEGUM),
                    new ItemStack(BubblegumArsenal.BUBBLEGUM), new ItemStack(BubblegumArsenal.BUBBLEGUM), new ItemStack(BubblegumArsenal.BUBBLEGUM)
            }, new ItemStack(BubblegumArsenal.NETHERITE_BUBBLEGUM));

            drawCraftingGrid(graphics, font, x + 143, y + 52, new ItemStack[]{
                    nb(), empty(), nb(),
                    nb(), new ItemStack(Items.SMITHING_TABLE), nb(),
                    empty(), nb(), empty()
            }, new ItemStack(BubblegumArsenal.BUBBLEGUM_UPGRADE_TABLE_ITEM));

            drawCraftingGrid(graphics, font, x + 82, y + 108, new ItemStack[]{
                    new ItemStack(Items.STICK), new ItemStack(Items.STICK), new ItemStack(Items.STICK),
                    new ItemStack(Items.PAPER), new ItemStack(Items.PAPER), new ItemStack(Items.PAPER),
                    new ItemStack(Items.STICK), new ItemStack(Items.STICK), new ItemStack(Items.STICK)
            }, new ItemStack(BubblegumArsenal.BUBBLEGUM_GUIDE));
        }

        /**
         * Two upgrade rows side by side, at x+18 and x+140, with fixed notes under them.
         */
        private void drawToolUpgrades(GuiGraphicsExtractor graphics, int x, int y)
        {
            graphics.text(font, "Weapon upgrades:", x + 18, y + 33, 0xFF5A2A45, false);
            drawUpgrade(graphics, font, x + 18, y + 52, new ItemStack(Items.NETHERITE_SWORD), new ItemStack(BubblegumArsenal.BUBBLEGUM_SWORD));
            drawUpgrade(graphics, font, x + 140, y + 52, new ItemStack(Items.MACE), new ItemStack(BubblegumArsenal.BUBBLEGUM_MACE));
            graphics.text(font, "Minecraft's own Netherite Spear stays vanilla.", x + 18, y + 88, 0xFF3D2B27, false);
            graphics.text(font, "No modded spears are added.", x + 18, y + 124, 0xFF3D2B27, false);
            graphics.text(font, "Mace becomes the Bubblegum Mace.", x + 18, y + 136, 0xFF3D2B27, false);
        }

        /**
         * Single-item layout: an icon in a mini slot, the title and ability name beside it, then
         * the description and fixed key-bind notes.
         */
        private void drawWeaponPage(GuiGraphicsExtractor graphics, int x, int y, ItemStack icon, String title, String ability, String description)
        {
            int left = x + 22;
            int top = y + 38;
            drawMiniSlot(graphics, left, top);
            graphics.item(icon, left + 1, top + 1);
            graphics.text(font, title, left + 26, top + 2, 0xFF5A2A45, false);
            graphics.text(font, ability, left + 26, top + 15, 0xFF7B3F62, false);
            graphics.text(font, description, left, top + 42, 0xFF3D2B27, false);
            graphics.text(font, "Use the key bind instead of right-click for", left, top + 66, 0xFF3D2B27, false);
            graphics.text(font, "active abilities. Cooldowns stay on each", left, top + 78, 0xFF3D2B27, false);
            graphics.text(font, "individual item stack.", left, top + 90, 0xFF3D2B27, false);
        }

        /**
         * Four upgrade rows in a 2x2 layout, with columns at x+18 and x+140 and rows at y+52 and
         * y+88.
         */
        private void drawUtilityToolUpgrades(GuiGraphicsExtractor graphics, int x, int y)
        {
            graphics.text(font, "Tool upgrades:", x + 18, y + 33, 0xFF5A2A45, false);
            drawUpgrade(graphics, font, x + 18, y + 52, new ItemStack(Items.NETHERITE_PICKAXE), new ItemStack(BubblegumArsenal.BUBBLEGUM_PICKAXE));
            drawUpgrade(graphics, font, x + 140, y + 52, new ItemStack(Items.NETHERITE_AXE), new ItemStack(BubblegumArsenal.BUBBLEGUM_AXE));
            drawUpgrade(graphics, font, x + 18, y + 88, new ItemStack(Items.NETHERITE_SHOVEL), new ItemStack(BubblegumArsenal.BUBBLEGUM_SHOVEL));
            drawUpgrade(graphics, font, x + 140, y + 88, new ItemStack(Items.NETHERITE_HOE), new ItemStack(BubblegumArsenal.BUBBLEGUM_HOE));
        }

        /**
         * Same 2x2 layout for the armor, with the elytra row centred below at y+124.
         */
        private void drawArmorUpgrades(GuiGraphicsExtractor graphics, int x, int y)
        {
            graphics.text(font, "Armor and Elytra upgrades:", x + 18, y + 33, 0xFF5A2A45, false);
            drawUpgrade(graphics, font, x + 18, y + 52, new ItemStack(Items.NETHERITE_HELMET), new ItemStack(BubblegumArsenal.BUBBLEGUM_HELMET));
            drawUpgrade(graphics, font, x + 140, y + 52, new ItemStack(Items.NETHERITE_CHESTPLATE), new ItemStack(BubblegumArsenal.BUBBLEGUM_CHESTPLATE));
            drawUpgrade(graphics, font, x + 18, y + 88, new ItemStack(Items.NETHERITE_LEGGINGS), new ItemStack(BubblegumArsenal.BUBBLEGUM_LEGGINGS));
            drawUpgrade(graphics, font, x + 140, y + 88, new ItemStack(Items.NETHERITE_BOOTS), new ItemStack(BubblegumArsenal.BUBBLEGUM_BOOTS));
            drawUpgrade(graphics, font, x + 79, y + 124, new ItemStack(Items.ELYTRA), new ItemStack(BubblegumArsenal.BUBBLEGUM_ELYTRA));
        }

        /**
         * One upgrade row: the base slot at x, the Netherite Bubblegum slot 22 px right, and the
         * result slot 70 px right, with "+" and an arrow glyph between. Items are inset 1 px in
         * their 18-px slots and each gets a hover tooltip.
         */
        private void drawUpgrade(GuiGraphicsExtractor graphics, Font font, int x, int y, ItemStack base, ItemStack result)
        {
            drawMiniSlot(graphics, x, y);
            drawMiniSlot(graphics, x + 22, y);
            drawMiniSlot(graphics, x + 70, y);
            drawItemWithTooltip(graphics, base, x + 1, y + 1);
            drawItemWithTooltip(graphics, new ItemStack(BubblegumArsenal.NETHERITE_BUBBLEGUM), x + 23, y + 1);
            graphics.text(font, "+", x + 44, y + 5, 0xFF3D2B27, false);
            graphics.text(font, "➡", x + 54, y + 5, 0xFF3D2B27, false);
            drawItemWithTooltip(graphics, result, x + 71, y + 1);
        }

        /**
         * Draws a 3x3 input grid at a 16-px pitch from inputs read row by row (index col + row *
         * 3, so inputs needs 9 entries), then an arrow and a result slot level with the middle
         * row. Empty stacks leave their slot blank.
         */
        private void drawCraftingGrid(GuiGraphicsExtractor graphics, Font font, int x, int y, ItemStack[] inputs, ItemStack result)
        {
            for (int row = 0; row < 3; row++)
                for (int col = 0; col < 3; col++)
                {
                    int slotX = x + col * 16;
                    int slotY = y + row * 16;
                    drawMiniSlot(graphics, slotX, slotY);
                    ItemStack stack = inputs[col + row * 3];
                    if (!stack.isEmpty())
                        drawItemWithTooltip(graphics, stack, slotX + 1, slotY + 1);
                }
            // The arrow sits just right of the grid, level with the middle row.
            graphics.text(font, "➡", x + 53, y + 19, 0xFF3D2B27, false);
            drawMiniSlot(graphics, x + 70, y + 16);
            drawItemWithTooltip(graphics, result, x + 71, y + 17);
        }

        /**
         * Draws the item and, if the stored mouse position lies inside its 16x16 area (right and
         * bottom edges excluded), queues its tooltip for the next frame. Empty stacks never get a
         * tooltip.
         */
        private void drawItemWithTooltip(GuiGraphicsExtractor graphics, ItemStack stack, int itemX, int itemY)
        {
            graphics.item(stack, itemX, itemY);
            if (!stack.isEmpty() && currentMouseX >= itemX && currentMouseX < itemX + 16
                    && currentMouseY >= itemY && currentMouseY < itemY + 16)
                graphics.setTooltipForNextFrame(font, stack, currentMouseX, currentMouseY);
        }

        /**
         * 18x18 slot: a 1-px border around a 16x16 face.
         */
        private static void drawMiniSlot(GuiGraphicsExtractor graphics, int x, int y)
        {
            graphics.fill(x, y, x + 18, y + 18, 0xFF9B7A87);
            graphics.fill(x + 1, y + 1, x + 17, y + 17, 0xFFFFF8DE);
        }

        /**
         * Nine separate stacks of one item, enough for a full 3x3 grid.
         */
        private static ItemStack[] filled(Item item)
        {
            return new ItemStack[]{
                    new ItemStack(item), new ItemStack(item), new ItemStack(item),
                    new ItemStack(item), new ItemStack(item), new ItemStack(item),
                    new ItemStack(item), new ItemStack(item), new ItemStack(item)
            };
        }


        /**
         * A new Netherite Bubblegum stack for each grid entry.
         */
        private static ItemStack nb()
        {
            return new ItemStack(BubblegumArsenal.NETHERITE_BUBBLEGUM);
        }

        /**
         * Shared empty stack; drawCraftingGrid leaves its slot blank.
         */
        private static ItemStack empty()
        {
            return ItemStack.EMPTY;
        }
    }
}
