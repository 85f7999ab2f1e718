package blob.property2;

import blob.binding.DerivedBinding;
import blob.model2.ValueModel;

/**
 * Binding that formats channel values to wing_ch_NNNN format.
 * Converts numeric channel indices to/from string representation.
 */
public final class WingChannelProperty extends DerivedBinding {

    public WingChannelProperty(final ValueModel source) {
        super(source);
    }

    /**
     * Parses a channel name to extract its index.
     * @param name The channel name to parse
     * @return The parsed index, or 0 if parsing fails
     */
    public static int parseChannelIndex(final String name) {
        // Names shorter than 8 characters give 0; the prefix itself is not checked, only skipped.
        if (name.length() < 8) {
            return 0;
        }
        try {
            // Text after the first 8 characters is parsed; e.g. "wing_ch_0042" gives 42, and a
            // non-numeric tail gives 0.
            return Integer.parseInt(name.substring(8));
        }
        catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Converts a numeric channel index to a string.
     * @param index The channel index
     * @return The formatted channel name
     */
    public static String formatChannelName(final int index) {
        // Pads to four digits: 7 gives "wing_ch_0007", 12345 stays unpadded; negatives get "000"
        // before the minus sign.
        return "wing_ch_" + ((index < 10) ? ("000" + index)
                : ((index < 100) ? ("00" + index)
                : ((index < 1000) ? ("0" + index) : String.valueOf(index))));
    }

    @Override
    public final Object getValue() {
        final int intValue;
        // Index 0 shows as the empty string, and the empty string parses back to 0.
        if ((intValue = (int) this.source.getValue()) == 0) {
            return "";
        }
        return formatChannelName(intValue);
    }

    @Override
    public final void update(final Object value, final Object context) {
        this.source.update(parseChannelIndex((String) value), context);
    }
}
