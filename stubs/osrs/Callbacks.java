// Stand-in for the host that receives the client's events (the host is not rebuilt): post hands each
// event to every subscriber registered with it.
package osrs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Callbacks {
   private final List<Consumer<Object>> subscribers = new CopyOnWriteArrayList<>();

   public void register(Consumer<Object> subscriber) {
      this.subscribers.add(subscriber);
   }

   public void post(Object event) {
      for(Consumer<Object> subscriber : this.subscribers) {
         subscriber.accept(event);
      }
   }
}
