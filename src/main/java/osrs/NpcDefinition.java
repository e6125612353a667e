package osrs;

/**
 * An NPC definition.
 */
public class NpcDefinition {
   int id;
   int idleSequence = -1;
   int turnLeftSequence = -1;
   int turnRightSequence = -1;
   int walkSequence = -1;
   int walkBackSequence = -1;
   int walkLeftSequence = -1;
   int walkRightSequence = -1;
   int runSequence = -1;
   int runBackSequence = -1;
   int runLeftSequence = -1;
   int runRightSequence = -1;
   int crawlSequence = -1;
   int crawlBackSequence = -1;
   int crawlLeftSequence = -1;
   int crawlRightSequence = -1;
   short[] recolors;
   short[] retextures;
}
