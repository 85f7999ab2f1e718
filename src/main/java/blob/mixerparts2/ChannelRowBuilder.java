/*
 * Builds the rows of one group as ChannelUnit objects, binding each row's values from keys
 * supplied by a RowSource. A row's frequency comes from the getGain key, its gain from the getPan
 * key and its Q from the getLevel key. A non-null source name adds an enable control that is the
 * negation of a flag. Unless flagged is set, the first and last rows also get an edge switch that
 * swaps their Q for another value and sets their type.
 */
package blob.mixerparts2;

import blob.mixer20.ChannelController;
import blob.control.BooleanMapping;
import blob.control.NegationConverter;
import blob.mapping.SwitchedProperty;
import blob.model2.ValueModel;
import blob.parts.ContextBuilder;
import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;

/**
 * Builds a row of {@link ChannelUnit} from definitions.
 */
public final class ChannelRowBuilder extends ContextBuilder<ChannelController<?>> {
    private final RowSource source;
    private final ChannelBase routing;
    private final boolean flagged;

    public ChannelRowBuilder(ChannelController<?> ctx, ChannelBase r, RowSource s, boolean flags) {
        super(ctx);
        this.routing = r;
        this.source = s;
        this.flagged = flags;
    }

    /**
     * Returns exactly count rows indexed by slot; a count of 0 gives an empty array.
     */
    public final ChannelUnit[] buildRows(int group, int count) {
        ChannelUnit[] mChannels = new ChannelUnit[count];
        for (int slot = 0; slot < count; slot++) {
            ChannelUnit row = new ChannelUnit(slot, this.routing);

            row.setFrequency(bindValue(source.getGain(group, slot), formats.frequency));
            row.setGain(bindValue(source.getPan(group, slot), formats.eqGain));
            row.setQ(bindValue(source.getLevel(group, slot), formats.quality));

            String typeKey = source.getSourceName(group, slot);
            // A null key means the row gets no enable control.
            if (typeKey != null) {
                ValueModel type = bindFlag(typeKey, false);
                // The flag is negated, so a set flag turns the row off.
                row.setEnabled(new NegationConverter(type));
            }

            // the first and the last row get an extra shelf switch
            if (!flagged) {
                // With count 1, only this branch runs because of the else-if, so a single row gets
                // the "plos" switch and never "phis".
                if (slot == 0) {
                    String enableKey = source.getEdgeGain(group);
                    String qKey = source.getEdgeLevel(group);
                    buildEndpoint(row, enableKey, qKey, "plos");
                } else if (slot == count - 1) {
                    String enableKey = source.getEdgePan(group);
                    String qKey = source.getEdgeName(group);
                    buildEndpoint(row, enableKey, qKey, "phis");
                }
            }
            mChannels[slot] = row;
        }
        return mChannels;
    }

    /**
     * Must run after setQ in buildRows, because it wraps the Q already bound on the row.
     */
    private void buildEndpoint(ChannelUnit row, String key, String lt, String name) {
        ValueModel enabled = bindFlag(key, false);
        ValueModel max = bindValue(lt, formats.byId("lq"));
        SwitchedProperty meter = new SwitchedProperty<>(row.getQ());
        // While the edge flag is set, Q reads the "lq"-formatted value at lt; otherwise it reads
        // the row's own Q.
        meter.useWhen(enabled, max);
        row.setQ(meter);
        // The type reads 1 while the edge flag is set and 0 otherwise, formatted by the given
        // catalog entry.
        row.setType(new BooleanMapping(enabled, 1, 0, formats.byId(name)));
    }

    /**
     * Supplies parameter keys per group, passed as owner, and per row; the edge methods take only
     * the group.
     */
    public interface RowSource {
        String getGain(int owner, int row);

        String getPan(int owner, int row);

        String getLevel(int owner, int row);

        String getSourceName(int owner, int row);

        String getEdgeGain(int owner);

        String getEdgeLevel(int owner);

        String getEdgePan(int owner);

        String getEdgeName(int owner);
    }
}
