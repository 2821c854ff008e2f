// Stand-in for Minecraft's net.minecraft.util.valueproviders.UniformInt.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public record UniformInt(int min, int max) {
    public static UniformInt of(int min, int max) { return new UniformInt(min, max); }
    /**
     * Takes the roll from one nextFloat, not the game's inclusive integer draw; 0.5 over 2..6
     * gives 2 + (int) 2.5 = 4.
     */
    public int sample(RandomSource random) { return Math.min(max, min + (int) (random.nextFloat() * (max - min + 1))); }
}
