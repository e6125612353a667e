package osrs;

/**
 * A setting whose value the settings packet carries.
 */
public class BuildInfo {
   static BuildInfo current = new BuildInfo(0);
   final int value;

   BuildInfo(int value) {
      this.value = value;
   }
}
