// Stand-in for Minecraft's net.minecraft.world.food.Foods.
package net.minecraft.world.food;

public class Foods {
    public static final FoodProperties COOKIE = new FoodProperties(2, 0.4F, false);
    public static final FoodProperties GOLDEN_APPLE = new FoodProperties(4, 9.6F, true);
}
