package osrs;

/**
 * A setting whose value the settings packet carries.
 */
public class ClientMode {
   static ClientMode current = new ClientMode(0);
   final int value;

   ClientMode(int value) {
      this.value = value;
   }
}
