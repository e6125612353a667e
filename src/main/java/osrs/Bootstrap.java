package osrs;

/**
 * Runs once while SceneSize's constants are made; an empty hook, as nothing reads its effect.
 */
public class Bootstrap {
   static void init() {
   }
}
