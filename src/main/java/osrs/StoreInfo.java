package osrs;

/**
 * The id of the file store in use.
 */
public class StoreInfo {
   static int storeId;
}
