package osrs;

/**
 * The destination markers shown on the map, and the entities they are made from.
 */
public class DestinationMarkers {
   static MarkerList markers;
   static MarkerSource source = new MarkerSource();
}
