package blob.tabs;

/**
 * A named section tab: its name, the position of its bit in a section mask, and that bit as a mask.
 */
public class NamedTab {
    public final String name;
    public final int bitPos;
    public final int bits;

    public NamedTab(String name, int bitPos) {
        this.name = name;
        this.bitPos = bitPos;
        this.bits = 1 << bitPos;
    }

    public int getBitIndex() {
        return bitPos;
    }
}
