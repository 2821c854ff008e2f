// Stand-in for the Mixin library's org.spongepowered.asm.mixin.injection.At annotation.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface At { String value(); }
