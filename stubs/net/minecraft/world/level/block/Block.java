// Stand-in for Minecraft's net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    public Block(Properties properties) { super(properties); }
    public BlockState defaultBlockState() { return new BlockState(this, 0); }
    public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }
    /** Experience dropped when the block is mined with a correct tool. */
    public int getExperience(RandomSource random) { return 0; }
}
