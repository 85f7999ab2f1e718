package blob.channels2;

import blob.ant.NameIndex;
import blob.context.SourceContext;
import blob.entries.SourceEntry;
import blob.sourcedata.SourceTable;
import blob.sources.SourceList;
import blob.util.BitUtil;

import java.util.ArrayList;
import java.util.List;

public final class ChannelList extends SourceList {

    @Override
    public List<SourceEntry> createEntries() {

        // Only enabled table entries become list entries. Disabled ones are never shown.
        ArrayList<SourceEntry> r = new ArrayList();
        for (SourceTable.Entry o : entries) {
            if (o.enabled) {
                r.add(new ChannelEntry(o));
            }
        }
        return r;
    }

    static final class ChannelEntry implements SourceEntry {
        final SourceTable.Entry entry;

        public ChannelEntry(SourceTable.Entry o) {
            super();
            entry = o;
        }

        @Override
        public String getName() {
            return entry.name;
        }

        @Override
        public boolean matches(String s) {
            return entry.id == NameIndex.lookup(s);
        }

        @Override
        public boolean isMarked() {
            // Bit 6 of flags[9] marks the entry.
            return BitUtil.isBitSet(entry.flags[9], 6);
        }

        @Override
        public boolean isEnabled(SourceContext o) {
            return BitUtil.isBitSet(entry.flags[9], 7);
        }
    }
}
