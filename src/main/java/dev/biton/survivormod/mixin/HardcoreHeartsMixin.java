package dev.biton.survivormod.mixin;

import dev.biton.survivormod.State;

import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Forces the client level properties' isHardcore() to return true while the mod is active
 * and the "hc" setting is enabled.
 */
@Mixin(class_638.class_5271.class)
public class HardcoreHeartsMixin {

    /**
     * Runs at HEAD; setting a return value cancels the original method, otherwise vanilla logic
     * runs unchanged.
     */
    @Inject(method = "isHardcore", at = @At("HEAD"), cancellable = true)
    private void bitonHardcore(CallbackInfoReturnable<Boolean> cir) {
        // An unset "hc" counts as false, so only an explicit setting forces hardcore.
        if (State.active && State.bool("hc", false)) cir.setReturnValue(true);
    }
}
