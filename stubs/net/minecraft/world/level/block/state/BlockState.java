// Stand-in for Minecraft's BlockState: a block with one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;

public class BlockState {

    /** Every state made, so that each has a number. */
    static final List<BlockState> ALL = new ArrayList<>();

    private final Block block;
    private final StateDefinition<?, ?> definition;
    private final Map<Property<?>, Comparable<?>> values;
    private final int id;

    BlockState(Block block, StateDefinition<?, ?> definition, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.definition = definition;
        this.values = values;
        synchronized (ALL) {
            this.id = ALL.size();
            ALL.add(this);
        }
    }

    public int id() {
        return id;
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) value;
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return definition.state(changed);
    }

    /** is */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** canBeReplaced */
    public boolean m_60629_(BlockPlaceContext context) {
        // Only air is replaceable here; Minecraft also lets blocks such as tall grass and water be
        // replaced.
        return block == Blocks.f_50016_;
    }

    /** canSurvive */
    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return block.m_7898_(this, level, pos);
    }

    /** isFaceSturdy: a full solid block is sturdy on every face. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Ignores the face and uses the whole shape, whereas Minecraft checks that face alone, so
        // a bottom slab is sturdy on its underside there but not here.
        return block.m_5940_(this, level, pos, CollisionContext.EMPTY).isFullCube();
    }

    public int lightEmission() {
        return block.properties().lightEmission(this);
    }

    @Override
    public String toString() {
        return "Block{" + block + "}" + values;
    }
}
