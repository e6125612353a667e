/*
 * Each call builds a new one-element array holding ElementType.DEFAULT.
 */
package osrs;

/**
 * The element types.
 */
public class EnumRegistry {
   static ElementType[] values() {
      return new ElementType[]{ElementType.DEFAULT};
   }
}
