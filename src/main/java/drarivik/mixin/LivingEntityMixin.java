/*
 * Rewrites the damage amount at the head of the server-side hurt method, before the rest of that
 * method reads it. Only fall and fly-into-wall damage is scaled; every other source passes through
 * unchanged.
 */
package drarivik.mixin;

import drarivik.BubblegumArsenal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Snapback cuts fall and fly-into-wall damage by 20% per worn Snapback armor piece, so at most
 * 80% with all four.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    @ModifyVariable(method = "hurtServer", at = @At("HEAD"), argsOnly = true)
    private float bubblegumArsenal$snapbackFallProtection(float amount, ServerLevel level, DamageSource source) {
        if (!source.is(DamageTypes.FALL) && !source.is(DamageTypes.FLY_INTO_WALL)) return amount;
        // The multiplier is 1 − 0.2 × pieces. For example, 10 damage with three counted pieces
        // becomes 10 × 0.4 = 4.
        return amount * (1.0F - 0.2F * BubblegumArsenal.snapbackFallProtectionPieces((LivingEntity) (Object) this));
    }
}
