/*
 * Holds the state of one NPC as the scene tracks it: its definition, the sequence ids for each
 * kind of movement, recolour, animation, forced-move and facing values, model overrides and name
 * override. applyDefinition copies a definition's sequences into the fields. Spot animations are
 * kept one per slot, hitsplats in a growing list, and health bars one per type in insertion order.
 */
package osrs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An NPC in the scene.
 */
public class Npc extends Actor {
   static long modelOverrideCounter;
   static long headModelOverrideCounter;
   /**
    * Starts as definition 0 from the shared cache, so getId gives 0 until another definition is
    * set.
    */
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
   /** Encoded: written as value * -721608155, so value = runBackSequence * 387459501. */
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
   /** Encoded: written as value * -365925281, so value = sequencePathLength * 557903775. */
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
   String nameOverride;
   /** Spot animations by slot. */
   final Map<Integer, SpotAnimation> spotAnimations = new HashMap<>();
   final List<Hitsplat> hitsplats = new ArrayList<>();
   /** Health bars by type. */
   final Map<Integer, HealthBar> healthBars = new LinkedHashMap<>();

   /**
    * One slot's spot animation; a later addSpotAnimation for the same slot replaces it.
    */
   record SpotAnimation(int id, int height, int delay) {
   }

   record Hitsplat(int type, int value, int secondaryType, int secondaryValue, int cycle, int delay) {
   }

   record HealthBar(int cycle, int duration, int delay, int health, int targetHealth) {
   }

   void spotAnimationChanged() {
   }

   void overheadTextChanged() {
   }

   void addSpotAnimation(int slot, int id, int height, int delay) {
      // Map.put drops any earlier record of this slot, so each slot holds at most one spot
      // animation.
      this.spotAnimations.put(slot, new SpotAnimation(id, height, delay));
   }

   /** Takes over the definition's sequences, decoded as applyUpdateMasks decodes them. */
   void applyDefinition(NpcDefinition definition) {
      this.idleSequence = definition.idleSequence;
      // Each multiplied field is stored in the encoded form that the update masks read, and the
      // unmultiplied fields are copied unchanged; any change to a factor must match that decoding.
      this.turnLeftSequence = definition.turnLeftSequence * 1787010155;
      this.turnRightSequence = definition.turnRightSequence;
      this.walkSequence = definition.walkSequence * 826218875;
      this.walkBackSequence = definition.walkBackSequence;
      this.walkLeftSequence = definition.walkLeftSequence;
      this.walkRightSequence = definition.walkRightSequence;
      this.runSequence = definition.runSequence * -1047450869;
      this.runBackSequence = definition.runBackSequence * -721608155;
      this.runLeftSequence = definition.runLeftSequence;
      this.runRightSequence = definition.runRightSequence;
      this.crawlSequence = definition.crawlSequence * -1731932631;
      this.crawlBackSequence = definition.crawlBackSequence * -2101240889;
      this.crawlLeftSequence = definition.crawlLeftSequence;
      this.crawlRightSequence = definition.crawlRightSequence;
   }

   int getId() {
      // Read through the current definition, so it follows whichever definition was set last.
      return this.definition.id;
   }

   void addHitsplat(int type, int value, int secondaryType, int secondaryValue, int cycle, int delay) {
      // Appended with no limit and no merging, so hitsplats stay in arrival order, duplicates
      // included.
      this.hitsplats.add(new Hitsplat(type, value, secondaryType, secondaryValue, cycle, delay));
   }

   /** Sets the bar of this type, replacing the one it had. */
   void addHealthBar(int type, int cycle, int duration, int delay, int health, int targetHealth) {
      // On a LinkedHashMap, replacing a type keeps that type at its first place in iteration
      // order; only a new type goes to the end.
      this.healthBars.put(type, new HealthBar(cycle, duration, delay, health, targetHealth));
   }

   static void setNameOverride(Npc npc, String name, int garbage) {
      npc.nameOverride = name;
   }

   static void clearBodyOverride(Npc npc, int garbage) {
      // Only the body override is cleared; modelOverride and headModelOverride are left as they
      // are.
      npc.bodyOverride = null;
   }
}
