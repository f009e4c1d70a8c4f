// Stand-in for Minecraft's vanilla items that the supply crates hold.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item BREAD = registerItem("bread", new Item(new Item.Properties()));
    public static final Item TORCH = registerItem("torch", new Item(new Item.Properties()));
    public static final Item GOLDEN_APPLE = registerItem("golden_apple", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item COMPASS = registerItem("compass", new Item(new Item.Properties()));
    /**
     * UNCOMMON here, while Minecraft gives the enchanted golden apple EPIC rarity.
     */
    public static final Item ENCHANTED_GOLDEN_APPLE = registerItem("enchanted_golden_apple", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));

    private static Item registerItem(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
