package blob.splitparams;

import blob.tree4.TypedKey;

/**
 * Keys of the values of a split preamp: the level of its second channel, and its split mode.
 */
public final class SplitParamIds {
    public static final TypedKey<Float> secondLevel = new TypedKey<>("secondLevel", Float.class);
    public static final TypedKey<Integer> mode = new TypedKey<>("mode", Integer.class);

    private SplitParamIds() {
    }
}
