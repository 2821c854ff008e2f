// Stand-in for the Mixin library's org.spongepowered.asm.mixin.injection.ModifyVariable annotation.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface ModifyVariable { String[] method(); At at(); boolean argsOnly() default false; }
