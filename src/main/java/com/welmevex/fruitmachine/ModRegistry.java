/*
 * Declares the four machine tiers as deferred registrations, one block and one block item per
 * entry in NAMES, and offers hooks that attach both registers to the mod bus and list the items in
 * a creative tab.
 */
package com.welmevex.fruitmachine;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRegistry {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, FruitMachineMod.MODID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, FruitMachineMod.MODID);

    /**
     * The array index is the tier, from 0 (bronze) to 3 (mega). MACHINES, MACHINE_ITEMS and the
     * loop bound take their size from it.
     */
    public static final String[] NAMES = {
            "fruit_machine_bronze", "fruit_machine_silver", "fruit_machine_gold", "fruit_machine_mega"
    };

    /**
     * Java cannot create generic arrays directly, so a raw array is used with the unchecked
     * warning suppressed.
     */
    @SuppressWarnings("unchecked")
    public static final RegistryObject<Block>[] MACHINES = new RegistryObject[NAMES.length];
    @SuppressWarnings("unchecked")
    public static final RegistryObject<Item>[] MACHINE_ITEMS = new RegistryObject[NAMES.length];

    static {
        for (int i = 0; i < NAMES.length; i++) {
            // A fresh final copy of i is needed for the lambda, which runs later at registration,
            // after the loop has finished.
            final int tier = i;
            // Each block's light level follows POWERED, 10 or 0, and its tier is the loop index,
            // so bronze is 0 and mega is 3.
            MACHINES[i] = BLOCKS.register(NAMES[i], () -> new FruitMachineBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283913_)
                            .m_60913_(3.5F, 6.0F)
                            .m_60918_(SoundType.f_56743_)
                            .m_60955_()
                            .m_60953_(state -> state.m_61143_(FruitMachineBlock.POWERED) ? 10 : 0),
                    tier));
            // Captured into a local so the item supplier resolves the block lazily with get(),
            // once the block itself is registered.
            RegistryObject<Block> block = MACHINES[i];
            MACHINE_ITEMS[i] = ITEMS.register(NAMES[i], () -> new BlockItem(block.get(), new Item.Properties()));
        }
    }

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
    }

    public static void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Only this one tab key receives the items; events for every other tab pass through
        // untouched.
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            for (RegistryObject<Item> item : MACHINE_ITEMS) {
                event.accept(item);
            }
        }
    }

    private ModRegistry() {
    }
}
