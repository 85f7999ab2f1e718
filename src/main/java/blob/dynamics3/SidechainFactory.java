/*
 * Builds the sidechain key model for a dynamics processor. It holds a key source selector and a
 * single filter band with frequency, Q and type, grouped under an on/off switch. Every key is the
 * KeyRef prefix plus its suffix followed by a fixed name, so dyn1 and dyn2 each get their own set.
 * The returned list also supplies the choices for its own source parameter: this channel itself,
 * the available inputs and auxes, and the master.
 */
package blob.dynamics3;

import blob.channel.Channel;
import blob.dynamics.DynamicsContext;
import blob.gauge.EqBand;
import blob.gauge.Filter;
import blob.gauge.FilterGroup;
import blob.gauge.FilterSpec;
import blob.mixer20.ChannelController;
import blob.model.ModelFactory;
import blob.model.SidechainModel;
import blob.options.Option;
import blob.params.Param;
import blob.keys.ParamKeys;
import blob.route.RouteSource;
import blob.sidechain.KeySourceList;

import java.util.ArrayList;
import java.util.List;

public final class SidechainFactory
extends ModelFactory<SidechainModel, DynamicsContext> {
    private final ParamKeys.KeyRef keyRef;
    
    public SidechainFactory(final DynamicsContext d, final ParamKeys.KeyRef keyRef) {
        super(d);
        this.keyRef = keyRef;
    }

    public final SidechainKeyList create() {
        final SidechainKeyList sidechainKeyList = new SidechainKeyList(this.controller, this.formats.filterSpec);
        // The default of 65535 is the Self option id below. The list itself is passed in the
        // format position, so the choices offered for this parameter come from getKeyOptions.
        final Param<Integer> sourceParam = this.paramBuilder.intParam(this.keyRef.prefix + this.keyRef.suffix + "_key_in_src", 65535, sidechainKeyList);
        this.binder.register(sourceParam);
        sidechainKeyList.bindSource(sourceParam);
        final FilterGroup group = new FilterGroup();
        group.setEnabled(this.boolParam(this.keyRef.prefix + this.keyRef.suffix + "_key_in_sw", false));
        // The band's owner is the sidechain list, so the filter belongs to the key model rather
        // than to a channel equalizer.
        final EqBand band = new EqBand(0, sidechainKeyList);
        band.setFrequency(this.param(this.keyRef.prefix + this.keyRef.suffix + "_key_in_freq", this.formats.frequency));
        band.setQ(this.param(this.keyRef.prefix + this.keyRef.suffix + "_key_in_q", this.formats.q));
        final Param<Integer> typeParam = this.paramBuilder.intParam(this.keyRef.prefix + this.keyRef.suffix + "_key_in_type", 0, this.formats.byName("sF"));
        this.binder.register(typeParam);
        band.setType(typeParam);
        group.setFilters(new Filter[]{band});
        sidechainKeyList.setFilterGroup(group);
        return sidechainKeyList;
    }
    
    static final class SidechainKeyList extends KeySourceList
    {
        private final ChannelController<?> keySource;
        
        private SidechainKeyList(final ChannelController<?> keySource, final FilterSpec h) {
            super(h);
            this.keySource = keySource;
        }
        
        // Source ids: 65535 for self, inputs from 0, aux channels from 0x300, master at 1024.
        @Override
        public final Option<RouteSource>[] getKeyOptions() {
            final List<Option<?>> list = new ArrayList<>();
            list.add(Option.of(new RouteSource.Named("Self"), 65535));
            int n = 0;
            // The counter advances for every strip, available or not, so ids stay positional. For
            // example, if input 1 is unavailable, input 2 still gets id 2.
            for (final Channel channel : this.keySource.getStripsForSection(this.keySource.model.inputs)) {
                if (channel.isAvailable()) {
                    list.add(Option.of(channel, n));
                }
                ++n;
            }
            // Aux ids follow the same positional rule starting at 0x300, so the third aux strip
            // gets id 0x302 even if an earlier aux is skipped.
            int n2 = 0x300;
            for (final Channel channel : this.keySource.getStripsForSection(this.keySource.model.auxes)) {
                if (channel.isAvailable()) {
                    list.add(Option.of(channel, n2));
                }
                ++n2;
            }
            // The master is appended last without an availability check, using the strip at the
            // master's index.
            list.add(Option.of(this.keySource.strips[this.keySource.model.master.index], 1024));
            return list.toArray(new Option[0]);
        }
    }
}
