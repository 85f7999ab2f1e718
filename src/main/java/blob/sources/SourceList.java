/*
 * SourceProvider over a SourceData item list. setEntries replaces the list, and getSources wraps
 * each enabled item in a SourceEntry, building a new list on each call. The remaining provider
 * methods return fixed values.
 */
package blob.sources;

import blob.util.BitUtil;
import blob.hash.NameHash;
import blob.sourcedata.SourceData;
import blob.source.Source;
import blob.source.SourceProvider;
import blob.context.SourceContext;

import java.util.ArrayList;
import java.util.List;

public class SourceList implements SourceProvider {

    protected List<SourceData.Item> entries = new ArrayList<>();

    public final void setEntries(final SourceData t) {
        // Before the first call, entries is an empty list, so getSources returns nothing.
        entries = t.items;
    }

    @Override
    public List<Source> getSources() {
        final List<Source> sources = new ArrayList<>();
        for (SourceData.Item entry : entries) {
            // Items whose enabled flag is off are skipped and are never offered as sources.
            if (!entry.enabled) {
                continue;
            }
            sources.add(new SourceEntry(entry));
        }
        return sources;
    }

    @Override
    public final boolean acceptsName(final String name, final int[] e) {
        // The remaining provider methods return constants: no name is accepted, the category is
        // null, the description is empty and the weight is 16.
        return false;
    }

    @Override
    public final String getCategory() {
        return null;
    }

    @Override
    public final String getDescription() {
        return "";
    }

    @Override
    public final int getWeight() {
        return 16;
    }


    static final class SourceEntry implements Source {

        final SourceData.Item entry;

        public SourceEntry(final SourceData.Item entry) {
            this.entry = entry;
        }

        @Override
        public final String getName() {
            return entry.name;
        }

        @Override
        public final boolean matches(final String name) {
            // Matches by comparing the item id with the hash of the name, so any name that hashes
            // to the same id also matches.
            if (entry.id == NameHash.hash(name)) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public final boolean isMuted() {
            // Muted and soloed read bits 6 and 7 of flags[13] through BitUtil.isSet; isSoloed
            // ignores its context.
            return BitUtil.isSet(entry.flags[13], 6);
        }

        @Override
        public final boolean isSoloed(final SourceContext context) {
            return BitUtil.isSet(entry.flags[13], 7);
        }

    }

}
