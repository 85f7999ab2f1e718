/*
 * Presents the enabled entries of the inherited source data as Source objects, each reading name,
 * identity and mute/solo state straight from its SourceData.Item.
 */
package blob.channels2;

import blob.collection.ChannelCollection;
import blob.hash.NameHash;
import blob.context.SourceContext;
import blob.source.Source;
import blob.sourcedata.SourceData;
import blob.sources.SourceList;
import blob.util.BitUtil;

import java.util.ArrayList;
import java.util.List;

public final class ChannelList extends SourceList implements ChannelCollection {

    @Override
    public List<Source> getSources() {

        // A new list is built on every call and disabled items are skipped, so an empty result
        // means no entry is enabled.
        ArrayList<Source> r = new ArrayList();
        for (SourceData.Item o : entries) {
            if (o.enabled) {
                r.add(new ChannelEntry(o));
            }
        }
        return r;
    }

    static final class ChannelEntry implements Source {
        final SourceData.Item entry;

        public ChannelEntry(SourceData.Item o) {
            super();
            entry = o;
        }

        @Override
        public String getName() {
            return entry.name;
        }

        @Override
        public boolean matches(String s) {
            // Compares the stored id with the hash of the given name, so a match depends only on
            // the hash value.
            return entry.id == NameHash.hash(s);
        }

        @Override
        public boolean isMuted() {
            // Mute is bit 6 of flags[9] and solo is bit 7; isSoloed ignores its context argument.
            return BitUtil.isSet(entry.flags[9], 6);
        }

        @Override
        public boolean isSoloed(SourceContext o) {
            return BitUtil.isSet(entry.flags[9], 7);
        }
    }
}
