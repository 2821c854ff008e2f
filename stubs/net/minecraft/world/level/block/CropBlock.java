// Stand-in for Minecraft's net.minecraft.world.level.block.CropBlock: bonemeal grows it one age stage.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class CropBlock extends Block implements BonemealableBlock {
    public static final int MAX_AGE = 7;
    public CropBlock(Properties properties) { super(properties); }
    /**
     * Grows one stage; the game's crops grow 2 to 5 stages per bonemeal.
     */
    @Override public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { level.setBlock(pos, new BlockState(this, Math.min(MAX_AGE, state.age() + 1))); }
}
