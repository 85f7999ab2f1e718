package blob.channel9;

import blob.model2.ValueModel;
import blob.channels4.ChannelStrip;
import blob.device3.DeviceBase;
import blob.mixercodec.ChannelCodec;
import blob.channel.ChannelEntry;
import blob.panel.Rows;
import blob.scale.ScaleSet;
import blob.section.FilterControls;
import blob.section.FilterModel;
import blob.section.SectionBuilder;
import blob.shared.TypeRow;
import blob.tables.ScaleTable;
import blob.units.FrequencyScale;

public final class FilterSection extends SectionBuilder<FilterModel, DeviceBase<?, ChannelCodec>>
{
    public FilterSection(final ChannelStrip channel)
    {
        super(channel);
    }

    /**
     * Builds the two-stage cut filter plus bypass and placement, and hidden type, frequency and
     * slope controls that stay bound without being shown.
     */
    public final FilterModel buildFilters()
    {
        final FilterModel filter = new FilterModel();

        final ChannelEntry lowCut = new LowCutFilter(source);
        final ChannelEntry highCut = new HighCutFilter(source);

        // The stage order is low cut first, then high cut.
        filter.setStages(new ChannelEntry[]{lowCut, highCut});

        {
            final String key = source.helper.bypassKey();
            final ValueModel<Boolean> value = super.bindSwitch(key, false);
            filter.setBypass(value);
        }
        {
            final String key = source.helper.placementKey();
            final ValueModel<Integer> value = super.bindScaled(key, channels.placementScale);
            filter.setPlacement(value);
        }
        {
            final String key = source.helper.inKey();
            // The raw ValueModel type follows from bindInt's result. The default is 4.
            final ValueModel value = bindings.bindInt(key, 4);
            filter.addControl(TypeRow.inTypeKey, value).getWidget().setVisible(false);
            store.add(value);
        }
        {
            final String key = source.helper.typeKey();
            final ValueModel<Boolean> value = bindings.bindBoolean(key, false);
            // Hidden controls are still added to store, so their values are kept even though they
            // are not shown.
            filter.addControl(FilterControls.TYPE, value).getWidget().setVisible(false);
            store.add(value);
        }
        {
            final String key = source.helper.freqKey();
            final FrequencyScale builder = new FrequencyScale();
            // Each call creates a fresh FrequencyScale. The default is 0.
            final ValueModel<Float> value = bindings.bindFloat(key, 0F, builder);
            filter.addControl(FilterControls.FREQUENCY, value).getWidget().setVisible(false);
            store.add(value);
        }
        {
            final String key = source.helper.slopeKey();
            final ValueModel<Boolean> value = bindings.bindBoolean(key, false);
            filter.addControl(FilterControls.SLOPE, value).getWidget().setVisible(false);
            store.add(value);
        }

        return filter;
    }

    static final class LowCutFilter extends Rows.RowBase
    {
        public LowCutFilter(final DeviceBase<?, ChannelCodec> branch)
        {
            super();

            /* Enable. */
            {
                final String key = branch.helper.lowCutEnableKey();
                final ValueModel<Boolean> value =
                    branch.mixer.bindings.bindBoolean(key, false);
                bindEnabled(value);
                branch.store.add(value);
            }
            /* Freq. */
            {
                final String key = branch.helper.lowCutFreqKey();
                // The default low-cut corner is 40, in freqScale units.
                final float def = 40.0F;
                final ValueModel<Float> value =
                    branch.mixer.bindings.bindFloat(key, def, branch.mixerRoot.freqScale);
                bindFrequency(value);
                branch.store.add(value);
            }
        }
    }

    static final class HighCutFilter extends Rows.Row
    {
        public HighCutFilter(final DeviceBase<?, ChannelCodec> branch)
        {
            super();

            /* Enable. */
            {
                final String key = branch.helper.highCutEnableKey();
                final ValueModel<Boolean> value =
                    branch.mixer.bindings.bindBoolean(key, false);
                bindEnabled(value);
                branch.store.add(value);
            }
            /* Freq. */
            {
                final String key = branch.helper.highCutFreqKey();
                // The default high-cut corner is 40000, taken from the "hicut" scale. The cast
                // needs mixerRoot to be a ScaleTable, or it throws ClassCastException.
                final float def = 40000.0F;
                final ScaleSet scales = (ScaleTable) branch.mixerRoot;
                final ValueModel<Float> value =
                    branch.mixer.bindings.bindFloat(key, def, scales.get("hicut"));
                bindFrequency(value);
                branch.store.add(value);
            }
        }
    }
}
