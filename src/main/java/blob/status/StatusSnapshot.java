package blob.status;

/**
 * A recorder's full status as the mixer reports it: its mode, its volume and its file count.
 */
public final class StatusSnapshot {

  public int mode;

  public float volume;

  public long count;
}
