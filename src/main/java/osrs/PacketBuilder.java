package osrs;

/**
 * Another name for Packets, under which the request packet is made.
 */
public class PacketBuilder extends Packets {
}
