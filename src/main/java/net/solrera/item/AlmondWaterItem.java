/*
 * An item that is drunk rather than eaten. A right click starts using it, and after 32 ticks of
 * use finishUsingItem runs on each side. Only the client side calls SanityHandler, and both sides
 * take one from the stack.
 */
package net.solrera.item;

import net.solrera.sanity.SanityHandler;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Drinkable almond water: finishing a drink restores sanity, which lives on the client.
 */
public class AlmondWaterItem extends Item {
    /**
     * This is the number of ticks use must be held before finishUsingItem runs. It is returned by
     * getUseDuration, so changing it changes how long a drink takes.
     */
    private static final int DRINK_DURATION = 32;
    private static final float SANITY_RESTORED = 25.0f;

    public AlmondWaterItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return DRINK_DURATION;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Nothing is checked before use starts, so every right click begins the drink. consume
        // marks the click as handled and hands back the held stack.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Sanity is kept by the client handler only, so the server side just consumes the bottle.
        if (level.isClientSide()) {
            SanityHandler.restoreSanity(entity.getUUID(), SANITY_RESTORED);
        }
        // consume(1, entity) shrinks the stack by one unless the entity has infinite materials, as
        // in creative. The same stack object is returned, now one smaller.
        stack.consume(1, entity);
        return stack;
    }
}
