package osrs;

/**
 * A sound that may play, with its weight, range, loops and volume.
 */
public class SoundSpawn {
   int weight;
   int range;
   int soundId;
   int loops;
   int volume;
}
