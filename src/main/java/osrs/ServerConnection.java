package osrs;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * The connection to the game's server: incoming packet bytes are what the caller puts into
 * packetBuffer, and each sent packet's bytes go to the output stream that the caller hands it.
 */
public class ServerConnection {
   Object cipher;
   PacketBuffer packetBuffer = new PacketBuffer(new byte[5000]);
   OutputStream output;

   void send(OutgoingPacket packet) {
      try {
         this.output.write(packet.buffer.data, 0, packet.buffer.position);
         this.output.flush();
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   void sendPacket(OutgoingPacket packet) {
      this.send(packet);
   }
}
