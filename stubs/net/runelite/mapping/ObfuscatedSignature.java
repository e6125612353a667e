// Stand-in for the outside mapping annotation that records an obfuscated descriptor; no registry here serves it.
package net.runelite.mapping;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObfuscatedSignature {
   String signature();

   String garbageValue() default "";
}
