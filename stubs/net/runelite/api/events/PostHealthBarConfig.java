// Stand-in for the outside API's health bar event; no registry here serves it. It keeps the definition it is given.
package net.runelite.api.events;

public class PostHealthBarConfig {
   private Object healthBarConfig;

   public void setHealthBarConfig(Object healthBarConfig) {
      this.healthBarConfig = healthBarConfig;
   }

   public Object getHealthBarConfig() {
      return this.healthBarConfig;
   }
}
