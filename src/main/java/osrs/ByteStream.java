/*
 * Defines an abstract byte-stream contract (read, write, flush, a readiness check and position)
 * for subclasses to implement, plus two static helpers that share no state with it.
 * loadIfAvailable builds sprites only after a successful decode. resetLoginState clears the login
 * prompt, picks a login stage, optionally wipes the typed credentials, restores a remembered
 * username and then refreshes the login layout.
 */
package osrs;

import java.io.IOException;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sq")
public abstract class ByteStream {
   ByteStream() {
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "([BIIB)I",
      garbageValue = "72"
   )
   public abstract int read(byte[] buffer, int offset, int length) throws IOException;

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-1821776179"
   )
   public abstract void flush();

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(II)Z",
      garbageValue = "1264971006"
   )
   public abstract boolean isReady(int count) throws IOException;

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "([BIIB)V",
      garbageValue = "-113"
   )
   public abstract void write(byte[] buffer, int offset, int length) throws IOException;

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "1363854656"
   )
   public abstract int readUnsignedByte() throws IOException;

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "-2125512046"
   )
   public abstract int getPosition() throws IOException;

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lpq;IIB)[Lvf;",
      garbageValue = "34"
   )
   public static Sprite[] loadIfAvailable(Archive archive, int group, int file) {
      // SpriteDecoder.decode must succeed before SpriteBuilder.build is called; when it fails the
      // caller gets null rather than an empty array.
      return ! SpriteDecoder.decode(archive, group, file)?null: SpriteBuilder.build();
   }

   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      signature = "(ZB)V",
      garbageValue = "-121"
   )
   static void resetLoginState(boolean clearCredentials) {
      int stage = 0;
      LoginPrompt.clear();
      // The stage stays 0 unless any of these three client checks is true, in which case 10 is
      // passed to setStage.
      if(client.instance.method1721(167724786) || client.instance.method1515(-1810219588) || client.instance.method1692((byte)28)) {
         stage = 10;
      }

      LocPlacer.setStage(stage);
      // Username, password and code all end up empty and focus returns to field 0, so the refill
      // step below can still restore a remembered username.
      if(clearCredentials) {
         CameraController.username = "";
         client.notifyUsernameChanged(-1);
         CameraController.password = "";
         LoginFields.focusedField = 0;
         AuthenticatorInput.code = "";
      }

      // Runs after the optional clearing, so a cleared or empty username is refilled from the
      // remembered one when there is one. usernameRestored records whether that refill happened.
      if(CameraController.username == null || CameraController.username.length() <= 0) {
         if(PlayerSession.preferences.rememberedUsername != null) {
            CameraController.username = PlayerSession.preferences.rememberedUsername;
            client.notifyUsernameChanged(-1);
            client.usernameRestored = true;
         } else {
            client.usernameRestored = false;
         }
      }

      // Runs last so the layout sees the final stage and username.
      LoginLayout.refresh();
   }
}
