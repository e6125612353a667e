// Stand-in for the outside mapping annotation that records a field's getter multiplier; no registry here serves it.
package net.runelite.mapping;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObfuscatedGetter {
   int intValue();
}
