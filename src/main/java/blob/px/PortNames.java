package blob.px;

/**
 * The names of a console's fixed output ports.
 */
public final class PortNames {
    private static final int ULTRANET_PORTS = 16;

    private PortNames() {
    }

    /**
     * The sixteen Ultranet outputs, "Ultranet 1" to "Ultranet 16".
     */
    public static String[] ultranetLabels() {
        String[] labels = new String[ULTRANET_PORTS];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = "Ultranet " + (i + 1);
        }
        return labels;
    }
}
