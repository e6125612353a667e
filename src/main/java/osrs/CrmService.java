package osrs;

import java.util.HashMap;
import org.json.JSONArray;

/**
 * The content service: its models by tag.
 */
public class CrmService {
   static CrmService instance = new CrmService();
   HashMap models = new HashMap();
   int version;
   
   void loadComponents(JSONArray components, int version, FetchHandler handler) {
   }
}
