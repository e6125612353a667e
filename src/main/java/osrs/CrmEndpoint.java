package osrs;

/**
 * A setting whose value the settings packet carries.
 */
public class CrmEndpoint {
   static CrmEndpoint current = new CrmEndpoint(0);
   final int value;

   CrmEndpoint(int value) {
      this.value = value;
   }
}
