package osrs;

/**
 * A content component and its fetched payload.
 */
public class CrmComponent {
   Payload payload;

   CrmComponent(Payload payload) {
      this.payload = payload;
   }
}
