package blob.preset;

/**
 * One entry of a preset tree: its number and name, whether it is fixed (cannot be changed), the
 * slot it is bound to and the place of the value it stands for.
 */
public class PresetEntry {
    public final int number;
    public final String name;
    public boolean fixed;
    public Binding binding;
    public Address address;

    public PresetEntry(int number, String name) {
        this.number = number;
        this.name = name;
    }

    /**
     * The slot an entry is bound to.
     */
    public static final class Binding {
        public final Object slot;

        public Binding(Object slot) {
            this.slot = slot;
        }
    }

    /**
     * The group and index of the value an entry stands for.
     */
    public static final class Address {
        public final int group;
        public final int index;

        public Address(int group, int index) {
            this.group = group;
            this.index = index;
        }
    }
}
