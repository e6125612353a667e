package osrs;

/**
 * Runs once while SceneSize's constants are made.
 */
public class Bootstrap {
   static void init() {
   }
}
