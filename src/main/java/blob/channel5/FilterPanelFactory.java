package blob.channel5;

import blob.dw.ModuleBuilder;
import blob.dw.SectionPanel;
import blob.model2.ValueModel;
import blob.nd.ChannelContext;

/**
 * Adds the input filter of a channel to a section: its switch and its frequency, keyed under the
 * channel's base key ".in.flt", or ".in.flt2" for the second filter in stereo mode.
 */
public final class FilterPanelFactory
    extends ModuleBuilder<SectionPanel, ChannelContext> {

    private final SectionPanel section;

    public boolean stereo;

    public FilterPanelFactory(ChannelContext context, SectionPanel section) {
        super(context);
        this.section = section;
    }

    public SectionPanel create() {
        return build();
    }

    @Override
    public SectionPanel build() {
        String prefix = context.keys.baseKey() + (stereo ? ".in.flt2" : ".in.flt");
        String suffix = stereo ? "2" : "";

        ValueModel<Boolean> enabled = createSection(prefix + ".on", false);
        ValueModel<Float> frequency = createParam(prefix + ".f", labels.freqRange);

        section.addParam("filterOn" + suffix, enabled);
        section.addParam("filterFrequency" + suffix, frequency);

        return section;
    }
}
