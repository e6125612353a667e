package osrs;

/**
 * The garbage collector sample baselines and the marker source.
 */
public class class45 {
   static long field280;
   static long field288;
   static MarkerSource field289 = new MarkerSource();
}
