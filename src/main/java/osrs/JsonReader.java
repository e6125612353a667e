/*
 * Parses UTF-8 bytes as a JSON object.
 */
package osrs;

import java.io.UnsupportedEncodingException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON object from UTF-8 bytes.
 */
public class JsonReader {
   JSONObject json;

   JsonReader(byte[] bytes) throws UnsupportedEncodingException {
      String text = new String(bytes, "UTF-8");
      try {
         this.json = new JSONObject(text);
      } catch(JSONException e) {
         this.json = null;
      }
   }
}
