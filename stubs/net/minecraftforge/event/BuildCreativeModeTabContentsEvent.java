// Stand-in for Forge's BuildCreativeModeTabContentsEvent: posted for each tab; the host keeps what is accepted.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {

    private final ResourceKey<?> tab;
    private final List<Item> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<?> tab) {
        this.tab = tab;
    }

    public ResourceKey<?> getTabKey() {
        return tab;
    }

    /**
     * Keeps a plain Item, while Forge's event stores each entry as an item stack with its tab
     * visibility.
     */
    public void accept(Supplier<? extends Item> item) {
        entries.add(item.get());
    }

    public List<Item> getEntries() {
        return entries;
    }
}
