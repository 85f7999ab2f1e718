package blob.source;

import blob.mixer20.ChannelController;
import blob.options.Option;
import blob.routing5.Routable;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the options that a channel offers for selection on a console.
 */
public interface OptionSource {
    Option[] options(ChannelController<?> controller);

    /**
     * The options as entries one wide, at their positions in the array, so that they can be
     * split into rows.
     */
    static List<Entry> entries(Option[] options, ChannelController<?> controller) {
        List<Entry> entries = new ArrayList<>(options.length);
        for (int i = 0; i < options.length; i++) {
            entries.add(new Entry(options[i], i));
        }
        return entries;
    }

    /**
     * One option at its position.
     */
    final class Entry implements Routable {
        public final Option<?> option;
        public final int index;

        public Entry(Option<?> option, int index) {
            this.option = option;
            this.index = index;
        }

        @Override
        public int getOffset() {
            return index;
        }

        @Override
        public int getColumn() {
            return index;
        }

        @Override
        public int getRow() {
            return 0;
        }

        @Override
        public int getLength() {
            return 1;
        }

        @Override
        public boolean isStereo() {
            return false;
        }

        @Override
        public Routable getParent() {
            return null;
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public String getName() {
            return String.valueOf(option.getName());
        }
    }
}
