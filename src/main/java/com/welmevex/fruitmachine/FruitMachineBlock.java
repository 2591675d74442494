/*
 * Defines a two-block-tall machine with a horizontal facing whose lower and upper halves are kept
 * in step: placement writes the upper half above, each half turns to air once its partner is gone,
 * and creative breaking of the upper half clears the lower. Redstone reaching either half sets
 * POWERED on both. A right-click on a powered machine opens a session in Sessions for the lower
 * half's position and this block's tier; unpowered, it only shows a message.
 */
package com.welmevex.fruitmachine;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A fruit machine. Two blocks tall; right-click opens a session.
 * Unpowered (redstone off) none of the machines can be used at all.
 */
public class FruitMachineBlock extends HorizontalDirectionalBlock {

    /**
     * HALF tells the two halves apart; POWERED is kept the same on both and also sets the light
     * level: 10 when powered, 0 when not (see ModRegistry).
     */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    // Inset by one pixel on each horizontal side.
    private static final VoxelShape SHAPE = Block.m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 16.0D, 15.0D);

    /**
     * Tier handed to Sessions.open on every use; ModRegistry passes each block its index in NAMES.
     */
    public final int tier;

    public FruitMachineBlock(BlockBehaviour.Properties properties, int tier) {
        super(properties);
        this.tier = tier;
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(HALF, DoubleBlockHalf.LOWER)
                .m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, HALF, POWERED);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        // Returning null refuses placement when the upper half has no room: y at or above the
        // level's limit less one, or the block above failing the check against this placement
        // context.
        if (pos.m_123342_() >= level.m_151558_() - 1 || !level.m_8055_(pos.m_7494_()).m_60629_(context)) {
            return null;
        }
        // Power is read at both cells, the same rule the neighbour handler uses, so a machine
        // placed beside a live signal starts powered.
        boolean powered = level.m_276867_(pos) || level.m_276867_(pos.m_7494_());
        return this.m_49966_()
                .m_61124_(f_54117_, context.m_8125_().m_122424_())
                .m_61124_(HALF, DoubleBlockHalf.LOWER)
                .m_61124_(POWERED, powered);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The upper half copies the placed state, facing and power included, with only HALF
        // changed; flag 3 updates neighbours and sends the change to clients.
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @SuppressWarnings("deprecation")
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState, LevelAccessor level, BlockPos pos, BlockPos facingPos) {
        DoubleBlockHalf half = state.m_61143_(HALF);
        // Only the partner's side is checked here: UP for the lower half, DOWN for the upper. If
        // that cell no longer holds this block with the opposite half, this half becomes air, so
        // breaking either half takes the other with it.
        if (facing.m_122434_() == Direction.Axis.Y
                && (half == DoubleBlockHalf.LOWER) == (facing == Direction.UP)) {
            return facingState.m_60713_(this) && facingState.m_61143_(HALF) != half
                    ? state
                    : Blocks.f_50016_.m_49966_();
        }
        // The lower half also becomes air when the block beneath changes and it is no longer
        // supported.
        if (half == DoubleBlockHalf.LOWER && facing == Direction.DOWN && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, facing, facingState, level, pos, facingPos);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Any state not marked UPPER is treated as the lower half and needs the block below to
        // pass the face check on its upward side.
        if (state.m_61143_(HALF) != DoubleBlockHalf.UPPER) {
            BlockPos below = pos.m_7495_();
            return level.m_8055_(below).m_60783_(level, below, Direction.UP);
        }
        BlockState below = level.m_8055_(pos.m_7495_());
        // The upper half stands only on this same block's lower half.
        return below.m_60713_(this) && below.m_61143_(HALF) == DoubleBlockHalf.LOWER;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Creative breaking should remove both halves immediately, like vanilla double-tall blocks.
        if (!level.f_46443_) {
            if (player.m_7500_()) {
                if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
                    BlockPos lower = pos.m_7495_();
                    BlockState lowerState = level.m_8055_(lower);
                    if (lowerState.m_60713_(state.m_60734_()) && lowerState.m_61143_(HALF) == DoubleBlockHalf.LOWER) {
                        // Flags 3 | 32 update neighbours and clients while suppressing drops from
                        // the lower half; event 2001 then plays its break effect for others
                        // nearby.
                        level.m_7731_(lower, Blocks.f_50016_.m_49966_(), 3 | 32);
                        level.m_5898_(player, 2001, lower, Block.m_49956_(lowerState));
                    }
                }
            } else {
                // Survival: drop the items here; playerDestroy is handed air, so it drops nothing more.
                m_49881_(state, level, pos, null, player, player.m_21205_());
            }
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        super.m_6240_(level, player, pos, Blocks.f_50016_.m_49966_(), blockEntity, tool);
    }

    /** React to redstone so the machine powers/unpowers mid-session. */
    @SuppressWarnings("deprecation")
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Power is decided only on the server; clients receive it through the block-state updates
        // below.
        if (level.f_46443_) {
            return;
        }
        // Either half may get the update, so the pair is found from the lower half; a signal at
        // the upper cell alone still powers both.
        BlockPos lower = state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? pos : pos.m_7495_();
        BlockPos upper = lower.m_7494_();
        boolean powered = level.m_276867_(lower) || level.m_276867_(upper);
        // Writes only on change, and only to cells that still hold this block; flag 2 sends to
        // clients without a further neighbour update, so these writes do not notify the neighbours
        // again.
        if (powered != state.m_61143_(POWERED)) {
            BlockState lowerState = level.m_8055_(lower);
            BlockState upperState = level.m_8055_(upper);
            if (lowerState.m_60713_(this)) {
                level.m_7731_(lower, lowerState.m_61124_(POWERED, powered), 2);
            }
            if (upperState.m_60713_(this)) {
                level.m_7731_(upper, upperState.m_61124_(POWERED, powered), 2);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; sessions are opened from the server side.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }
        if (!state.m_61143_(POWERED)) {
            player.m_5661_(Component.m_237115_("message.fruitmachine.unpowered"), true);
            // Consumed so the click goes no further even though no session opens.
            return InteractionResult.CONSUME;
        }
        // Sessions are keyed on the lower half's position whichever half was clicked, matching
        // what Sessions.valid checks later.
        BlockPos lower = state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? pos : pos.m_7495_();
        Sessions.open(serverPlayer, lower, tier);
        return InteractionResult.CONSUME;
    }
}
