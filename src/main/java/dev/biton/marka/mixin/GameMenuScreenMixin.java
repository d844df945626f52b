package dev.biton.marka.mixin;

import dev.biton.marka.MarkaClient;
import dev.biton.marka.PauseLogo;

import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_7842;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_433.class)
abstract class GameMenuScreenMixin {

    @Shadow @Final private boolean field_19319;

    /** Hides the vanilla menu title whenever {@code MarkaClient.gameName()} is set,
     *  so the logo drawn in render() takes its place. With no game name the title
     *  stays as it is. */
    @Inject(method = "init", at = @At("TAIL"))
    private void bitonMarka$hideTitle(CallbackInfo ci) {
        // At init's TAIL, every widget has already been added, so the scan below sees them all.
        if (MarkaClient.gameName() == null) return;

        // Casting through Object is needed because the mixin class is not declared as a subtype of
        // the target screen; at runtime this is that screen.
        for (class_364 e : ((class_437) (Object) this).method_25396()) {
            if (e instanceof class_7842 t) {
                // Text widgets on this screen are the title; make them invisible.
                t.field_22764 = false;
            }
        }
    }

    /**
     * Injecting at TAIL draws the logo after all vanilla rendering, so it lands on top.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void bitonMarka$render(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (field_19319) PauseLogo.render(ctx, (class_437) (Object) this);
    }
}
