package osrs;

/**
 * The destination markers shown on the map.
 */
public class DestinationMarkers {
   static MarkerList markers;
}
