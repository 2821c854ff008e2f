// Stand-in for Minecraft's net.minecraft.util.RandomSource; a test may hand an entity its own source to pick a roll.
package net.minecraft.util;

import java.util.Random;

@FunctionalInterface
public interface RandomSource {
    float nextFloat();
    static RandomSource create() { Random random = new Random(); return random::nextFloat; }
}
