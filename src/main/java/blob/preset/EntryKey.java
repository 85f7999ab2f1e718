package blob.preset;

/**
 * Where an entry stands in a preset tree: the key of its group and its number in that group.
 */
public final class EntryKey {
    public final int section;
    public final int position;

    public EntryKey(int section, int position) {
        this.section = section;
        this.position = position;
    }
}
