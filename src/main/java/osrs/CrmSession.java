/*
 * Fetches a JSON document through a FetchHandler and turns it into a CrmModel, tracking progress
 * in the state field. loadFromUrl starts the fetch and stores the pending Payload. parseResponse
 * must then be polled until that payload reports done. It reads the "version" key and either fills
 * the session's own model (below 2) or reloads the shared CrmService.instance models and picks one
 * by tag (exactly 2). parseJson and parseJsonFor run the same parse on text already in hand, while
 * the amount formatter, counter reset and outgoing packet helper use none of the session's fields.
 */
package osrs;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.json.JSONObject;

@ObfuscatedName("ii")
public final class CrmSession {
   /**
    * Key for finding this session's model in CrmService.instance.models after a version-2
    * response; loadFromUrl replaces it only when given a non-empty tag.
    */
   @ObfuscatedName("aa")
   private String tag;
   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "Lim;"
   )
   CrmEndpoint provider;
   @ObfuscatedName("af")
   String token;
   /**
    * Payload returned by the last fetch; parseResponse acts on it only after isDone() and sets it
    * back to null once handled, so later polls do nothing until the next loadFromUrl.
    */
   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      signature = "Len;"
   )
   private Payload response;
   /**
    * Taken from the JSON "version" key; below 2 and exactly 2 choose different loading paths in
    * parseResponse, and any other value skips both loaders.
    */
   @ObfuscatedName("al")
   @ObfuscatedGetter(intValue = 771654159)
   private int version = 0;
   @ObfuscatedName("aq")
   private String url;
   /**
    * Kept in scaled form: getState, parseJson and parseJsonFor multiply it by 1910697539 before
    * use, so new assignments should reuse the constants already written in this class.
    */
   @ObfuscatedName("as")
   int state = 1436922261;
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Lic;"
   )
   CrmModel model;

   public CrmSession() {
   }

   @ObfuscatedSignature(
      signature = "(Lii;)V"
   )
   public CrmSession(CrmSession other) {
      // A null source leaves every field at its default, as with the no-argument constructor.
      if(other != null) {
         this.provider = other.provider;
         this.model = other.model;
         this.state = other.state;
         this.url = other.url;
         this.token = other.token;
         this.tag = other.tag;
         // The copy never inherits the pending fetch, so polling parseResponse on it does nothing
         // until it starts its own load.
         this.response = null;
         this.version = other.version;
      }

   }

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;B)I",
      garbageValue = "89"
   )
   public final int lookupIndex(String key) {
      // Checking presence first makes an unknown key return -1 instead of unboxing a missing
      // value.
      return this.model.indices.containsKey(key)?((Integer)this.model.indices.get(key)).intValue():-1;
   }

   @ObfuscatedName("af")
   @ObfuscatedSignature(
      signature = "(B)Ljava/lang/String;",
      garbageValue = "96"
   )
   public final String getName() {
      return this.model.name;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;Ljava/lang/String;Lez;I)Z",
      garbageValue = "-545197436"
   )
   public final boolean loadFromUrl(String url, String tag, FetchHandler handler) {
      // Returns false without touching any field when the URL is null or empty or when no handler
      // is given.
      if(url != null && !url.isEmpty()) {
         if(handler == null) {
            return false;
         } else {
            // Cleared before the fetch so that a malformed URL leaves no stale payload behind.
            this.response = null;

            try {
               // The string is stored before it is parsed, so it is kept even when new URL throws
               // and the method returns false.
               this.url = url;
               this.response = handler.fetch(new URL(this.url));
               // State becomes zero once handler.fetch has returned a payload; its contents are
               // read later by parseResponse.
               this.state = 0;
            } catch (MalformedURLException e) {
               this.response = null;
               this.state = -1452721748;
               return false;
            }

            // An empty tag keeps the previous one, for example a tag copied from another session.
            if(!tag.isEmpty()) {
               this.tag = tag;
            }

            return true;
         }
      } else {
         return false;
      }
   }

   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      signature = "(Lez;I)V",
      garbageValue = "-1659335661"
   )
   final void parseResponse(FetchHandler handler) {
      // Polled after loadFromUrl; returns at once while there is no payload or it is still
      // loading.
      if(this.response != null && this.response.isDone()) {
         // A completed payload with no data counts as a failed fetch and ends the load.
         if(this.response.data == null) {
            this.response = null;
            this.state = -1452721748;
         } else {
            try {
               // Bytes that cannot be decoded throw UnsupportedEncodingException, handled at the
               // end as a parse failure; a null json gets the same failure state.
               JsonReader reader = new JsonReader(this.response.data);
               JSONObject json;
               if((json = reader.json) == null) {
                  this.response = null;
                  this.state = -31598974;
                  return;
               }

               try {
                  // A missing or non-integer "version" is a parse failure, and the version field
                  // keeps its old value because the assignment never happens.
                  this.version = json.getInt("version");
               } catch (Exception e) {
                  this.response = null;
                  this.state = -31598974;
                  return;
               }

               if(this.version < 2) {
                  if(!CrmModel.load(this.model, json, this.version, handler, (byte)-10)) {
                     this.state = -31598974;
                  }
               } else if(this.version == 2) {
                  CrmService service = CrmService.instance;
                  // The shared service's models are cleared before reloading, so each version-2
                  // response replaces every model loaded by earlier sessions.
                  service.models.clear();

                  // If "lastfullsyncat" or "lastcardupdatedat" is missing, getLong throws before
                  // loadComponents runs and the exception is swallowed, so the lookup below finds
                  // no model and the not-found state is set.
                  try {
                     service.version = this.version;
                     json.getLong("lastfullsyncat");
                     json.getLong("lastcardupdatedat");
                     service.loadComponents(json.getJSONArray("crmcomponents"), service.version, handler);
                  } catch (Exception e) {
                  }

                  // The session switches to whichever model the service holds under its tag; no
                  // match leaves model null.
                  this.model = (CrmModel)service.models.get(this.tag);
                  if(this.model != null) {
                     // The value 875894095 is above the 246688503 limit that updateStatus tests,
                     // so its early returns do not fire.
                     updateStatus(this, 875894095);
                     this.state = -1436922261;
                  } else {
                     this.state = -1468521235;
                  }
               }
            } catch (UnsupportedEncodingException e) {
               this.response = null;
               this.state = -31598974;
               return;
            }

            if(this.model != null) {
               // The multiplier is 1 when the model has at least one component and 2 when it has
               // none; a model with three components gets 1 × -1436922261.
               this.state = (this.model.components.size() > 0?1:2) * -1436922261;
            }

            this.response = null;
         }
      }
   }

   @ObfuscatedName("av")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;Lez;I)Z"
   )
   private boolean parseJson(String text, FetchHandler handler) {
      // Converts the text with the platform default charset and loads it into the existing model;
      // unlike parseResponse there is no version-2 path, and the final state depends on the size
      // of model.entries.
      try {
         JSONObject json = (new JsonReader(text.getBytes())).json;

         try {
            this.version = json.getInt("version");
         } catch (Exception e) {
            this.response = null;
            this.state = -31598974;
            return false;
         }

         if(!CrmModel.load(this.model, json, this.version, handler, (byte)-30)) {
            this.state = -31598974;
         }

         this.state = (this.model.entries.size() > 0?1:2) * -1436922261;
      } catch (UnsupportedEncodingException e) {
         this.state = -31598974;
      }

      // True when the state, multiplied by 1910697539, is below 3, otherwise false.
      if(this.state * 1910697539 < 3) {
         return true;
      } else {
         return false;
      }
   }

   @ObfuscatedName("xs")
   @ObfuscatedSignature(
      signature = "(Lii;B)Ljava/util/ArrayList;"
   )
   public static ArrayList getEntries(CrmSession session, byte dummy) {
      if(session == null) {
         return session.model.entries;
      } else {
         // Returns the model's own list, so callers that modify it change the model.
         return session.model.visibleEntries;
      }
   }

   @ObfuscatedName("yh")
   @ObfuscatedSignature(
      signature = "(Lii;B)I"
   )
   public static int getState(CrmSession session, byte dummy) {
      if(session == null) {
         int scaledVersion = session.version * 2119300237;
      }

      // This product is the value parseJson and parseJsonFor compare against 3.
      return session.state * 1910697539;
   }

   @ObfuscatedName("af")
   @ObfuscatedSignature(
      signature = "(II)Ljava/lang/String;",
      garbageValue = "1684634399"
   )
   static final String formatAmount(int amount) {
      // Amounts below 100000 print in full, below 10000000 in whole thousands and otherwise in
      // whole millions, each in its own colour tag; division truncates, so 250000 gives "250K",
      // 1999999 gives "1999K" and 12345678 gives "12M", while negative amounts take the first
      // branch.
      return amount < 100000?"<col=ffff00>" + amount + "</col>":(amount < 10000000?"<col=ffffff>" + amount / 1000 + "K</col>":"<col=00ff80>" + amount / 1000000 + "M</col>");
   }

   @ObfuscatedName("am")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-2113223016"
   )
   static void resetCounters() {
      // The CameraController counters are reset only when PlatformCheck.isSupported() returns
      // true; otherwise nothing changes.
      if(PlatformCheck.isSupported()) {
         CameraController.started = true;
         CameraController.elapsed = 0;
         CameraController.count = 0;
      }

   }

   @ObfuscatedName("dz")
   @ObfuscatedSignature(
      signature = "(Lii;I)V"
   )
   public static void updateStatus(CrmSession session, int check) {
      // leaves the state untouched while any component is still loading
      Iterator components = session.model.components.iterator();
      CrmComponent component;
      do {
         if(!components.hasNext()) {
            // Reached only after every component's payload is absent or done; with check at or
            // below 246688503 the method returns without changing anything.
            Iterator remaining = session.model.components.iterator();

            while(remaining.hasNext()) {
               if(check <= 246688503) {
                  return;
               }

               CrmComponent next;
               byte[] data;
               if((next = (CrmComponent)remaining.next()).payload != null && (data = next.payload.data) != null) {
                  if(check <= 246688503) {
                     return;
                  }

                  // The first component with a non-empty data array decides the state; empty or
                  // missing data is skipped.
                  if(data.length > 0) {
                     session.state = 1421122774;
                     return;
                  }
               }
            }

            // No component produced data, so the pending response is dropped and the state gets
            // the other constant.
            session.response = null;
            session.state = 1405323287;
            return;
         }
      } while((component = (CrmComponent)components.next()).payload == null || component.payload.isDone());

   }

   @ObfuscatedName("fw")
   @ObfuscatedSignature(
      signature = "(Lii;Ljava/lang/String;Lez;I)Z"
   )
   public static boolean parseJsonFor(CrmSession session, String text, FetchHandler handler, int dummy) {
      if(session == null) {
         return session.parseJson(text, handler);
      } else {
         // Same steps as parseJson, except that the final state comes from the size of
         // model.components rather than model.entries.
         try {
            JSONObject json = (new JsonReader(text.getBytes())).json;

            try {
               session.version = json.getInt("version");
            } catch (Exception e) {
               session.response = null;
               session.state = -31598974;
               return false;
            }

            if(!CrmModel.load(session.model, json, session.version, handler, (byte)-30)) {
               session.state = -31598974;
            }

            session.state = (session.model.components.size() > 0?1:2) * -1436922261;
         } catch (UnsupportedEncodingException e) {
            session.state = -31598974;
         }

         if(session.state * 1910697539 < 3) {
            return true;
         } else {
            return false;
         }
      }
   }

   @ObfuscatedName("iu")
   @ObfuscatedSignature(
      signature = "(Lii;I)Lim;"
   )
   public static CrmEndpoint getProvider(CrmSession session, int dummy) {
      if(session == null) {
         return session.provider;
      } else {
         return session.provider;
      }
   }

   @ObfuscatedName("lm")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "-309856839"
   )
   static void sendRequest(int id, int value) {
      // Builds a REQUEST packet tied to the client's cipher, then writes the id as a short and the
      // value through writeSwappedInt; the order of these two writes fixes the packet layout.
      OutgoingPacket packet = PacketBuilder.create(OutgoingOpcode.REQUEST, client.packetWriter.cipher);
      packet.buffer.writeShort(id);
      PacketReader.writeSwappedInt(packet.buffer, value);
      client.packetWriter.sendPacket(packet);
   }
}
