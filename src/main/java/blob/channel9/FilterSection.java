/*
 * Builds the filter section of a channel as a FilterModel with two stages, a low cut and a high
 * cut, plus bypass and placement. Four more controls are added with their widgets hidden: in,
 * type, frequency and slope. Each stage binds its enable switch and corner frequency from the
 * branch's codec keys in its constructor and registers them with the branch registry. So those
 * models are bound before the section-level controls.
 */
package blob.channel9;

import blob.model2.ValueModel;
import blob.channels4.ChannelStrip;
import blob.device3.DeviceBase;
import blob.mixercodec.ChannelCodec;
import blob.channel.ChannelEntry;
import blob.panel.Rows;
import blob.format.Formats;
import blob.section.FilterControls;
import blob.section.FilterModel;
import blob.section.SectionBuilder;
import blob.shared.TypeRow;
import blob.units.FrequencyScale;
import blob.units.FrequencyScale;

public final class FilterSection extends SectionBuilder<FilterModel, DeviceBase<?, ChannelCodec>>
{
    public FilterSection(final ChannelStrip channel)
    {
        super(channel);
    }

    /**
     * Makes a new FilterModel on each call.
     */
    public final FilterModel buildFilters()
    {
        final FilterModel filter = new FilterModel();

        final ChannelEntry lowCut = new LowCutFilter(owner);
        final ChannelEntry highCut = new HighCutFilter(owner);

        // Stage order is low cut first, high cut second.
        filter.setStages(new ChannelEntry[]{lowCut, highCut});

        {
            final String key = owner.helper.bypassKey();
            // Bypass defaults to off and gets no separate register call here.
            final ValueModel<Boolean> value = super.bindSwitch(key, false);
            filter.setBypass(value);
        }
        {
            final String key = owner.helper.placementKey();
            final ValueModel<Integer> value = super.bindScaled(key, channels.placementScale);
            filter.setPlacement(value);
        }
        {
            final String key = owner.helper.inKey();
            // A raw ValueModel bound as an int parameter with 4 as its second argument.
            final ValueModel value = paramBuilder.intParam(key, 4);
            // This and the three controls after it are added with hidden widgets but are still
            // registered.
            filter.addControl(TypeRow.inTypeKey, value).getWidget().setVisible(false);
            registry.register(value);
        }
        {
            final String key = owner.helper.typeKey();
            final ValueModel<Boolean> value = paramBuilder.bindBoolean(key, false);
            filter.addControl(FilterControls.TYPE, value).getWidget().setVisible(false);
            registry.register(value);
        }
        {
            final String key = owner.helper.freqKey();
            final FrequencyScale builder = new FrequencyScale();
            // Frequency uses a new FrequencyScale with default 0, unlike the cut stages, which
            // take their scales from the branch's formats.
            final ValueModel<Float> value = paramBuilder.bindFloat(key, 0F, builder);
            filter.addControl(FilterControls.FREQUENCY, value).getWidget().setVisible(false);
            registry.register(value);
        }
        {
            final String key = owner.helper.slopeKey();
            final ValueModel<Boolean> value = paramBuilder.bindBoolean(key, false);
            filter.addControl(FilterControls.SLOPE, value).getWidget().setVisible(false);
            registry.register(value);
        }

        return filter;
    }

    /**
     * Low-cut stage on Rows.RowBase; its enable switch defaults to off.
     */
    static final class LowCutFilter extends Rows.RowBase
    {
        public LowCutFilter(final DeviceBase<?, ChannelCodec> branch)
        {
            super();

            /* Enable. */
            {
                final String key = branch.helper.lowCutEnableKey();
                final ValueModel<Boolean> value =
                    branch.source.bindingFactory.bindBoolean(key, false);
                bindEnabled(value);
                branch.registry.register(value);
            }
            /* Freq. */
            {
                final String key = branch.helper.lowCutFreqKey();
                // Default low-cut corner of 40 on the branch's frequency format.
                final float def = 40.0F;
                final ValueModel<Float> value =
                    branch.source.bindingFactory.bindFloat(key, def, branch.formats.frequency);
                bindFrequency(value);
                branch.registry.register(value);
            }
        }
    }

    /**
     * Matches LowCutFilter, but extends Rows.Row and puts its frequency on the named hicut scale.
     */
    static final class HighCutFilter extends Rows.Row
    {
        public HighCutFilter(final DeviceBase<?, ChannelCodec> branch)
        {
            super();

            /* Enable. */
            {
                final String key = branch.helper.highCutEnableKey();
                final ValueModel<Boolean> value =
                    branch.source.bindingFactory.bindBoolean(key, false);
                bindEnabled(value);
                branch.registry.register(value);
            }
            /* Freq. */
            {
                final String key = branch.helper.highCutFreqKey();
                // The default high-cut corner is 40000, on the console's "hicut" scale.
                final float def = 40000.0F;
                final Formats scales = branch.formats;
                final ValueModel<Float> value =
                    branch.source.bindingFactory.bindFloat(key, def, scales.get("hicut"));
                bindFrequency(value);
                branch.registry.register(value);
            }
        }
    }
}
