// Stand-in for Forge's IEventBus: only what the mod calls, and post for the host.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** Each @SubscribeEvent method of the object gets posted events of its parameter's type or a subtype. */
    void register(Object target);

    /** The listener gets posted events of its type argument or a subtype. */
    <T extends Event> void addListener(Consumer<T> listener);

    void post(Event event);
}
