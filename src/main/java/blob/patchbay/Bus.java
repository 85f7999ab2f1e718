package blob.patchbay;

/**
 * The buses of a patch routing: input buses feed the patch, output buses are its destinations.
 */
public final class Bus {
    private Bus() {
    }

    public static final class InputBus {
        public final int index;
        public final String name;

        public InputBus(int index, String name) {
            this.index = index;
            this.name = name;
        }
    }

    /**
     * The group is the index of the port group that lists the bus's outputs.
     */
    public static final class OutputBus {
        public final String name;
        public final int index;
        public final int group;

        public OutputBus(String name, int index, int group) {
            this.name = name;
            this.index = index;
            this.group = group;
        }
    }
}
