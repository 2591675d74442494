/*
 * Tests placing, powering and breaking the two-cell machine block, with a fresh server and a
 * player with no credits for each test. Each check reads block states back from the level, and the
 * server is stopped after every test.
 */
package com.welmevex.fruitmachine;

import static com.welmevex.fruitmachine.Play.MACHINE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.host.GameHost;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FruitMachineBlockTest {

    private final Play play = new Play(0);

    @AfterEach
    void stop() {
        GameHost.stopServer(play.server);
    }

    /**
     * True when the cell holds Blocks.f_50016_, as a cell does once the machine is refused or
     * removed.
     */
    private boolean air(BlockPos pos) {
        return play.at(pos).m_60713_(Blocks.f_50016_);
    }

    @Test
    void noRoomForTheUpperHalfRefusesPlacement() {
        // One below the level's m_151558_() value: the test expects no room there for the second
        // cell, so placement fails and the spot is left unchanged.
        BlockPos top = new BlockPos(0, play.level.m_151558_() - 1, 2);
        assertFalse(play.place(0, top));
        assertTrue(air(top));
        // Stone at MACHINE.m_7494_() must refuse placement even at a spot that otherwise has room.
        play.level.m_7731_(MACHINE.m_7494_(), Blocks.STONE.m_49966_(), 3);
        assertFalse(play.place(0, MACHINE));
        assertTrue(air(MACHINE));
    }

    @Test
    void aSignalBesideTheUpperHalfPowersBoth() {
        play.place(3, MACHINE);
        assertFalse(play.at(MACHINE).m_61143_(FruitMachineBlock.POWERED));
        // A signal beside only the second cell must still set POWERED on both cells.
        play.power(MACHINE.m_7494_(), true);
        assertTrue(play.at(MACHINE).m_61143_(FruitMachineBlock.POWERED));
        assertTrue(play.at(MACHINE.m_7494_()).m_61143_(FruitMachineBlock.POWERED));
    }

    @Test
    void aLowerHalfThatLosesItsSupportTakesTheUpperWithIt() {
        BlockPos support = new BlockPos(0, 4, 2);
        // The machine stands on stone; removing that support must clear both cells and drop
        // exactly one tier-1 item, not one for each cell.
        play.level.m_7731_(support, Blocks.STONE.m_49966_(), 3);
        play.place(1, support.m_7494_());
        play.level.m_7731_(support, Blocks.f_50016_.m_49966_(), 3);
        assertTrue(air(support.m_7494_()));
        assertTrue(air(support.m_7494_().m_7494_()));
        assertEquals(List.of(ModRegistry.MACHINE_ITEMS[1].get()), GameHost.droppedItems(play.level));
    }

    @Test
    void creativeBreakingTheUpperHalfRemovesTheLowerWithoutDrops() {
        play.place(0, MACHINE);
        // Taken before breaking, because both cells are gone afterwards and the expected event
        // carries this state's id.
        BlockState lower = play.at(MACHINE);
        play.player.setCreative(true);
        GameHost.breakBlock(play.player, MACHINE.m_7494_());
        assertTrue(air(MACHINE));
        assertTrue(air(MACHINE.m_7494_()));
        // A creative break drops nothing, yet the level still records event 2001 at MACHINE for
        // the lower cell's state.
        assertTrue(play.level.drops().isEmpty());
        assertTrue(play.level.events().contains(new Level.Event(2001, MACHINE, Block.m_49956_(lower))));
    }
}
