/*
 * Creates the mod's one network channel and registers its two message types, each with its
 * encoder, decoder and handler; register must run before CHANNEL is used.
 */
package com.welmevex.fruitmachine.net;

import com.welmevex.fruitmachine.FruitMachineMod;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel: actions go client to server, states server to client.
 */
public final class Net {

    /**
     * Both acceptance checks compare a peer's version to this, so only a peer that also reports
     * "1" connects.
     */
    private static final String PROTOCOL = "1";

    /** Made in common setup; null until then. */
    public static SimpleChannel CHANNEL;

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(FruitMachineMod.MODID, "main"),
                () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
        // Discriminators 0 and 1 tag each message on the wire, so both ends must register the same
        // number for each type.
        CHANNEL.registerMessage(0, ActionPacket.class, ActionPacket::encode, ActionPacket::decode,
                ActionPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, StatePacket.class, StatePacket::encode, StatePacket::decode,
                StatePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    private Net() {
    }
}
