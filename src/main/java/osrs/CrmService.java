package osrs;

import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The content service: its models by tag.
 */
public class CrmService {
   static CrmService instance = new CrmService();
   HashMap models = new HashMap();
   int version;

   void loadComponents(JSONArray components, int version, FetchHandler handler) {
      // Each element is one model under its "tag"; a model whose JSON is incomplete is left out.
      for(int i = 0; i < components.length(); ++i) {
         JSONObject json = components.getJSONObject(i);
         CrmModel model = new CrmModel();
         if(CrmModel.load(model, json, version, handler, (byte)0)) {
            this.models.put(json.getString("tag"), model);
         }
      }
   }
}
