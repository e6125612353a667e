/*
 * Holds static message strings and serializes the current values of several client settings into
 * an outgoing packet. writeSettings appends those values in one fixed order and width, so whatever
 * reads the packet must take them in that same sequence.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ox")
public final class BrowserMessages {

	@ObfuscatedName("fc")
	public static String supportText = "Please visit the support page for assistance.";
	@ObfuscatedName("kg")
	public static String linkText = "";
	@ObfuscatedName("ki")
	public static String openedText = "Page has opened in the browser.";
	@ObfuscatedName("ln")
	public static String errorText = "";

	@ObfuscatedName("gx")
	@ObfuscatedSignature(
		signature = "(Lmb;B)V",
		garbageValue = "71"
	)
	static void writeSettings(OutgoingPacket packet) {
		// The layout is byte, byte, short, int, byte, byte and a 3-byte medium, 13 bytes in all.
		Buffer.writeByte(packet.buffer, CrmEndpoint.current.value, (byte) -41);
		Buffer.writeByte(packet.buffer, ClientMode.current.value, (byte) -42);
		packet.buffer.writeShort(ClientState.current.value);
		packet.buffer.writeInt(BuildInfo.current.value);
		Buffer.writeByte(packet.buffer, DisplayMode.current.value, (byte) 92);
		Buffer.writeByte(packet.buffer, InputMode.current.value, (byte) 7);
		packet.buffer.writeMedium(SessionInfo.current.value);
	}
}
