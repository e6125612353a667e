// Stand-in for the outside API's animation event; no registry here serves it. It keeps the actor it is given.
package net.runelite.api.events;

public class AnimationChanged {
   private Object actor;

   public void setActor(Object actor) {
      this.actor = actor;
   }

   public Object getActor() {
      return this.actor;
   }
}
