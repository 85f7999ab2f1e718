package blob.packets;

/**
 * An event the console reports apart from its value packets.
 */
public class Event {
}
