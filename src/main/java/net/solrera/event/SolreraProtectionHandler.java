/*
 * Cancels every player block break and every entity-caused block placement in the level_0
 * dimension, so the generated layout stays as it is; other dimensions are left alone.
 */
package net.solrera.event;

import net.solrera.Solrera;
import net.solrera.worldgen.dimension.ModDimensions;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = Solrera.MODID)
public class SolreraProtectionHandler {
    
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only protect in Solrera level 0
        if (!event.getPlayer().level().dimension().equals(ModDimensions.LEVEL_0_LEVEL_KEY)) {
            return;
        }
        
        // Cancel block breaking
        event.setCanceled(true);
    }
    
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // A placement event can have no entity. Such placements pass without being cancelled, even
        // inside level_0.
        if (event.getEntity() == null) {
            return;
        }
        
        // Only protect in Solrera level 0
        if (!event.getEntity().level().dimension().equals(ModDimensions.LEVEL_0_LEVEL_KEY)) {
            return;
        }
        
        // Cancel block placing
        event.setCanceled(true);
    }
}
