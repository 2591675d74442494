/*
 * Mod entry point: registers the blocks and items on the mod event bus, fills a creative tab, puts
 * the session listeners on the game event bus, and sets up the network channel during common
 * setup.
 */
package com.welmevex.fruitmachine;

import com.welmevex.fruitmachine.net.Net;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Slots on an in-world fruit machine block — reels, holds, nudges and a gamble.
 * Integrates with The Grumpy Banker for credits.
 */
@Mod(FruitMachineMod.MODID)
public class FruitMachineMod {

    public static final String MODID = "fruitmachine";
    public static final Logger LOGGER = LogUtils.getLogger();

    public FruitMachineMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModRegistry.register(modBus);
        modBus.addListener(this::commonSetup);
        modBus.addListener(ModRegistry::addToCreativeTab);
        MinecraftForge.EVENT_BUS.register(new Sessions.Events());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Run through enqueueWork so channel registration happens on the main thread rather than
        // the parallel setup thread.
        event.enqueueWork(Net::register);
    }
}
