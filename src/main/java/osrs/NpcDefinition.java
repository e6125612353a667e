package osrs;

/**
 * An NPC definition.
 */
public class NpcDefinition {
   // turnLeft, walk, run, crawl and crawlBack sequences are encoded: applyUpdateMasks reads them as
   // field * K, so each holds value * (the inverse of K); the defaults here are -1, encoded.
   int id;
   int idleSequence = -1;
   int turnLeftSequence = -1 * -986828733;
   int turnRightSequence = -1;
   int walkSequence = -1 * -855188045;
   int walkBackSequence = -1;
   int walkLeftSequence = -1;
   int walkRightSequence = -1;
   int runSequence = -1 * -1552693085;
   int runBackSequence = -1;
   int runLeftSequence = -1;
   int runRightSequence = -1;
   int crawlSequence = -1 * 275295769;
   int crawlBackSequence = -1 * 360297975;
   int crawlLeftSequence = -1;
   int crawlRightSequence = -1;
   short[] recolors;
   short[] retextures;
}
