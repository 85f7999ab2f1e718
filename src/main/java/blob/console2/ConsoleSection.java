/*
 * A console preset section whose sections are a fixed list of six pages. Each page is built by a
 * factory lambda that wraps the preset module in a ChannelFilterPage. The page carries its
 * parameter types and its excluded indices. getSections rebuilds that list on every call, and
 * getType reports "console".
 */
package blob.console2;

import blob.mixer20.ChannelController;
import blob.preset2.Section;
import blob.preset.SectionPreset;
import blob.preset.ChangeTracker;

import java.util.ArrayList;
import java.util.List;

public final class ConsoleSection extends SectionPreset {
    public ConsoleSection(ChannelController<?> channels) {
        super(channels, new ChangeTracker());
    }

    /**
     * Pages appear in the order they are added, not in the order of the integer passed to each
     * Section. For example, "FX" carries 1 but comes fourth. Each lambda runs only when the
     * Section invokes it.
     */
    public static List<Section> createPages() {
        var pages = new ArrayList<Section>();

        pages.add(new Section("Headamps", 0, c -> {
            var types = new String[] {"headamp"};
            return new ChannelFilterPage(c, types, 21);
        }));

        pages.add(new Section("Input routing", 2, c -> {
            var types = new String[] {"inputRouting"};
            return new ChannelFilterPage(c, types, 24);
        }));

        pages.add(new Section("Output routing", 3, c -> {
            // "Output routing" and "Misc" both read the "console" type. They differ only in the
            // indices they exclude: 25 for one, and 0 and 23 for the other.
            var types = new String[] {"outputRouting", "console"};
            return new ChannelFilterPage(c, types, 25);
        }));

        pages.add(new Section("FX", 1, c -> {
            var types = new String[] {"fxSettings"};
            // Passes two excluded indices, 0 and 22. Any node with either index is filtered out of
            // this page.
            return new ChannelFilterPage(c, types, 0, 22);
        }));

        pages.add(new Section("Misc", 4, c -> {
            var types = new String[] {"console"};
            return new ChannelFilterPage(c, types, 0, 23);
        }));

        pages.add(new Section("Console Setup", 5, c -> {
            var types = new String[] {"conCfg"};
            return new ChannelFilterPage(c, types, 0, 27);
        }));

        return pages;
    }

    /**
     * Returns a freshly built list on each call, so a caller can change it without affecting other
     * callers.
     */
    @Override public List<Section> getSections() {
        return createPages();
    }
    @Override public String getType() {
        return "console";
    }
}
