// Stand-in for Minecraft's SoundEvents: the note-block and button sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {

    public static final Holder<SoundEvent> f_12208_ = sound("block.note_block.basedrum");
    public static final Holder<SoundEvent> f_12209_ = sound("block.note_block.bass");
    public static final Holder<SoundEvent> f_12210_ = sound("block.note_block.bell");
    public static final Holder<SoundEvent> f_12211_ = sound("block.note_block.chime");
    public static final Holder<SoundEvent> f_12214_ = sound("block.note_block.harp");
    public static final Holder<SoundEvent> f_12215_ = sound("block.note_block.hat");
    public static final Holder<SoundEvent> f_12216_ = sound("block.note_block.pling");
    public static final Holder<SoundEvent> f_12490_ = sound("ui.button.click");

    /**
     * Makes an unregistered holder around a new event, where Minecraft's note-block and button
     * sounds are registered references.
     */
    private static Holder<SoundEvent> sound(String name) {
        SoundEvent event = new SoundEvent(new ResourceLocation(name));
        return () -> event;
    }

    private SoundEvents() {
    }
}
