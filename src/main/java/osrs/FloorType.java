package osrs;

/**
 * A floor type of a 128-slot block: its curves and rates; amplitudeRate holds its value encoded.
 */
public class FloorType {
   byte[] curve;
   byte[] offsetCurve;
   int depth;
   int curveRate;
   int offsetRate;
   int depthRate;
   int amplitude;
   int amplitudeRate;
   int amplitudeDelay;
}
