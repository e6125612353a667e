package osrs;

import java.io.UnsupportedEncodingException;
import org.json.JSONObject;

/**
 * Reads a JSON object from UTF-8 bytes.
 */
public class JsonReader {
   JSONObject json;
   
   JsonReader(byte[] bytes) throws UnsupportedEncodingException {
   }
}
