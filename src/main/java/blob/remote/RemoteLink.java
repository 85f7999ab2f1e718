package blob.remote;

/**
 * The link to the console that a controller keeps for its session and that FX rack slots send
 * their source values through.
 */
public interface RemoteLink extends RemoteSlotControl {
}
