/*
 * Tests CrmSession against a local HTTP server that serves docs by path, answering unknown paths
 * with 404 and an empty body. A session loads a JSON document, picks the model whose tag matches,
 * and fetches each component's payload through a FetchHandler; updateStatus then moves the state
 * on once the payloads have arrived. stop clears the shared CrmService models and version so that
 * tests do not affect one another.
 */
package osrs;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CrmTest {
   final Map<String, String> docs = new HashMap<>();
   final FetchHandler handler = new FetchHandler();
   HttpServer server;
   String base;

   @BeforeEach
   void start() throws Exception {
      // Port 0 lets the system choose a free port, and base is built from the port actually bound.
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", ex -> {
         String doc = docs.get(ex.getRequestURI().getPath());
         byte[] b = doc == null ? new byte[0] : doc.getBytes(StandardCharsets.UTF_8);
         ex.sendResponseHeaders(doc == null ? 404 : 200, b.length);
         ex.getResponseBody().write(b);
         ex.close();
      });
      server.start();
      base = "http://127.0.0.1:" + server.getAddress().getPort();
   }

   @AfterEach
   void stop() {
      server.stop(0);
      CrmService.instance.models.clear();
      CrmService.instance.version = 0;
   }

   /**
    * Lets JSON be written with single quotes inside Java strings by turning them into double
    * quotes.
    */
   static String j(String s) {
      return s.replace('\'', '"');
   }

   static int state(CrmSession s) {
      return CrmSession.getState(s, (byte)0);
   }

   static String model(String tag, String name, String rest) {
      return "{'tag':'" + tag + "','name':'" + name + "','indices':" + rest + "}";
   }

   static String v2(String models) {
      return j("{'version':2,'lastfullsyncat':1,'lastcardupdatedat':2,'crmcomponents':[" + models + "]}");
   }

   // Loads the URL and polls parseResponse until the state leaves 0 (loading), at most 5 s.
   CrmSession load(CrmSession s, String path, String tag) throws Exception {
      assertTrue(s.loadFromUrl(base + path, tag, handler));
      for(int i = 0; i < 500 && state(s) == 0; i++) {
         s.parseResponse(handler);
         Thread.sleep(10);
      }
      return s;
   }

   @Test
   void versionTwoDocumentSelectsModelByTagAndFetchesComponents() throws Exception {
      docs.put("/c", "bytes");
      docs.put("/doc", v2(model("bank", "Bank", "{},'components':[],'entries':[]") + ","
         + model("shop", "Shop", "{'a':3},'components':[{'url':'" + base + "/c'}],"
         + "'entries':[{'floats':[1,2,3,4],'mode':5,'checksum':6,'label':'L','count':7}]")));
      CrmSession s = new CrmSession();
      s.provider = CrmEndpoint.current;
      load(s, "/doc", "shop");
      assertEquals(1, state(s));
      // The shop model was chosen, and its single component's payload is fetched from /c in the
      // background.
      Payload p = ((CrmComponent)s.model.components.get(0)).payload;
      for(int i = 0; i < 500 && !p.isDone(); i++) {
         Thread.sleep(10);
      }
      assertArrayEquals("bytes".getBytes(), p.data);
      // Once the component payload is done, updateStatus moves the state from 1 to 2.
      CrmSession.updateStatus(s, 875894095);
      assertEquals(2, state(s));

      assertEquals(3, s.lookupIndex("a"));
      assertEquals("Shop", s.getName());
      MapUpdateHandler e = (MapUpdateHandler)CrmSession.getEntries(s, (byte)0).get(0);
      assertArrayEquals(new float[] {1, 2, 3, 4}, e.floats);
      // mode and count are kept encoded and are read back through a multiplier, while floats,
      // checksum and label are stored plain.
      assertEquals(5, e.mode * -1579963723);
      assertEquals(6, e.checksum);
      assertEquals("L", e.label);
      assertEquals(7, e.count * -116708463);
      assertSame(CrmEndpoint.current, CrmSession.getProvider(s, 0));

      // A version below 2 loads into the session's current model.
      assertTrue(CrmSession.parseJsonFor(s,
         j("{'version':1,'name':'Shop2','indices':{},'components':[],'entries':[]}"), handler, 0));
      assertEquals("Shop2", s.getName());
   }

   @Test
   void failuresGiveFalseOrTheirState() throws Exception {
      CrmSession s = new CrmSession();
      // An empty URL, a null URL and a null handler each make loadFromUrl return false, and the
      // state is -1 afterwards.
      assertFalse(s.loadFromUrl("", "t", handler));
      assertFalse(s.loadFromUrl(null, "t", handler));
      assertFalse(s.loadFromUrl(base + "/none", "t", null));
      assertEquals(-1, state(s));
      // A URL with an unknown scheme gives state 4, and so does a 404 response.
      assertFalse(s.loadFromUrl("nope://x", "t", handler));
      assertEquals(4, state(s));

      assertEquals(4, state(load(new CrmSession(), "/gone", "t")));
      docs.put("/none", "{}");
      // Both a document without a version and text that is not JSON give state 6.
      assertEquals(6, state(load(new CrmSession(), "/none", "t")));
      docs.put("/text", "not json");
      assertEquals(6, state(load(new CrmSession(), "/text", "t")));
      docs.put("/v2", v2(""));
      CrmSession u = load(new CrmSession(), "/v2", "missing");
      // A version-2 document that has no model with the requested tag gives state 7 and leaves the
      // session without a model.
      assertEquals(7, state(u));
      assertNull(u.model);
   }

   @Test
   void parseAndStatusWaitForPayloads() throws Exception {
      List<Payload> fetched = new ArrayList<>();
      // Payloads fetched through this handler never finish by themselves. The test fills and
      // completes each one by hand, in fetch order: the document first, then the component.
      FetchHandler slow = new FetchHandler() {
         Payload fetch(URL url) {
            Payload p = new Payload();
            fetched.add(p);
            return p;
         }
      };
      CrmModel old = new CrmModel();
      CrmService.instance.models.put("k", old);
      CrmSession s = new CrmSession();
      assertTrue(s.loadFromUrl("file:/doc", "k", slow));
      // Until the document payload is done, parsing leaves the state at 0 and the model already
      // registered under k stays in place.
      s.parseResponse(slow);
      assertEquals(0, state(s));
      assertNull(s.model);
      assertSame(old, CrmService.instance.models.get("k"));

      Payload doc = fetched.get(0);
      doc.data = v2(model("k", "K", "{},'components':[{'url':'file:/c'}],'entries':[]")).getBytes();
      doc.done = true;
      s.parseResponse(slow);
      assertEquals(1, state(s));
      CrmSession.updateStatus(s, 875894095);
      // While the component payload is pending, updateStatus keeps the state at 1.
      assertEquals(1, state(s));
      Payload c = fetched.get(1);
      c.data = new byte[0];
      c.done = true;
      CrmSession.updateStatus(s, 875894095);
      // A component payload that completes with no bytes gives state 5.
      assertEquals(5, state(s));
      // An index name that the model does not define looks up as -1.
      assertEquals(-1, s.lookupIndex("zz"));
   }
}
