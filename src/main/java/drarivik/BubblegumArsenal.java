/*
 * Registers a mod's blocks, items, armor and tools, its upgrade menu type and its creative tab
 * through static field initializers, then onInitialize wires network payloads, a help command, use
 * and attack callbacks, overworld ore generation and a per-tick loop. A serverbound ability packet
 * sets a thread-local flag and reaches the shared activate method through AbilityHolder; activate
 * checks a cooldown stored on the stack, runs an Ability lambda, spends durability and writes the
 * next cooldown. Traits live as booleans and id strings in each stack's CUSTOM_DATA; the upgrade
 * menu writes them through assemble and applyTrait, and the sugar, chewed, rod and stretchy checks
 * read them to tune every ability. Per-player state sits in static UUID-keyed maps that the tick
 * loop reads and clears: guide delivery, mined-drop snapping, elytra dives and bubble particle
 * timers.
 */
package drarivik;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Unit;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.food.Foods;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static fields initialize top to bottom when the class loads, so each material, key and asset is
 * declared above the items that use it, and all registry entries are created at class load rather
 * than inside onInitialize.
 */
public class BubblegumArsenal implements ModInitializer {
    /**
     * Namespace for every id() call; the same literal also sits inside the translation keys of the
     * creative tab title and the press title, so those strings must change with it.
     */
    public static final String MOD_ID = "bubblegum-arsenal-fpskmw4i";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Keys inside each stack's CUSTOM_DATA compound. The cooldown key holds an absolute game time
     * in ticks, and the armor key holds a boolean that toggleHeldArmorAbility flips and armorOn
     * reads.
     */
    private static final String COOLDOWN_KEY = "BubblegumAbilityCooldownUntil";
    private static final String ARMOR_DISABLED_KEY = "BubblegumArmorAbilityDisabled";
    private static final String PRESS_ASSEMBLED_KEY = "BubblegumPressAssembled";
    /**
     * The head, handle and binding keys hold part id strings that part() compares; the handle key
     * has room for only one string, so the grip and the rod overwrite each other there.
     */
    private static final String HEAD_KEY = "BubblegumHead";
    private static final String HANDLE_KEY = "BubblegumHandle";
    private static final String BINDING_KEY = "BubblegumBinding";
    /**
     * Holds the display name from nativeTrait, written when gear is first assembled; traits()
     * reads it back for the tooltip.
     */
    private static final String NATIVE_TRAIT = "BubblegumNativeTrait";
    /**
     * Trait flags set by applyTrait. The sugar, chewed, rod and stretchy checks accept either one
     * of these booleans or the matching part string, so a trait survives when a later part
     * overwrites the shared handle string.
     */
    private static final String TRAIT_SUGAR = "BubblegumTraitSugarRush";
    private static final String TRAIT_STICKY = "BubblegumTraitSticky";
    private static final String TRAIT_SNAPBACK = "BubblegumTraitSnapback";
    private static final String TRAIT_ELASTIC = "BubblegumTraitElastic";
    /**
     * Part id strings stored under the head, handle and binding keys; part() compares them as
     * plain text and never looks them up in a registry.
     */
    private static final String HEAD_ITEM_ID = "netherite_bubblegum_head";
    private static final String CHEWED_GRIP_ID = "chewed_gum_grip";
    private static final String ROD_ID = "hardened_gum_coated_diamond_rod";
    private static final String BINDING_ID = "stretchy_gum_binding";
    /**
     * Modifier id for the rod's reach bonus; updateReachModifier removes by this id before adding,
     * so an attribute never carries more than one copy.
     */
    private static final Identifier REACH_ID = id("elastic_extension_reach");
    // Abilities only fire while the ability-key packet is being handled.
    private static final ThreadLocal<Boolean> KEY_ACTIVE = ThreadLocal.withInitial(() -> false);
    /**
     * Entity UUID to the server tick until which bubble particles are drawn on it; gumWhip fills
     * it and tickVisualBubbles drains it.
     */
    private static final Map<UUID, Integer> VISUAL_BUBBLES = new HashMap<>();
    /**
     * Player UUID to the earliest server tick at which guide() may hand out the guide, recorded on
     * join as join tick plus 40.
     */
    private static final Map<UUID, Integer> PENDING_GUIDES = new HashMap<>();
    /**
     * At most one snap window per player, so mining a second block replaces the first block's
     * position and deadline.
     */
    private static final Map<UUID, MinedSnap> MINED_SNAP_DROPS = new HashMap<>();
    /**
     * Holds the dive in progress for each player; bubbleDive starts it, tickElytraDive advances it
     * once per tick and removes it on bounce or cancel.
     */
    private static final Map<UUID, ElytraDive> ELYTRA_DIVES = new HashMap<>();
    /**
     * Players whose guide check has run; guide() returns at once for any UUID found here, and the
     * shown code only ever adds to it.
     */
    private static final Map<UUID, Boolean> CHECKED_GUIDES = new HashMap<>();

    /**
     * Repair ingredient tag shared by the tool material and the armor material.
     */
    public static final TagKey<Item> BUBBLEGUM_REPAIR_MATERIALS = TagKey.create(Registries.ITEM, id("bubblegum_repair_materials"));
    /**
     * Equipment asset keys that select the worn model of the armor and of the elytra.
     */
    public static final ResourceKey<EquipmentAsset> BUBBLEGUM_EQUIPMENT_ASSET =
            ResourceKey.create(EquipmentAssets.ROOT_ID, id("bubblegum"));
    public static final ResourceKey<EquipmentAsset> BUBBLEGUM_ELYTRA_EQUIPMENT_ASSET =
            ResourceKey.create(EquipmentAssets.ROOT_ID, id("bubblegum_elytra"));

    /**
     * Placed feature that onInitialize adds to the underground ores step of overworld biomes.
     */
    public static final ResourceKey<PlacedFeature> BUBBLEGUM_ORE_PLACED_KEY =
            ResourceKey.create(Registries.PLACED_FEATURE, id("bubblegum_ore"));

    /**
     * The factory passed here receives only an id and an inventory, so menus built through it use
     * ContainerLevelAccess.NULL; the server builds its side with the table's real position in
     * openPress and in the UseBlockCallback.
     */
    public static final MenuType<BubblegumUpgradeMenu> BUBBLEGUM_UPGRADE_MENU =
            Registry.register(
                    BuiltInRegistries.MENU,
                    ResourceKey.create(Registries.MENU, id("bubblegum_upgrade")),
                    new MenuType<>(BubblegumUpgradeMenu::new, FeatureFlags.DEFAULT_FLAGS)
            );

    /**
     * Arguments in order: blocks this tier cannot harvest, durability 2400, mining speed 10.5,
     * attack damage bonus 6.5 added to each tool's own damage, enchantability 18, and the repair
     * tag.
     */
    public static final ToolMaterial BUBBLEGUM_TOOL_MATERIAL = new ToolMaterial(
            BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
            2400,
            10.5F,
            6.5F,
            18,
            BUBBLEGUM_REPAIR_MATERIALS
    );

    /**
     * The durability 38 is a multiplier applied to each armor type's base durability; defense
     * totals 3 + 6 + 8 + 3 = 20 for a full set, with toughness 3.0 and knockback resistance 0.1.
     */
    public static final ArmorMaterial BUBBLEGUM_ARMOR_MATERIAL = new ArmorMaterial(
            38,
            Map.of(
                    ArmorType.BOOTS, 3,
                    ArmorType.LEGGINGS, 6,
                    ArmorType.CHESTPLATE, 8,
                    ArmorType.HELMET, 3
            ),
            15,
            SoundEvents.ARMOR_EQUIP_NETHERITE,
            3.0F,
            0.1F,
            BUBBLEGUM_REPAIR_MATERIALS,
            BUBBLEGUM_EQUIPMENT_ASSET
    );

    /**
     * Drops 3 to 7 experience when mined, both ends included. The properties copy deepslate
     * diamond ore and then override hardness 4.5 and blast resistance 6.0; setId must carry the
     * same key that block() registers under, so the name string is repeated and both copies must
     * be edited together.
     */
    public static final Block BUBBLEGUM_ORE = block("bubblegum_ore", new DropExperienceBlock(
            UniformInt.of(3, 7),
            BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE_DIAMOND_ORE)
                    .strength(4.5F, 6.0F)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.STONE)
                    .setId(blockKey("bubblegum_ore"))
    ));

    /**
     * Its use methods open the press, though the UseBlockCallback in onInitialize opens the menu
     * first for any click on this block.
     */
    public static final Block BUBBLEGUM_UPGRADE_TABLE = block("bubblegum_upgrade_table", new BubblegumUpgradeBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.SMITHING_TABLE)
                    .strength(3.5F, 6.0F)
                    .sound(SoundType.WOOD)
                    .setId(blockKey("bubblegum_upgrade_table"))
    ));

    public static final Item BUBBLEGUM_ORE_ITEM = blockItem("bubblegum_ore", BUBBLEGUM_ORE);
    public static final Item BUBBLEGUM_UPGRADE_TABLE_ITEM = blockItem("bubblegum_upgrade_table", BUBBLEGUM_UPGRADE_TABLE);
    /**
     * Edible with the cookie's food stats.
     */
    public static final Item BUBBLEGUM = item("bubblegum", new Item(new Item.Properties().setId(itemKey("bubblegum")).food(Foods.COOKIE)));
    /**
     * Limited to one per stack; use() asks the client to open the guide.
     */
    public static final Item BUBBLEGUM_GUIDE = item("bubblegum_guide", new GuideItem(new Item.Properties().setId(itemKey("bubblegum_guide")).stacksTo(1)));

    /**
     * Golden apple food stats; BubblegumAppleItem adds its own effects after eating.
     */
    public static final Item BUBBLEGUM_APPLE = item("bubblegum_apple", new BubblegumAppleItem(
            new Item.Properties().setId(itemKey("bubblegum_apple")).food(Foods.GOLDEN_APPLE)
    ));

    /**
     * HintedItem only shows these lines as tooltip text; the crafting and press rules live
     * elsewhere.
     */
    public static final Item NETHERITE_BUBBLEGUM = item("netherite_bubblegum", new HintedItem(
            new Item.Properties().setId(itemKey("netherite_bubblegum")),
            List.of("Craft with 1 Netherite Ingot surrounded by 8 Bubblegum.", "Native Bubblegum Press material.")
    ));

    /**
     * The head part sets the Sugar Rush flag through applyTrait.
     */
    public static final Item NETHERITE_BUBBLEGUM_HEAD = item("netherite_bubblegum_head", new HintedItem(
            new Item.Properties().setId(itemKey("netherite_bubblegum_head")),
            List.of("Head/Blade part: Sugar Rush boosts each item's keybind ability.")
    ));

    /**
     * The grip sets the Sticky flag and the handle string; stickyHit gives it a 15% chance of
     * Slowness VII for 50 ticks, which is 2.5 seconds.
     */
    public static final Item CHEWED_GUM_GRIP = item("chewed_gum_grip", new HintedItem(
            new Item.Properties().setId(itemKey("chewed_gum_grip")),
            List.of("Handle part: Sticky Situation roots enemies 15% of hits for 2.5s.")
    ));

    /**
     * The binding sets the Snapback flag; activate then sets a 600-tick cooldown instead of 900.
     */
    public static final Item STRETCHY_GUM_BINDING = item("stretchy_gum_binding", new HintedItem(
            new Item.Properties().setId(itemKey("stretchy_gum_binding")),
            List.of("Binding part: Snapback reduces ability cooldowns and cuts fall/crash damage by 20% per armor piece, capped at 80%.")
    ));

    /**
     * The rod sets the Elastic flag; reach() adds 1.5 to both interaction ranges while it sits in
     * either hand.
     */
    public static final Item HARDENED_GUM_COATED_DIAMOND_ROD = item("hardened_gum_coated_diamond_rod", new HintedItem(
            new Item.Properties().setId(itemKey("hardened_gum_coated_diamond_rod")),
            List.of("Handle part: Elastic Extension gives +1.5 reach.")
    ));

    /**
     * AbilityItem takes the ability name for messages, the durability spent per activation (8
     * here), the Ability to run and the hover text; the sword's 12 damage is added to the
     * material's 6.5 bonus.
     */
    public static final Item BUBBLEGUM_SWORD = item("bubblegum_sword", new AbilityItem(
            BUBBLEGUM_TOOL_MATERIAL.applySwordProperties(
                    new Item.Properties().setId(itemKey("bubblegum_sword")), 12.0F, -2.4F),
            "Gum Whip", 8, BubblegumArsenal::gumWhip,
            "Whip ability. Native Duelist adds hit damage; Sugar Rush strengthens the whip."
    ));

    /**
     * Extends MaceItem, so it keeps the vanilla mace attributes and behaviour while adding the key
     * ability; durability is set directly to 800.
     */
    public static final Item BUBBLEGUM_MACE = item("bubblegum_mace", new AbilityMaceItem(
            new Item.Properties().setId(itemKey("bubblegum_mace")).durability(800).attributes(MaceItem.createAttributes()),
            "Mace Smash", 12, BubblegumArsenal::maceSmash,
            "Smash ability. Stretchy Binding doubles knockback; Gum Diamond Rod expands shockwave and pulls drops."
    ));

    /**
     * Each tool takes its mineable tag, attack damage and attack speed from these arguments on top
     * of the shared tool material.
     */
    public static final Item BUBBLEGUM_PICKAXE = item("bubblegum_pickaxe", new AbilityItem(
            BUBBLEGUM_TOOL_MATERIAL.applyToolProperties(
                    new Item.Properties().setId(itemKey("bubblegum_pickaxe")), BlockTags.MINEABLE_WITH_PICKAXE, 1.5F, -2.8F, 0.0F),
            "Sugar-Drill Rush", 6, BubblegumArsenal::sugarDrillRush,
            "Haste ability. Native Quarry Pop mines faster; Gum Diamond Rod snaps only newly mined drops into inventory."
    ));

    public static final Item BUBBLEGUM_AXE = item("bubblegum_axe", new AbilityAxeItem(
            BUBBLEGUM_TOOL_MATERIAL.applyToolProperties(
                    new Item.Properties().setId(itemKey("bubblegum_axe")), BlockTags.MINEABLE_WITH_AXE, 6.5F, -3.0F, 0.0F),
            "Cleaving Taffy Strike", 10, BubblegumArsenal::cleavingTaffyStrike,
            "Taffy lash ability. Native Taffy Cleaver chops faster; Gum Diamond Rod snaps only freshly chopped drops into inventory."
    ));

    public static final Item BUBBLEGUM_SHOVEL = item("bubblegum_shovel", new AbilityShovelItem(
            BUBBLEGUM_TOOL_MATERIAL.applyToolProperties(
                    new Item.Properties().setId(itemKey("bubblegum_shovel")), BlockTags.MINEABLE_WITH_SHOVEL, 2.0F, -3.0F, 0.0F),
            "Gumbounce Boost", 5, BubblegumArsenal::gumbounceBoost,
            "Bounce ability. Gum Diamond Rod snaps mined drops into inventory."
    ));

    public static final Item BUBBLEGUM_HOE = item("bubblegum_hoe", new AbilityHoeItem(
            BUBBLEGUM_TOOL_MATERIAL.applyToolProperties(
                    new Item.Properties().setId(itemKey("bubblegum_hoe")), BlockTags.MINEABLE_WITH_HOE, -1.0F, 0.0F, 0.0F),
            "Sweet Harvest Bloom", 5, BubblegumArsenal::sweetHarvestBloom,
            "Bonemeal crops and gain regeneration."
    ));

    /**
     * Armor pieces get their slot, defense and model from armorProps; their passive effects come
     * from armorPassives, not from this class.
     */
    public static final Item BUBBLEGUM_HELMET = item("bubblegum_helmet", new BubblegumArmorItem(
            armorProps("bubblegum_helmet", ArmorType.HELMET),
            "Passive Night Vision. Snapback cuts fall/crash damage by 20% per armor piece, max 80%."
    ));

    public static final Item BUBBLEGUM_CHESTPLATE = item("bubblegum_chestplate", new BubblegumArmorItem(
            armorProps("bubblegum_chestplate", ArmorType.CHESTPLATE),
            "Passive Resistance. Snapback cuts fall/crash damage by 20% per armor piece, max 80%."
    ));

    public static final Item BUBBLEGUM_LEGGINGS = item("bubblegum_leggings", new BubblegumArmorItem(
            armorProps("bubblegum_leggings", ArmorType.LEGGINGS),
            "Passive Speed. Snapback cuts fall/crash damage by 20% per armor piece, max 80%."
    ));

    public static final Item BUBBLEGUM_BOOTS = item("bubblegum_boots", new BubblegumArmorItem(
            armorProps("bubblegum_boots", ArmorType.BOOTS),
            "Passive Jump Boost. Snapback cuts fall/crash damage by 20% per armor piece, max 80%."
    ));

    /**
     * Spends 4 durability per dive; elytraProps supplies the glider and chest-slot equip
     * behaviour.
     */
    public static final Item BUBBLEGUM_ELYTRA = item("bubblegum_elytra", new AbilityItem(
            elytraProps("bubblegum_elytra"), "Bubble Dive", 4, BubblegumArsenal::bubbleDive,
            "Wear or hold it and press the ability key: dive faster downward, then bounce higher from greater height. Sugar Rush increases the bounce."
    ));

    /**
     * The tab sits in the top row at column 7 and shows these 21 items in list order; the icon and
     * item list are suppliers, so they are read only when the tab is built.
     */
    public static final CreativeModeTab BUBBLEGUM_TAB = Registry.register(
            BuiltInRegistries.CREATIVE_MODE_TAB,
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, id("bubblegum_arsenal")),
            CreativeModeTab.builder(CreativeModeTab.Row.TOP, 7)
                    .title(Component.translatable("itemGroup.bubblegum-arsenal-fpskmw4i.bubblegum_arsenal"))
                    .icon(() -> new ItemStack(BUBBLEGUM))
                    .displayItems((params, output) -> List.of(
                            BUBBLEGUM, BUBBLEGUM_GUIDE, BUBBLEGUM_APPLE, NETHERITE_BUBBLEGUM,
                            NETHERITE_BUBBLEGUM_HEAD, CHEWED_GUM_GRIP, STRETCHY_GUM_BINDING, HARDENED_GUM_COATED_DIAMOND_ROD,
                            BUBBLEGUM_ORE_ITEM, BUBBLEGUM_UPGRADE_TABLE_ITEM, BUBBLEGUM_SWORD, BUBBLEGUM_MACE, BUBBLEGUM_PICKAXE,
                            BUBBLEGUM_AXE, BUBBLEGUM_SHOVEL, BUBBLEGUM_HOE, BUBBLEGUM_HELMET, BUBBLEGUM_CHESTPLATE,
                            BUBBLEGUM_LEGGINGS, BUBBLEGUM_BOOTS, BUBBLEGUM_ELYTRA
                    ).forEach(output::accept))
                    .build()
    );

    @Override
    public void onInitialize() {
        // The payload codecs are registered before any receiver uses their types; all six
        // serverbound messages carry no data, so only the packet type matters.
        PayloadTypeRegistry.clientboundPlay().register(OpenGuidePayload.TYPE, OpenGuidePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(BlowBubblePayload.TYPE, BlowBubblePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ActivateAbilityPayload.TYPE, ActivateAbilityPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ToggleArmorPayload.TYPE, ToggleArmorPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ToggleHelmetArmorPayload.TYPE, ToggleHelmetArmorPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ToggleChestArmorPayload.TYPE, ToggleChestArmorPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ToggleLeggingsArmorPayload.TYPE, ToggleLeggingsArmorPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ToggleBootsArmorPayload.TYPE, ToggleBootsArmorPayload.CODEC);
        // Receivers run on the network thread; server.execute moves the work to the server thread,
        // where the static maps and the world are touched and where KEY_ACTIVE is both set and
        // read.
        ServerPlayNetworking.registerGlobalReceiver(ActivateAbilityPayload.TYPE, (payload, context) -> context.server().execute(() -> activateHeldAbility(context.player())));
        // The generic toggle payload maps to the head slot, the same as the helmet-specific
        // payload.
        ServerPlayNetworking.registerGlobalReceiver(ToggleArmorPayload.TYPE, (payload, context) -> context.server().execute(() -> toggleHeldArmorAbility(context.player(), EquipmentSlot.HEAD)));
        ServerPlayNetworking.registerGlobalReceiver(ToggleHelmetArmorPayload.TYPE, (payload, context) -> context.server().execute(() -> toggleHeldArmorAbility(context.player(), EquipmentSlot.HEAD)));
        ServerPlayNetworking.registerGlobalReceiver(ToggleChestArmorPayload.TYPE, (payload, context) -> context.server().execute(() -> toggleHeldArmorAbility(context.player(), EquipmentSlot.CHEST)));
        ServerPlayNetworking.registerGlobalReceiver(ToggleLeggingsArmorPayload.TYPE, (payload, context) -> context.server().execute(() -> toggleHeldArmorAbility(context.player(), EquipmentSlot.LEGS)));
        ServerPlayNetworking.registerGlobalReceiver(ToggleBootsArmorPayload.TYPE, (payload, context) -> context.server().execute(() -> toggleHeldArmorAbility(context.player(), EquipmentSlot.FEET)));
        // Only prints a pointer to the client command; the item argument is optional and both
        // branches run the same reply, returning 1 as the success count.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            Command<CommandSourceStack> help = ctx -> {
                ctx.getSource().sendSuccess(() -> Component.literal("Use client /abilitykeybind <item> <key>."), false);
                return 1;
            };
            dispatcher.register(Commands.literal("abilitykeybind_server_help").then(Commands.argument("item", StringArgumentType.word()).executes(help)).executes(help));
        });
        // A non-PASS result stops further handling of the click, so any use of the table,
        // empty-handed or with an item, opens the menu here; the client side returns SUCCESS
        // without opening anything.
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            if (!level.getBlockState(hit.getBlockPos()).is(BUBBLEGUM_UPGRADE_TABLE)) return InteractionResult.PASS;
            if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                serverPlayer.openMenu(new SimpleMenuProvider(
                        (containerId, inventory, menuPlayer) -> new BubblegumUpgradeMenu(containerId, inventory, ContainerLevelAccess.create(level, hit.getBlockPos())),
                        Component.translatable("container.bubblegum-arsenal-fpskmw4i.bubblegum_upgrade")
                ));
            }
            return InteractionResult.SUCCESS;
        });
        // Lets bubblegum armor and the elytra be equipped by right-click from either hand.
        UseItemCallback.EVENT.register((player, level, hand) -> equipUse(player, level, hand));
        // stickyHit always returns PASS, so the vanilla attack still goes ahead after its bonus.
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> stickyHit(player, level, hand, entity));
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(), GenerationStep.Decoration.UNDERGROUND_ORES, BUBBLEGUM_ORE_PLACED_KEY);
        // Each tick runs the guide check and the player tick for every online player, then the
        // bubble particles once for the whole server.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                guide(player, server.getTickCount());
                tickPlayer(player, server.getTickCount());
            }
            tickVisualBubbles(server, server.getTickCount());
        });
        // 40 ticks is about two seconds at 20 ticks per second.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> PENDING_GUIDES.put(handler.player.getUUID(), server.getTickCount() + 40));
        LOGGER.info("Bubblegum Arsenal standalone Bubblegum Press loaded.");
    }

    /**
     * Every registry key comes from id(), so all entries share the MOD_ID namespace.
     */
    static Identifier id(String path) { return Identifier.fromNamespaceAndPath(MOD_ID, path); }
    static ResourceKey<Item> itemKey(String path) { return ResourceKey.create(Registries.ITEM, id(path)); }
    static ResourceKey<Block> blockKey(String path) { return ResourceKey.create(Registries.BLOCK, id(path)); }
    /**
     * Registers under the same key that the item's properties were given through setId; the two
     * must match.
     */
    static Item item(String name, Item item) { return Registry.register(BuiltInRegistries.ITEM, itemKey(name), item); }
    static Block block(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, blockKey(name), block); }
    /**
     * Builds the item properties with the same key it registers under, so callers pass the name
     * only once.
     */
    static Item blockItem(String name, Block block) { return Registry.register(BuiltInRegistries.ITEM, itemKey(name), new BlockItem(block, new Item.Properties().setId(itemKey(name)))); }
    static Item.Properties armorProps(String name, ArmorType type) { return new Item.Properties().setId(itemKey(name)).humanoidArmor(BUBBLEGUM_ARMOR_MATERIAL, type); }
    /**
     * Durability 864; the GLIDER component lets the item fall-fly and EQUIPPABLE puts it in the
     * chest slot with the bubblegum elytra model.
     */
    static Item.Properties elytraProps(String name) {
        return new Item.Properties().setId(itemKey(name)).durability(864).component(DataComponents.GLIDER, Unit.INSTANCE)
                .component(DataComponents.EQUIPPABLE, Equippable.builder(EquipmentSlot.CHEST).setAsset(BUBBLEGUM_ELYTRA_EQUIPMENT_ASSET).setEquipSound(SoundEvents.ARMOR_EQUIP_ELYTRA).build());
    }

    /**
     * Returns early while a player's pending tick lies ahead; with no pending entry the default is
     * always 40 ticks past the current tick, so nothing happens until a join has recorded a time.
     */
    static void guide(ServerPlayer player, int tick) {
        UUID playerId = player.getUUID(); if (CHECKED_GUIDES.containsKey(playerId)) return;
        if (tick < PENDING_GUIDES.getOrDefault(playerId, tick + 40)) return;
        CHECKED_GUIDES.put(playerId, true);
        // addTag returns false when the tag is already present; the tag is saved with the player,
        // so each player gets the guide at most once, while CHECKED_GUIDES only stops the check
        // repeating every tick. A full inventory drops the guide at the player's feet.
        if (player.addTag("bubblegum_arsenal_received_guide")) {
            ItemStack guideStack = new ItemStack(BUBBLEGUM_GUIDE); if (!player.getInventory().add(guideStack)) player.drop(guideStack, false);
        }
    }

    /**
     * Maps the held item to its slot, with the elytra going to the chest; anything else passes so
     * vanilla use goes on.
     */
    static InteractionResult equipUse(Player player, Level level, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        EquipmentSlot slot = stack.is(BUBBLEGUM_HELMET) ? EquipmentSlot.HEAD
                : (stack.is(BUBBLEGUM_CHESTPLATE) || stack.is(BUBBLEGUM_ELYTRA)) ? EquipmentSlot.CHEST
                : stack.is(BUBBLEGUM_LEGGINGS) ? EquipmentSlot.LEGS
                : stack.is(BUBBLEGUM_BOOTS) ? EquipmentSlot.FEET : null;
        if (slot == null) return InteractionResult.PASS;
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // The old piece is copied before setItemSlot overwrites it. With a single held item
            // this is a swap: holding one bubblegum helmet while wearing a netherite one puts the
            // netherite helmet into the hand. With a larger stack one item is split off and the
            // old piece goes to the inventory, or to the ground if it does not fit.
            ItemStack old = serverPlayer.getItemBySlot(slot).copy(); ItemStack equip = stack.copyWithCount(1);
            serverPlayer.setItemSlot(slot, equip);
            if (stack.getCount() == 1) serverPlayer.setItemInHand(hand, old);
            else { stack.shrink(1); if (!old.isEmpty() && !serverPlayer.getInventory().add(old)) serverPlayer.drop(old, false); }
        }
        // Also returned on the client so the hand swings without waiting for the server.
        return InteractionResult.SUCCESS;
    }

    /**
     * Order inside a tick: armor effects, reach, drop snapping, then the dive.
     */
    static void tickPlayer(ServerPlayer player, int tick) {
        armorPassives(player); reach(player); snapMinedDrops(player, tick); tickElytraDive(player, tick);
        // 6000 ticks is five minutes at 20 ticks per second, and the tip goes to every online
        // player whenever the server tick count is a multiple of it.
        if (tick % 6000 == 0) player.sendSystemMessage(Component.literal("Bubblegum Arsenal tip: use /abilitykeybind then hold the item (or wear the Bubblegum Elytra) and press its key.").withStyle(ChatFormatting.LIGHT_PURPLE));
    }

    /**
     * A piece counts only if it is worn in its own slot and not switched off.
     */
    static void armorPassives(ServerPlayer player) {
        boolean helmet = player.getItemBySlot(EquipmentSlot.HEAD).is(BUBBLEGUM_HELMET) && armorOn(player.getItemBySlot(EquipmentSlot.HEAD));
        boolean chest = player.getItemBySlot(EquipmentSlot.CHEST).is(BUBBLEGUM_CHESTPLATE) && armorOn(player.getItemBySlot(EquipmentSlot.CHEST));
        boolean legs = player.getItemBySlot(EquipmentSlot.LEGS).is(BUBBLEGUM_LEGGINGS) && armorOn(player.getItemBySlot(EquipmentSlot.LEGS));
        boolean boots = player.getItemBySlot(EquipmentSlot.FEET).is(BUBBLEGUM_BOOTS) && armorOn(player.getItemBySlot(EquipmentSlot.FEET));
        // Effects are reapplied every tick, so they never lapse while worn and run out within 80
        // ticks of removal. Night vision gets 260 ticks so it never drops below the 200-tick mark
        // where vanilla makes it flicker. The flags make the effects ambient, hide their particles
        // and keep the icon.
        if (helmet) player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 260, 0, true, false, true));
        if (chest) player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 80, 0, true, false, true));
        if (legs) player.addEffect(new MobEffectInstance(MobEffects.SPEED, 80, 0, true, false, true));
        if (boots) player.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 80, 0, true, false, true));
        // All four pieces, each enabled, add Haste, Luck and Regeneration as a set bonus.
        if (helmet && chest && legs && boots) {
            player.addEffect(new MobEffectInstance(MobEffects.HASTE, 80, 0, true, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.LUCK, 80, 0, true, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 80, 0, true, false, true));
        }
    }

    /**
     * A stack with no flag counts as enabled, so pieces start switched on.
     */
    static boolean armorOn(ItemStack stack) { return !stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean(ARMOR_DISABLED_KEY).orElse(false); }

    static void toggleHeldArmorAbility(ServerPlayer player, EquipmentSlot slot) {
        ItemStack stack = player.getMainHandItem();
        // This picks the main hand if it holds the piece matching the slot, and otherwise the off
        // hand if that does. With neither, nothing is flipped.
        Item piece = slot == EquipmentSlot.HEAD ? BUBBLEGUM_HELMET : slot == EquipmentSlot.CHEST ? BUBBLEGUM_CHESTPLATE : slot == EquipmentSlot.LEGS ? BUBBLEGUM_LEGGINGS : BUBBLEGUM_BOOTS;
        if (!stack.is(piece))
            stack = player.getOffhandItem();
        // copyTag returns a copy, so the change is saved only by setting the component again
        // below; the flag travels with the stack, and armorPassives reads it from whatever piece
        // is worn.
        if (!stack.is(piece)) return; CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        boolean disabled = !tag.getBoolean(ARMOR_DISABLED_KEY).orElse(false); tag.putBoolean(ARMOR_DISABLED_KEY, disabled);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        player.sendSystemMessage(Component.literal(stack.getHoverName().getString() + (disabled ? " disabled." : " enabled.")));
    }

    /**
     * Search order is main hand, then off hand, then the worn chest item, which lets a worn elytra
     * answer the key; for the chest fallback MAIN_HAND is the hand passed on.
     */
    static void activateHeldAbility(ServerPlayer player) {
        KEY_ACTIVE.set(true);
        try {
            ItemStack stack = player.getMainHandItem(); InteractionHand hand = InteractionHand.MAIN_HAND;
            if (!(stack.getItem() instanceof AbilityHolder)) { stack = player.getOffhandItem(); hand = InteractionHand.OFF_HAND; }
            if (!(stack.getItem() instanceof AbilityHolder)) { stack = player.getItemBySlot(EquipmentSlot.CHEST); hand = InteractionHand.MAIN_HAND; }
            if (stack.getItem() instanceof AbilityHolder holder) holder.activate(stack, player.level(), player, hand);
        } finally { KEY_ACTIVE.set(false); }
    }

    /**
     * Shared by every AbilityHolder. The cooldown is an absolute game time stored on the stack, so
     * it follows the item: two separate swords have separate cooldowns.
     */
    static InteractionResult activate(String name, int cost, Ability ability, ItemStack stack, Level level, Player player, InteractionHand hand) {
        if (!KEY_ACTIVE.get()) return InteractionResult.PASS;
        long until = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getLong(COOLDOWN_KEY).orElse(0L);
        if (until > level.getGameTime()) {
            // Remaining seconds round up by integer division: 21 ticks left gives (21 + 19) / 20 =
            // 2 s, and 20 ticks left gives 39 / 20 = 1 s.
            if (player instanceof ServerPlayer serverPlayer) serverPlayer.connection.send(new ClientboundSetActionBarTextPacket(Component.literal(name + ": " + ((until - level.getGameTime() + 19) / 20) + "s")));
            return InteractionResult.FAIL;
        }
        // Only the server runs the ability, spends durability and writes the cooldown.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer && level instanceof ServerLevel serverLevel) {
            ability.run(serverLevel, serverPlayer, stack, hand);
            serverLevel.playSound(null, serverPlayer.blockPosition(), SoundEvents.BUBBLE_COLUMN_WHIRLPOOL_INSIDE, SoundSource.PLAYERS, 0.85F, 1.35F);
            serverPlayer.connection.send(new ClientboundSetActionBarTextPacket(Component.literal(name + " activated!")));
            stack.hurtAndBreak(cost, serverPlayer, hand);
            CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            // 600 ticks (30 s) with Snapback, otherwise 900 ticks (45 s), counted from the current
            // game time.
            tag.putLong(COOLDOWN_KEY, level.getGameTime() + (stretchy(stack) ? 600 : 900));
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
        return InteractionResult.SUCCESS;
    }

    static void gumWhip(ServerLevel level, ServerPlayer player, ItemStack stack, InteractionHand hand) {
        // Range picks rod over Snapback: 8, 7 or 5.75 blocks; damage picks Sugar Rush over
        // Snapback: 28, 24 or 20. Particles appear at whole-block steps 1 to floor(range), so five
        // puffs at 5.75.
        Vec3 look = player.getLookAngle(); double range = rod(stack) ? 8.0 : stretchy(stack) ? 7.0 : 5.75, damage = sugar(stack) ? 28.0 : stretchy(stack) ? 24.0 : 20.0; boolean hit = false;
        for (int i = 1; i <= range; i++) level.sendParticles(ParticleTypes.BUBBLE_POP, player.getX() + look.x * i, player.getEyeY() - 0.15 + look.y * i, player.getZ() + look.z * i, 10, 0.18, 0.18, 0.18, 0.02);
        // The box search is only a rough cut; each target is then kept only within a sphere of the
        // range around the eyes and a cone whose direction's dot product with the look is at least
        // 0.45, about 63 degrees. A target 4 blocks straight ahead at eye level gives a squared
        // length of 16, under 5.75² = 33.06, and a dot of 1, so it is hit.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(range), candidate -> candidate != player && candidate.isAlive())) {
            Vec3 to = target.position().add(0.0, target.getBbHeight() * 0.5, 0.0).subtract(player.getEyePosition()); if (to.lengthSqr() > range * range || to.normalize().dot(look) < 0.45) continue;
            // hurtMarked makes the server send the new velocity to the client; the grip also marks
            // each hit target for 80 ticks of bubbles.
            target.hurtServer(level, level.damageSources().playerAttack(player), (float) damage); target.addDeltaMovement(look.scale(0.85).add(0.0, 0.35, 0.0)); target.hurtMarked = true; if (chewed(stack)) VISUAL_BUBBLES.put(target.getUUID(), level.getServer().getTickCount() + 80); hit = true;
        }
        // The player lurches forward only when at least one target was hit.
        if (hit) player.setDeltaMovement(player.getDeltaMovement().add(look.x * 0.35, 0.08, look.z * 0.35));
        level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.0F, 0.85F);
    }

    static void maceSmash(ServerLevel level, ServerPlayer player, ItemStack stack, InteractionHand hand) {
        // Radius 7.5 with the rod, otherwise 4.5; knockback 2.8 with Snapback, otherwise 1.5;
        // damage 20 with Sugar Rush, otherwise 16.
        double radius = rod(stack) ? 7.5 : 4.5, knockback = stretchy(stack) ? 2.8 : 1.5; float dmg = sugar(stack) ? 20.0F : 16.0F;
        level.sendParticles(ParticleTypes.EXPLOSION, player.getX(), player.getY() + 0.2, player.getZ(), 2, 0.15, 0.05, 0.15, 0.02);
        level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, BUBBLEGUM), player.getX(), player.getY() + 0.6, player.getZ(), 75, radius * 0.22, 0.25, radius * 0.22, 0.12);
        // Unlike the whip, this keeps every living entity in the inflated box, a cube rather than
        // a sphere, and pushes it away from the player's feet with 0.8 extra lift.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius), candidate -> candidate != player && candidate.isAlive())) {
            Vec3 direction = target.position().subtract(player.position()).normalize(); target.hurtServer(level, level.damageSources().playerAttack(player), dmg); target.addDeltaMovement(direction.scale(knockback).add(0.0, 0.8, 0.0)); target.hurtMarked = true;
        }
        // With the rod, item entities within 9 blocks get a single velocity of 0.45 toward the
        // player; nothing keeps pulling them afterwards.
        if (rod(stack)) for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(9.0))) item.setDeltaMovement(player.position().subtract(item.position()).normalize().scale(0.45));
    }

    static void sugarDrillRush(ServerLevel level, ServerPlayer player, ItemStack stack, InteractionHand hand) {
        // Haste amplifier 5 is level VI with Sugar Rush, 3 is level IV otherwise; both effects
        // last 500 ticks, 25 seconds.
        player.addEffect(new MobEffectInstance(MobEffects.HASTE, 500, sugar(stack) ? 5 : 3)); player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 500));
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, player.getX(), player.getY() + 1.0, player.getZ(), 45, 0.75, 0.5, 0.75, 0.08);
    }

    static void cleavingTaffyStrike(ServerLevel level, ServerPlayer player, ItemStack stack, InteractionHand hand) {
        // Sugar Rush widens the radius from 5.25 to 6.5 and raises damage from 13 to 17; every
        // target also gets Slowness IV for 90 ticks.
        double radius = sugar(stack) ? 6.5 : 5.25;
        level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, BUBBLEGUM), player.getX(), player.getY() + 1.0, player.getZ(), 65, radius * 0.2, 0.35, radius * 0.2, 0.09);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius), candidate -> candidate != player && candidate.isAlive())) {
            target.hurtServer(level, level.damageSources().playerAttack(player), sugar(stack) ? 17.0F : 13.0F); target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 90, 3));
        }
    }

    /**
     * The push is added to the current velocity: 1.25 times the look's horizontal part plus 1.0
     * upward, or 1.55 and 1.2 with Sugar Rush, followed by Slow Falling for 180 or 260 ticks.
     */
    static void gumbounceBoost(ServerLevel level, ServerPlayer player, ItemStack stack, InteractionHand hand) { Vec3 look = player.getLookAngle(); player.setDeltaMovement(player.getDeltaMovement().add(look.x * (sugar(stack) ? 1.55 : 1.25), sugar(stack) ? 1.2 : 1.0, look.z * (sugar(stack) ? 1.55 : 1.25))); player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, sugar(stack) ? 260 : 180)); level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.2, player.getZ(), 50, 0.55, 0.15, 0.55, 0.08); }
    /**
     * Scans a box of ±radius horizontally and ±1 vertically around the feet: radius 3 covers 7 × 3
     * × 7 = 147 positions, radius 4 covers 243. Each bonemealable block there gets one bonemeal,
     * and the player gets Regeneration II, or III with Sugar Rush, for 160 ticks.
     */
    static void sweetHarvestBloom(ServerLevel level, ServerPlayer player, ItemStack stack, InteractionHand hand) { BlockPos center = player.blockPosition(); int radius = sugar(stack) ? 4 : 3; for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -1, -radius), center.offset(radius, 1, radius))) { BlockState state = level.getBlockState(pos); if (state.getBlock() instanceof BonemealableBlock bonemealable) bonemealable.performBonemeal(level, level.getRandom(), pos, state); } player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 160, sugar(stack) ? 2 : 1)); level.sendParticles(ParticleTypes.HAPPY_VILLAGER, player.getX(), player.getY() + 0.8, player.getZ(), 80, radius * 0.25, 0.35, radius * 0.25, 0.05); }
    /**
     * Records the start height and the Sugar Rush flag with a tick count of zero, then stops
     * fall-flying and sends the player down at 1.25 blocks per tick, keeping 75% of the horizontal
     * speed; tickElytraDive takes over from the next tick.
     */
    static void bubbleDive(ServerLevel level, ServerPlayer player, ItemStack stack, InteractionHand hand) { ELYTRA_DIVES.put(player.getUUID(), new ElytraDive(player.getY(), sugar(stack), 0)); Vec3 velocity = player.getDeltaMovement(); player.setDeltaMovement(velocity.x * 0.75, -1.25, velocity.z * 0.75); player.fallDistance = 0.0; player.stopFallFlying(); level.sendParticles(ParticleTypes.BUBBLE_POP, player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.7, 0.5, 0.7, 0.09); player.connection.send(new ClientboundSetActionBarTextPacket(Component.literal("Bubble Dive: dive, bounce to double your start height, then glide!"))); }

    static InteractionResult stickyHit(Player player, Level level, InteractionHand hand, Entity entity) {
        // Runs when the attack starts and before vanilla damage, on both sides; only the server
        // branch below does anything.
        ItemStack held = player.getItemInHand(hand);
        if (level instanceof ServerLevel serverLevel && entity instanceof LivingEntity living) {
            // Bonus damage is dealt as a second hit on top of the vanilla attack. It lands first, so
            // the hurt invulnerability window it opens is cleared for the vanilla hit that follows.
            float bonus = 0.0F; if (held.is(BUBBLEGUM_SWORD)) bonus = sugar(held) ? 8.0F : 6.0F; else if (held.is(BUBBLEGUM_MACE)) bonus = sugar(held) ? 7.0F : 5.0F; else if (held.is(BUBBLEGUM_AXE)) bonus = sugar(held) ? 5.0F : 3.0F;
            if (bonus > 0.0F) { living.hurtServer(serverLevel, serverLevel.damageSources().playerAttack(player), bonus); living.invulnerableTime = 0; serverLevel.sendParticles(ParticleTypes.CRIT, living.getX(), living.getY() + living.getBbHeight() * 0.65, living.getZ(), 18, 0.35, 0.25, 0.35, 0.08); }
            // 15% of hits from a Sticky item give Slowness VII for 50 ticks and zero the target's
            // horizontal velocity, keeping its vertical velocity.
            if (chewed(held) && player.getRandom().nextFloat() < 0.15F) { living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 50, 6), player); living.setDeltaMovement(0.0, living.getDeltaMovement().y, 0.0); serverLevel.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, BUBBLEGUM), living.getX(), living.getY() + 1.0, living.getZ(), 25, 0.4, 0.2, 0.4, 0.05); }
        }
        return InteractionResult.PASS;
    }

    /**
     * Re-evaluated every tick: the rod in either hand adds 1.5 to block and entity reach, for
     * example 4.5 to 6.0 and 3.0 to 4.5, and the modifier is transient so it is never saved with
     * the player.
     */
    static void reach(ServerPlayer player) { boolean enabled = rod(player.getMainHandItem()) || rod(player.getOffhandItem()); updateReachModifier(player.getAttribute(Attributes.BLOCK_INTERACTION_RANGE), enabled); updateReachModifier(player.getAttribute(Attributes.ENTITY_INTERACTION_RANGE), enabled); }
    static void updateReachModifier(AttributeInstance attribute, boolean enabled) { if (attribute == null) return; attribute.removeModifier(REACH_ID); if (enabled) attribute.addTransientModifier(new AttributeModifier(REACH_ID, 1.5, AttributeModifier.Operation.ADD_VALUE)); }
    /**
     * Only a pickaxe, axe or shovel with the rod trait records a window, which lasts 8 server
     * ticks from the mining tick; the hoe also reaches here through AbilityItem but is filtered
     * out.
     */
    static void rememberMinedSnap(ItemStack stack, Level level, BlockPos pos, LivingEntity owner) { if (level instanceof ServerLevel serverLevel && owner instanceof ServerPlayer player && rod(stack) && (stack.is(BUBBLEGUM_PICKAXE) || stack.is(BUBBLEGUM_AXE) || stack.is(BUBBLEGUM_SHOVEL))) MINED_SNAP_DROPS.put(player.getUUID(), new MinedSnap(pos.immutable(), serverLevel.getServer().getTickCount() + 8)); }
    /**
     * Until the deadline, each tick pulls every living item entity in the mined block's box
     * inflated by 1.5, a 4 × 4 × 4 cube. Inventory.add shrinks the copy by what fits, so an
     * emptied copy discards the entity and a remainder stays on the ground. Mined at tick 100, the
     * deadline is 108 and the entry is removed at tick 109.
     */
    static void snapMinedDrops(ServerPlayer player, int tick) { MinedSnap snap = MINED_SNAP_DROPS.get(player.getUUID()); if (snap == null) return; if (tick > snap.untilTick()) { MINED_SNAP_DROPS.remove(player.getUUID()); return; } for (ItemEntity item : player.level().getEntitiesOfClass(ItemEntity.class, new AABB(snap.pos()).inflate(1.5), Entity::isAlive)) { ItemStack copy = item.getItem().copy(); player.getInventory().add(copy); if (copy.isEmpty()) item.discard(); else item.setItem(copy); } }
    /**
     * Counts worn head, chest, leg and foot items that carry Snapback, giving 0 to 4.
     */
    public static int snapbackFallProtectionPieces(LivingEntity entity) { int count = 0; for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) if (stretchy(entity.getItemBySlot(slot))) count++; return count; }
    static void tickElytraDive(ServerPlayer player, int tick) {
        // The dive is cancelled without a bounce once the elytra is neither worn nor held in
        // either hand.
        ElytraDive dive = ELYTRA_DIVES.get(player.getUUID()); if (dive == null) return;
        if (!player.getItemBySlot(EquipmentSlot.CHEST).is(BUBBLEGUM_ELYTRA) && !player.getMainHandItem().is(BUBBLEGUM_ELYTRA) && !player.getOffhandItem().is(BUBBLEGUM_ELYTRA)) { ELYTRA_DIVES.remove(player.getUUID()); return; }
        // ground is the first free height above the highest motion-blocking block in the player's
        // column; fall distance is reset each tick so the dive itself deals no fall damage.
        player.fallDistance = 0.0; int ground = player.level().getHeight(Heightmap.Types.MOTION_BLOCKING, player.getBlockX(), player.getBlockZ()); double fallen = Math.max(0.0, dive.startY() - player.getY());
        // Diving goes on while airborne, more than 1.2 blocks above ground, and for at most 101
        // ticks.
        if (!player.onGround() && !(player.getY() <= ground + 1.2) && dive.ticks() <= 100) {
            // Downward speed grows by 0.075 per tick from 1.15 and caps at 3.05, reached at tick
            // 26; with Sugar Rush it grows by 0.095 and caps at 3.8, reached at tick 28.
            // Horizontal speed decays by 4% each tick.
            double speed = Math.min(dive.sugar() ? 3.8 : 3.05, 1.15 + dive.ticks() * (dive.sugar() ? 0.095 : 0.075)); player.setDeltaMovement(player.getDeltaMovement().x * 0.96, -speed, player.getDeltaMovement().z * 0.96); player.hurtMarked = true;
            if (player.level() instanceof ServerLevel serverLevel && tick % 2 == 0) serverLevel.sendParticles(ParticleTypes.BUBBLE, player.getX(), player.getY() + 1.0, player.getZ(), 18, 0.45, 0.35, 0.45, 0.06);
            // Records are immutable, so the tick count advances by storing a new one.
            ELYTRA_DIVES.put(player.getUUID(), new ElytraDive(dive.startY(), dive.sugar(), dive.ticks() + 1)); return;
        }
        // Bounce strength scales with the start height above ground so the rise roughly doubles it.
        double startAboveGround = Math.max(1.0, dive.startY() - ground); double targetRise = Math.max(2.0, startAboveGround * 2.0); double bounce = Math.sqrt(targetRise * 0.16) * (dive.sugar() ? 1.25 : 1.0);
        // Horizontal speed is cut to 55% and fall-flying restarts, so the player glides after the
        // bounce.
        player.setDeltaMovement(player.getDeltaMovement().x * 0.55, bounce, player.getDeltaMovement().z * 0.55); player.hurtMarked = true; player.fallDistance = 0.0; ELYTRA_DIVES.remove(player.getUUID()); player.startFallFlying();
        player.connection.send(new ClientboundSetActionBarTextPacket(Component.literal("Bubble Dive snapback: flight mode engaged!")));
        player.level().playSound(null, player.blockPosition(), SoundEvents.SLIME_BLOCK_FALL, SoundSource.PLAYERS, 1.0F, 1.25F);
        if (player.level() instanceof ServerLevel serverLevel) serverLevel.sendParticles(ParticleTypes.BUBBLE_POP, player.getX(), player.getY() + 0.3, player.getZ(), 120, 1.2, 0.35, 1.2, 0.16);
    }
    /**
     * Needs Snapback on all four worn slots and more than 2.5 blocks of fall; the fall is cleared
     * and turned into upward speed 0.35 + fall × 0.08, capped at 1.35, so a 5-block fall gives
     * 0.75 and 12.5 blocks or more gives 1.35.
     */
    static void bounce(ServerPlayer player) { boolean allStretchy = true; for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) allStretchy &= stretchy(player.getItemBySlot(slot)); if (allStretchy && player.fallDistance > 2.5) { double fall = player.fallDistance; player.fallDistance = 0.0; player.setDeltaMovement(player.getDeltaMovement().x, Math.min(1.35, 0.35 + fall * 0.08), player.getDeltaMovement().z); } }

    /**
     * A missing key counts as no match; part and dataBool both read from a copy and never change
     * the stack.
     */
    static boolean part(ItemStack stack, String key, String value) { return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString(key).orElse("").equals(value); }
    static boolean dataBool(ItemStack stack, String key) { return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean(key).orElse(false); }
    /**
     * Sugar Rush depends only on its flag; Sticky accepts the grip handle string or its flag.
     */
    static boolean sugar(ItemStack stack) { return dataBool(stack, TRAIT_SUGAR); } static boolean chewed(ItemStack stack) { return part(stack, HANDLE_KEY, CHEWED_GRIP_ID) || dataBool(stack, TRAIT_STICKY); }
    /**
     * Elastic and Snapback likewise accept a part string or a flag, so either source turns the
     * trait on.
     */
    static boolean rod(ItemStack stack) { return part(stack, HANDLE_KEY, ROD_ID) || dataBool(stack, TRAIT_ELASTIC); } static boolean stretchy(ItemStack stack) { return part(stack, BINDING_KEY, BINDING_ID) || dataBool(stack, TRAIT_SNAPBACK); }
    /**
     * Changes the given stack in place and returns it, setting the assembled flag, the head string
     * and the given handle and binding strings.
     */
    static ItemStack mark(ItemStack stack, String handle, String binding) { CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag(); tag.putBoolean(PRESS_ASSEMBLED_KEY, true); tag.putString(HEAD_KEY, HEAD_ITEM_ID); tag.putString(HANDLE_KEY, handle); tag.putString(BINDING_KEY, binding); stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag)); return stack; }
    /**
     * Marks freshly pressed gear as assembled with the head string and the item's native trait
     * name, but with no trait flags.
     */
    static ItemStack markBase(ItemStack stack) { CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag(); tag.putBoolean(PRESS_ASSEMBLED_KEY, true); tag.putString(HEAD_KEY, HEAD_ITEM_ID); tag.putString(NATIVE_TRAIT, nativeTrait(stack.getItem())); stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag)); return stack; }
    /**
     * An entry stays only while a living entity with that UUID is found in some level and its
     * deadline is still ahead; dead, unloaded or expired entries are removed. Every level is
     * searched for each entry on every tick.
     */
    static void tickVisualBubbles(MinecraftServer server, int tick) { VISUAL_BUBBLES.entrySet().removeIf(entry -> { for (ServerLevel level : server.getAllLevels()) { Entity entity = level.getEntity(entry.getKey()); if (entity instanceof LivingEntity living && tick < entry.getValue()) { level.sendParticles(ParticleTypes.BUBBLE, living.getX(), living.getY() + 1.0, living.getZ(), 8, 0.4, 0.3, 0.4, 0.02); return false; } } return true; }); }

    /**
     * Builds the same menu with the table's real position as the UseBlockCallback does.
     */
    static void openPress(Player player, Level level, BlockPos pos) { if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) serverPlayer.openMenu(new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new BubblegumUpgradeMenu(containerId, inventory, ContainerLevelAccess.create(level, pos)), Component.translatable("container.bubblegum-arsenal-fpskmw4i.bubblegum_upgrade"))); }
    /**
     * Prints only for assembled stacks; a missing native name falls back to one computed from the
     * item. A stack with Sticky and Elastic but no Sugar Rush reads "Applied traits: native,
     * Sticky Situation, Elastic Extension".
     */
    static void traits(ItemStack stack, Consumer<Component> tooltip) { CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag(); if (tag.getBoolean(PRESS_ASSEMBLED_KEY).orElse(false)) { String nativeName = tag.getString(NATIVE_TRAIT).orElse(nativeTrait(stack.getItem())); tooltip.accept(Component.literal("Native trait: " + nativeName).withStyle(ChatFormatting.AQUA)); tooltip.accept(Component.literal("Applied traits: " + (sugar(stack) ? "Sugar Rush" : "native") + (chewed(stack) ? ", Sticky Situation" : "") + (stretchy(stack) ? ", Snapback" : "") + (rod(stack) ? ", Elastic Extension" : "")).withStyle(ChatFormatting.AQUA)); if (stack.is(BUBBLEGUM_HELMET) || stack.is(BUBBLEGUM_CHESTPLATE) || stack.is(BUBBLEGUM_LEGGINGS) || stack.is(BUBBLEGUM_BOOTS)) tooltip.accept(Component.literal("Snapback reduces fall/crash damage by 20% per armor piece, capped at 80% so damage remains.").withStyle(ChatFormatting.GRAY)); } }
    /**
     * True for the eleven bubblegum items that can take traits: six tools, four armor pieces and
     * the elytra.
     */
    static boolean isBubblegumGear(ItemStack stack) { return stack.is(BUBBLEGUM_SWORD) || stack.is(BUBBLEGUM_MACE) || stack.is(BUBBLEGUM_PICKAXE) || stack.is(BUBBLEGUM_AXE) || stack.is(BUBBLEGUM_SHOVEL) || stack.is(BUBBLEGUM_HOE) || stack.is(BUBBLEGUM_HELMET) || stack.is(BUBBLEGUM_CHESTPLATE) || stack.is(BUBBLEGUM_LEGGINGS) || stack.is(BUBBLEGUM_BOOTS) || stack.is(BUBBLEGUM_ELYTRA); }
    /**
     * Any other item falls through to "Sugar Rush".
     */
    static String nativeTrait(Item item) { if (item == BUBBLEGUM_SWORD) return "Gum Whip Duelist"; if (item == BUBBLEGUM_MACE) return "Popping Shockwave"; if (item == BUBBLEGUM_PICKAXE) return "Quarry Pop"; if (item == BUBBLEGUM_AXE) return "Taffy Cleaver"; if (item == BUBBLEGUM_SHOVEL) return "Gumbounce Trail"; if (item == BUBBLEGUM_HOE) return "Sweet Harvest"; if (item == BUBBLEGUM_HELMET) return "Crystal-Clear Bubble Vision"; if (item == BUBBLEGUM_CHESTPLATE) return "Candy Guard"; if (item == BUBBLEGUM_LEGGINGS) return "Sugar Stride"; if (item == BUBBLEGUM_BOOTS) return "Springy Sole"; if (item == BUBBLEGUM_ELYTRA) return "Bubble-Jet Wings"; return "Sugar Rush"; }
    /**
     * Returns EMPTY when the gear is not bubblegum gear, the catalyst is not a part item, or that
     * trait is already on, so a trait is never applied twice. Unassembled gear gets base markings
     * first. The tag is a copy and the result a new one-item stack, so the preview in the output
     * slot never changes the input gear.
     */
    static ItemStack applyTrait(ItemStack gear, ItemStack trait) { if (!isBubblegumGear(gear)) return ItemStack.EMPTY; CompoundTag tag = gear.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag(); if (!tag.getBoolean(PRESS_ASSEMBLED_KEY).orElse(false)) { tag.putBoolean(PRESS_ASSEMBLED_KEY, true); tag.putString(HEAD_KEY, HEAD_ITEM_ID); tag.putString(NATIVE_TRAIT, nativeTrait(gear.getItem())); } if (trait.is(NETHERITE_BUBBLEGUM_HEAD)) { if (tag.getBoolean(TRAIT_SUGAR).orElse(false)) return ItemStack.EMPTY; tag.putBoolean(TRAIT_SUGAR, true); tag.putString(HEAD_KEY, HEAD_ITEM_ID); } else if (trait.is(CHEWED_GUM_GRIP)) { if (tag.getBoolean(TRAIT_STICKY).orElse(false)) return ItemStack.EMPTY; tag.putBoolean(TRAIT_STICKY, true); tag.putString(HANDLE_KEY, CHEWED_GRIP_ID); } else if (trait.is(HARDENED_GUM_COATED_DIAMOND_ROD)) { if (tag.getBoolean(TRAIT_ELASTIC).orElse(false)) return ItemStack.EMPTY; tag.putBoolean(TRAIT_ELASTIC, true); tag.putString(HANDLE_KEY, ROD_ID); } else if (trait.is(STRETCHY_GUM_BINDING)) { if (tag.getBoolean(TRAIT_SNAPBACK).orElse(false)) return ItemStack.EMPTY; tag.putBoolean(TRAIT_SNAPBACK, true); tag.putString(BINDING_KEY, BINDING_ID); } else return ItemStack.EMPTY; ItemStack result = gear.copyWithCount(1); result.set(DataComponents.CUSTOM_DATA, CustomData.of(tag)); return result; }

    /**
     * Each payload record has no fields; StreamCodec.unit writes nothing and decodes to the given
     * instance, so the packet type alone is the message. This one goes to the client from
     * GuideItem.use.
     */
    public record OpenGuidePayload() implements CustomPacketPayload { public static final Type<OpenGuidePayload> TYPE = new Type<>(id("open_guide")); public static final StreamCodec<RegistryFriendlyByteBuf, OpenGuidePayload> CODEC = StreamCodec.unit(new OpenGuidePayload()); public Type<? extends CustomPacketPayload> type() { return TYPE; } }
    /**
     * Sent to the client after a Bubblegum Apple is eaten.
     */
    public record BlowBubblePayload() implements CustomPacketPayload { public static final Type<BlowBubblePayload> TYPE = new Type<>(id("blow_bubble")); public static final StreamCodec<RegistryFriendlyByteBuf, BlowBubblePayload> CODEC = StreamCodec.unit(new BlowBubblePayload()); public Type<? extends CustomPacketPayload> type() { return TYPE; } }
    /**
     * Sent by the client when the ability key is pressed; the receiver routes it to
     * activateHeldAbility.
     */
    public record ActivateAbilityPayload() implements CustomPacketPayload { public static final Type<ActivateAbilityPayload> TYPE = new Type<>(id("activate_ability")); public static final StreamCodec<RegistryFriendlyByteBuf, ActivateAbilityPayload> CODEC = StreamCodec.unit(new ActivateAbilityPayload()); public Type<? extends CustomPacketPayload> type() { return TYPE; } }
    public record ToggleArmorPayload() implements CustomPacketPayload { public static final Type<ToggleArmorPayload> TYPE = new Type<>(id("toggle_armor")); public static final StreamCodec<RegistryFriendlyByteBuf, ToggleArmorPayload> CODEC = StreamCodec.unit(new ToggleArmorPayload()); public Type<? extends CustomPacketPayload> type() { return TYPE; } }
    public record ToggleHelmetArmorPayload() implements CustomPacketPayload { public static final Type<ToggleHelmetArmorPayload> TYPE = new Type<>(id("toggle_helmet_armor")); public static final StreamCodec<RegistryFriendlyByteBuf, ToggleHelmetArmorPayload> CODEC = StreamCodec.unit(new ToggleHelmetArmorPayload()); public Type<? extends CustomPacketPayload> type() { return TYPE; } }
    public record ToggleChestArmorPayload() implements CustomPacketPayload { public static final Type<ToggleChestArmorPayload> TYPE = new Type<>(id("toggle_chest_armor")); public static final StreamCodec<RegistryFriendlyByteBuf, ToggleChestArmorPayload> CODEC = StreamCodec.unit(new ToggleChestArmorPayload()); public Type<? extends CustomPacketPayload> type() { return TYPE; } }
    public record ToggleLeggingsArmorPayload() implements CustomPacketPayload { public static final Type<ToggleLeggingsArmorPayload> TYPE = new Type<>(id("toggle_leggings_armor")); public static final StreamCodec<RegistryFriendlyByteBuf, ToggleLeggingsArmorPayload> CODEC = StreamCodec.unit(new ToggleLeggingsArmorPayload()); public Type<? extends CustomPacketPayload> type() { return TYPE; } }
    public record ToggleBootsArmorPayload() implements CustomPacketPayload { public static final Type<ToggleBootsArmorPayload> TYPE = new Type<>(id("toggle_boots_armor")); public static final StreamCodec<RegistryFriendlyByteBuf, ToggleBootsArmorPayload> CODEC = StreamCodec.unit(new ToggleBootsArmorPayload()); public Type<? extends CustomPacketPayload> type() { return TYPE; } }

    /**
     * pos is an immutable copy of the mined position, and untilTick is a server tick count
     * compared against the tick loop's counter.
     */
    record MinedSnap(BlockPos pos, int untilTick) { }
    /**
     * ticks counts dive ticks already run; sugar is copied from the stack when the dive starts, so
     * swapping items mid-dive does not change it.
     */
    record ElytraDive(double startY, boolean sugar, int ticks) { }

    /**
     * Implemented by the static ability methods through method references in the item fields; it
     * runs only on the server, after the cooldown check.
     */
    interface Ability { void run(ServerLevel level, ServerPlayer player, ItemStack stack, InteractionHand hand); }
    /**
     * activateHeldAbility finds held or worn items through this interface by instanceof.
     */
    interface AbilityHolder { InteractionResult activate(ItemStack stack, Level level, Player player, InteractionHand hand); String abilityName(); }

    /**
     * Both use paths open the press, whether or not the player holds an item.
     */
    static class BubblegumUpgradeBlock extends Block {
        BubblegumUpgradeBlock(Properties properties) { super(properties); }
        protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { openPress(player, level, pos); return InteractionResult.SUCCESS; }
        protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { openPress(player, level, pos); return InteractionResult.SUCCESS; }
    }

    /**
     * Hint lines come first in light purple, then the trait lines, which traits() adds only for
     * assembled stacks.
     */
    static class HintedItem extends Item { final List<String> hints; HintedItem(Properties properties, List<String> hints) { super(properties); this.hints = hints; } public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) { hints.forEach(line -> tooltip.accept(Component.literal(line).withStyle(ChatFormatting.LIGHT_PURPLE))); traits(stack, tooltip); } }
    /**
     * Only the server sends the open request; the client side still returns SUCCESS so the hand
     * swings.
     */
    static class GuideItem extends HintedItem { GuideItem(Properties properties) { super(properties, List.of("Right-click to open the Bubblegum Arsenal guide.")); } public InteractionResult use(Level level, Player player, InteractionHand hand) { if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) ServerPlayNetworking.send(serverPlayer, new OpenGuidePayload()); return InteractionResult.SUCCESS; } }
    /**
     * super.finishUsingItem handles eating and returns the remaining stack; the server then adds
     * Regeneration III for 240 ticks and Absorption II for 2400 ticks and tells the client to blow
     * a bubble.
     */
    static class BubblegumAppleItem extends Item { BubblegumAppleItem(Properties properties) { super(properties); } public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { ItemStack result = super.finishUsingItem(stack, level, entity); if (!level.isClientSide() && entity instanceof ServerPlayer player) { player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 240, 2)); player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 1)); ServerPlayNetworking.send(player, new BlowBubblePayload()); } return result; } }

    /**
     * mineBlock records the snap window before the normal durability handling. getDestroySpeed
     * multiplies the tool speed: a pickaxe at 10.5 on stone gives 13.125, or 15.225 with Sugar
     * Rush; the axe uses 1.15 and the shovel 1.1. Blocks outside a tool's tag keep the base speed
     * 1.0 and are scaled by the same factor.
     */
    static class AbilityItem extends Item implements AbilityHolder { final String name, hoverText; final int cost; final Ability ability; AbilityItem(Properties properties, String name, int cost, Ability ability, String hoverText) { super(properties); this.name=name; this.cost=cost; this.ability=ability; this.hoverText=hoverText; } public InteractionResult activate(ItemStack stack, Level level, Player player, InteractionHand hand) { return BubblegumArsenal.activate(name, cost, ability, stack, level, player, hand); } public String abilityName() { return name; } public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity owner) { BubblegumArsenal.rememberMinedSnap(stack, level, pos, owner); return super.mineBlock(stack, level, state, pos, owner); } public float getDestroySpeed(ItemStack stack, BlockState state) { float speed = super.getDestroySpeed(stack, state); if (stack.is(BUBBLEGUM_PICKAXE)) return speed * (sugar(stack) ? 1.45F : 1.25F); if (stack.is(BUBBLEGUM_AXE)) return speed * 1.15F; if (stack.is(BUBBLEGUM_SHOVEL)) return speed * 1.1F; return speed; } public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) { tooltip.accept(Component.literal(hoverText).withStyle(ChatFormatting.LIGHT_PURPLE)); traits(stack, tooltip); } }
    /**
     * Same key ability and tooltip as AbilityItem, but with no mining hooks since it extends
     * MaceItem.
     */
    static class AbilityMaceItem extends MaceItem implements AbilityHolder { final String name, hoverText; final int cost; final Ability ability; AbilityMaceItem(Properties properties, String name, int cost, Ability ability, String hoverText) { super(properties); this.name=name; this.cost=cost; this.ability=ability; this.hoverText=hoverText; } public InteractionResult activate(ItemStack stack, Level level, Player player, InteractionHand hand) { return BubblegumArsenal.activate(name, cost, ability, stack, level, player, hand); } public String abilityName() { return name; } public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) { tooltip.accept(Component.literal(hoverText).withStyle(ChatFormatting.LIGHT_PURPLE)); traits(stack, tooltip); } }
    /**
     * Right-click on blocks is handed to the vanilla netherite tool's useOn; the context still
     * holds the bubblegum stack, so it is the one that takes durability.
     */
    static class AbilityAxeItem extends AbilityItem { AbilityAxeItem(Properties properties, String name, int cost, Ability ability, String hoverText) { super(properties, name, cost, ability, hoverText); } public InteractionResult useOn(UseOnContext context) { return Items.NETHERITE_AXE.useOn(context); } }
    static class AbilityShovelItem extends AbilityItem { AbilityShovelItem(Properties properties, String name, int cost, Ability ability, String hoverText) { super(properties, name, cost, ability, hoverText); } public InteractionResult useOn(UseOnContext context) { return Items.NETHERITE_SHOVEL.useOn(context); } }
    static class AbilityHoeItem extends AbilityItem { AbilityHoeItem(Properties properties, String name, int cost, Ability ability, String hoverText) { super(properties, name, cost, ability, hoverText); } public InteractionResult useOn(UseOnContext context) { return Items.NETHERITE_HOE.useOn(context); } }
    /**
     * Only adds the tooltip; defense and equipping come from the properties built by armorProps.
     */
    static class BubblegumArmorItem extends Item { final String hoverText; BubblegumArmorItem(Properties properties, String hoverText) { super(properties); this.hoverText = hoverText; } public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) { tooltip.accept(Component.literal(hoverText).withStyle(ChatFormatting.LIGHT_PURPLE)); traits(stack, tooltip); } }

    /**
     * Two input slots and one output slot; slot indices are 0 for base, 1 for catalyst, 2 for
     * output, 3 to 29 for the main inventory and 30 to 38 for the hotbar.
     */
    public static class BubblegumUpgradeMenu extends AbstractContainerMenu {
        /**
         * Overriding setChanged routes every input change into slotsChanged, so the output preview
         * is recomputed whenever either input moves.
         */
        final SimpleContainer in = new SimpleContainer(2) {
            @Override
            public void setChanged() {
                super.setChanged();
                slotsChanged(this);
            }
        };
        final ResultContainer out = new ResultContainer();
        final ContainerLevelAccess access;

        /**
         * Used by the menu type's factory, which has no world position; stillValid then always
         * passes and removed() returns nothing.
         */
        public BubblegumUpgradeMenu(int containerId, Inventory inventory) { this(containerId, inventory, ContainerLevelAccess.NULL); }
        public BubblegumUpgradeMenu(int containerId, Inventory inventory, ContainerLevelAccess levelAccess) {
            super(BUBBLEGUM_UPGRADE_MENU, containerId);
            access = levelAccess;
            addSlot(new Slot(in, 0, 44, 47));
            addSlot(new Slot(in, 1, 80, 47));
            // The output slot rejects placement; taking from it consumes one item from each input
            // and recomputes the preview, so pressing with a stack of parts uses one part per
            // result.
            addSlot(new Slot(out, 0, 134, 47) {
                public boolean mayPlace(ItemStack stack) { return false; }
                public void onTake(Player player, ItemStack stack) {
                    for (int i = 0; i < 2; i++) in.removeItem(i, 1);
                    slotsChanged(in);
                    super.onTake(player, stack);
                }
            });
            // Rows map to inventory indices 9 to 35, and the hotbar row below to 0 to 8.
            for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
            for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c, 8 + c * 18, 142));
            // Computes the preview once so the output matches the empty inputs from the start.
            slotsChanged(in);
        }
        /**
         * Closes the menu once the player is out of range of a table block; with NULL access it
         * always passes.
         */
        public boolean stillValid(Player player) { return stillValid(access, player, BUBBLEGUM_UPGRADE_TABLE); }
        /**
         * Recomputes the output from both inputs and pushes the change to the client.
         */
        public void slotsChanged(Container container) { out.setItem(0, assemble(in.getItem(0), in.getItem(1))); broadcastChanges(); }
        public ItemStack quickMoveStack(Player player, int index) {
            Slot slot = slots.get(index); if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;
            ItemStack stack = slot.getItem(); ItemStack copy = stack.copy();
            // Shift-clicking the output moves it into slots 3 to 38 starting from the end, then
            // runs onTake so the inputs are consumed exactly as with a normal take.
            if (index == 2) { if (!moveItemStackTo(stack, 3, 39, true)) return ItemStack.EMPTY; slot.onTake(player, stack); }
            else if (index < 2) { if (!moveItemStackTo(stack, 3, 39, false)) return ItemStack.EMPTY; }
            else {
                // Part items and Netherite Bubblegum go to the catalyst slot, and everything else
                // goes to the base slot.
                boolean trait = stack.is(NETHERITE_BUBBLEGUM_HEAD) || stack.is(CHEWED_GUM_GRIP) || stack.is(HARDENED_GUM_COATED_DIAMOND_ROD) || stack.is(STRETCHY_GUM_BINDING) || stack.is(NETHERITE_BUBBLEGUM);
                if (trait) { if (!moveItemStackTo(stack, 1, 2, false)) return ItemStack.EMPTY; }
                else if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
            }
            // A drained slot is cleared through setByPlayer; otherwise setChanged syncs the
            // partial move. The returned copy is the stack as it was before the move.
            if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged(); return copy;
        }
        /**
         * Returns the input items to the player when the menu closes; NULL access runs nothing, so
         * only the server side with a real position gives items back.
         */
        public void removed(Player player) { super.removed(player); access.execute((level, pos) -> clearContainer(player, in)); }
        /**
         * Accepts either slot order. Netherite gear with Netherite Bubblegum becomes a new
         * bubblegum stack with base marks, so the old stack's damage, enchantments and data are
         * not carried over; otherwise a part is applied to existing bubblegum gear; anything else
         * gives EMPTY.
         */
        static ItemStack assemble(ItemStack base, ItemStack catalyst) {
            Item mapped = map(base.getItem()); if (mapped != null && catalyst.is(NETHERITE_BUBBLEGUM)) return markBase(new ItemStack(mapped));
            mapped = map(catalyst.getItem()); if (mapped != null && base.is(NETHERITE_BUBBLEGUM)) return markBase(new ItemStack(mapped));
            ItemStack traited = applyTrait(base, catalyst); if (!traited.isEmpty()) return traited;
            traited = applyTrait(catalyst, base); if (!traited.isEmpty()) return traited;
            return ItemStack.EMPTY;
        }
        /**
         * True only for the four netherite armor pieces.
         */
        static boolean isArmorBase(ItemStack stack) { return stack.is(Items.NETHERITE_HELMET) || stack.is(Items.NETHERITE_CHESTPLATE) || stack.is(Items.NETHERITE_LEGGINGS) || stack.is(Items.NETHERITE_BOOTS); }
        /**
         * Maps the eleven vanilla items that can be pressed to their bubblegum versions, including
         * the plain mace and elytra; any other item gives null, which assemble treats as no match.
         */
        static Item map(Item item) {
            if (item == Items.NETHERITE_SWORD) return BUBBLEGUM_SWORD; if (item == Items.MACE) return BUBBLEGUM_MACE; if (item == Items.NETHERITE_PICKAXE) return BUBBLEGUM_PICKAXE; if (item == Items.NETHERITE_AXE) return BUBBLEGUM_AXE; if (item == Items.NETHERITE_SHOVEL) return BUBBLEGUM_SHOVEL; if (item == Items.NETHERITE_HOE) return BUBBLEGUM_HOE;
            if (item == Items.NETHERITE_HELMET) return BUBBLEGUM_HELMET; if (item == Items.NETHERITE_CHESTPLATE) return BUBBLEGUM_CHESTPLATE; if (item == Items.NETHERITE_LEGGINGS) return BUBBLEGUM_LEGGINGS; if (item == Items.NETHERITE_BOOTS) return BUBBLEGUM_BOOTS; if (item == Items.ELYTRA) return BUBBLEGUM_ELYTRA; return null;
        }
    }
}
