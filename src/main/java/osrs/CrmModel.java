package osrs;

import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * A content model.
 */
public class CrmModel {
   String name;
   HashMap indices = new HashMap();
   ArrayList components = new ArrayList();
   ArrayList entries = new ArrayList();
   ArrayList visibleEntries = new ArrayList();
   
   static boolean load(CrmModel model, JSONObject json, int version, FetchHandler handler, byte garbage) {
      return false;
   }
}
