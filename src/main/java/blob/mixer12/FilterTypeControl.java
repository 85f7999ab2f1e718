/*
 * Band type selectors for the outer EQ bands. Each is a ChannelUnit that is also its own
 * ChoiceSource, so EqSection can pass it to createChoice and bind the resulting model back with
 * setType. The four nested classes differ only in the options their getConverter returns. The low
 * and high filter variants, used for descriptor type 0, add three named options after a factory
 * option, while the shelf variants use factory options throughout.
 */
package blob.mixer12;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.style.ColorValue;
import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;
import blob.channel.ChoiceFactory;
import blob.source.ChoiceSource;

/// Base class for band type selectors.
/// Each subclass offers a fixed set of filter types for the first or last EQ band.
public abstract class FilterTypeControl extends ChannelUnit implements ChoiceSource {

    public FilterTypeControl(int index, ChannelBase section) {
        super(index, section);
    }

    public static final class LowFilterTypeControl extends FilterTypeControl {
        public LowFilterTypeControl(int index, ChannelBase section) {
            super(index, section);
        }

        @Override
        public final ColorValue getConverter() {
            // Builds a new four-option ChoiceType on every call; the last argument of each option
            // runs 0 to 3 in list order.
            return new ChoiceType("Type", new ChoiceOption[]{
                    ChoiceFactory.option(0, 0),
                    new ChoiceOption("Deep", 4, 1),
                    new ChoiceOption("Classic", 51, 2),
                    new ChoiceOption("Warm", 50, 3),
                });
        }
    }

    public static final class HighFilterTypeControl extends FilterTypeControl {
        public HighFilterTypeControl(int index, ChannelBase section) {
            super(index, section);
        }

        @Override
        public final ColorValue getConverter() {
            // Same layout as the low variant, with different middle arguments for each of the
            // three named options.
            return new ChoiceType("Type", new ChoiceOption[]{
                    ChoiceFactory.option(0, 0),
                    new ChoiceOption("Deep", 5, 1),
                    new ChoiceOption("Classic", 53, 2),
                    new ChoiceOption("Warm", 52, 3),
                });
        }
    }

    public static final class LowShelfTypeControl extends FilterTypeControl {
        public LowShelfTypeControl(int index, ChannelBase section) {
            super(index, section);
        }

        @Override
        public final ColorValue getConverter() {
            // All four options come from ChoiceFactory; the first arguments differ from the high
            // shelf list except for the leading 0.
            return new ChoiceType("Type", new ChoiceOption[]{
                    ChoiceFactory.option(0, 0),
                    ChoiceFactory.option(4, 1),
                    ChoiceFactory.option(7, 2),
                    ChoiceFactory.option(8, 3),
                });
        }
    }

    public static final class HighShelfTypeControl extends FilterTypeControl {
        public HighShelfTypeControl(int index, ChannelBase section) {
            super(index, section);
        }

        @Override
        public final ColorValue getConverter() {
            return new ChoiceType("Type", new ChoiceOption[]{
                    ChoiceFactory.option(0, 0),
                    ChoiceFactory.option(5, 1),
                    ChoiceFactory.option(11, 2),
                    ChoiceFactory.option(12, 3),
                });
        }
    }
}
