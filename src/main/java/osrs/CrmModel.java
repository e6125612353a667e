/*
 * Fills a content model from JSON: its name, a key-to-index map, components whose bytes are
 * fetched from URLs, and entries. CrmService.loadComponents calls load once per model and keeps
 * the model only when load returns true.
 */
package osrs;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A content model.
 */
public class CrmModel {
   String name;
   HashMap indices = new HashMap();
   ArrayList components = new ArrayList();
   ArrayList entries = new ArrayList();
   /**
    * This starts as the same list object as entries, so the clear and adds in load show through it
    * too.
    */
   ArrayList visibleEntries = this.entries;

   static boolean load(CrmModel model, JSONObject json, int version, FetchHandler handler, byte garbage) {
      // Replaces the model's contents with the object's "name", "indices" (key to index),
      // "components" (each with a "url" whose bytes the handler fetches) and "entries". False when
      // one of them is missing or malformed.
      model.indices.clear();
      // The clearing happens before the try, so a failed load leaves the model holding whatever
      // was read before the failure rather than its old contents.
      model.components.clear();
      model.entries.clear();

      try {
         model.name = json.getString("name");
         JSONObject indices = json.getJSONObject("indices");
         for(String key : indices.keySet()) {
            model.indices.put(key, indices.getInt(key));
         }

         JSONArray components = json.getJSONArray("components");
         for(int i = 0; i < components.length(); ++i) {
            URL url = new URL(components.getJSONObject(i).getString("url"));
            // fetch returns at once and fills the payload on another thread, so a component's
            // bytes may not be ready when load returns.
            model.components.add(new CrmComponent(handler.fetch(url)));
         }

         JSONArray entries = json.getJSONArray("entries");
         for(int i = 0; i < entries.length(); ++i) {
            JSONObject item = entries.getJSONObject(i);
            MapUpdateHandler entry = new MapUpdateHandler(model);
            JSONArray floats = item.getJSONArray("floats");
            // Exactly the first four floats are read; an array shorter than four throws
            // JSONException, and then load returns false.
            for(int j = 0; j < 4; ++j) {
               entry.floats[j] = floats.getFloat(j);
            }

            // mode and count are stored multiplied by the constants shown, not as they were read.
            entry.mode = item.getInt("mode") * 555578269;
            entry.checksum = item.getInt("checksum");
            entry.label = item.getString("label");
            entry.count = item.getInt("count") * -614402703;
            model.entries.add(entry);
         }

         return true;
      } catch(JSONException | MalformedURLException e) {
         return false;
      }
   }
}
