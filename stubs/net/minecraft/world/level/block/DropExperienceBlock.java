// Stand-in for Minecraft's net.minecraft.world.level.block.DropExperienceBlock.
package net.minecraft.world.level.block;

import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.UniformInt;

public class DropExperienceBlock extends Block {
    private final UniformInt xpRange;
    public DropExperienceBlock(UniformInt xpRange, Properties properties) { super(properties); this.xpRange = xpRange; }
    @Override public int getExperience(RandomSource random) { return xpRange.sample(random); }
}
