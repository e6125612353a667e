package osrs;

import java.util.HashMap;

/**
 * The sounds that may play for each key.
 */
public class SoundMap {
   HashMap spawnsByKey = new HashMap();
}
