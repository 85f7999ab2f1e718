package blob.preamp;

import blob.tree4.TypedKey;

/**
 * Keys of the preamp's low-cut filter values.
 */
public final class PreampIds {
  public static final TypedKey<Float> CUT_LEVEL = new TypedKey<>("cutLevel", Float.class);
  public static final TypedKey<Integer> CUT_MODE = new TypedKey<>("cutMode", Integer.class);

  private PreampIds() {
  }
}
