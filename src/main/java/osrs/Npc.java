package osrs;

/**
 * An NPC in the scene.
 */
public class Npc extends Actor {
   static long modelOverrideCounter;
   static long headModelOverrideCounter;
   NpcDefinition definition = NpcDefinitions.get(0);
   int spotAnimation = -1;
   String overheadText;
   int overheadTextCycle;
   int idleSequence;
   int turnLeftSequence;
   int turnRightSequence;
   int walkSequence;
   int walkBackSequence;
   int walkLeftSequence;
   int walkRightSequence;
   int runSequence;
   int runBackSequence;
   int runLeftSequence;
   int runRightSequence;
   int crawlSequence;
   int crawlBackSequence;
   int crawlLeftSequence;
   int crawlRightSequence;
   int recolorStartCycle;
   int recolorEndCycle;
   byte recolorHue;
   byte recolorSaturation;
   byte recolorLuminance;
   byte recolorAmount;
   int sequence = -1;
   int sequenceFrame;
   int sequenceFrameCycle;
   int sequenceDelay;
   int sequenceLoopCount;
   int sequencePathLength;
   int pathLength;
   int pendingEvents;
   int forceMoveStartX;
   int forceMoveStartY;
   int forceMoveEndX;
   int forceMoveEndY;
   int forceMoveStartCycle;
   int forceMoveEndCycle;
   int forceMoveDirection;
   int facing;
   boolean faceInstant;
   int faceX;
   int faceY;
   ModelOverride modelOverride;
   ModelOverride headModelOverride;
   BodyOverride bodyOverride;
   int headIcon = -1;
   
   void spotAnimationChanged() {
   }
   
   void overheadTextChanged() {
   }
   
   void addSpotAnimation(int slot, int id, int height, int delay) {
   }
   
   void applyDefinition(NpcDefinition definition) {
   }
   
   int getId() {
      return this.definition.id;
   }
   
   void addHitsplat(int type, int value, int secondaryType, int secondaryValue, int cycle, int delay) {
   }
   
   void addHealthBar(int type, int cycle, int duration, int delay, int health, int targetHealth) {
   }
   
   static void setNameOverride(Npc npc, String name, int garbage) {
   }
   
   static void clearBodyOverride(Npc npc, int garbage) {
      npc.bodyOverride = null;
   }
}
