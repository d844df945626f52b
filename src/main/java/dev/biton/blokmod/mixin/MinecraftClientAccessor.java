/*
 * Mixin accessor that lets callers write class_310's itemUseCooldown field.
 */
package dev.biton.blokmod.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_310.class)
public interface MinecraftClientAccessor {
    /**
     * One int parameter and void return make Mixin generate a setter.
     */
    @Accessor("itemUseCooldown")
    void biton$setItemUseCooldown(int cooldown);
}
