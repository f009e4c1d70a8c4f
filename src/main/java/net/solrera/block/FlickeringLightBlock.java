/*
 * A fluorescent light whose brightness is a 0 to 15 block-state property that starts at 15. The
 * block properties in Solrera read the property through getLightLevel, so other code dims or
 * restores the light only by writing LIGHT_LEVEL.
 */
package net.solrera.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class FlickeringLightBlock extends Block {
    public static final IntegerProperty LIGHT_LEVEL = IntegerProperty.create("light_level", 0, 15);
    
    public FlickeringLightBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(LIGHT_LEVEL, 15));
    }
    
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The property must be added here before the constructor's setValue call; a state that
        // lacks the property rejects setValue.
        builder.add(LIGHT_LEVEL);
    }
    
    public static int getLightLevel(BlockState state) {
        return state.getValue(LIGHT_LEVEL);
    }
}
