/*
 * Assembles a SectionPanel for a channel's balance stage: filter panels chosen by the context's
 * capabilities, an input section, an output parameter, and a balance value that is both attached
 * to the panel and registered.
 */
package blob.channel5;

import blob.model2.ValueModel;
import blob.dw.ModuleBuilder;
import blob.dw.ParamIds;
import blob.dw.SectionPanel;
import blob.nd.ChannelContext;

public final class BalanceSection
    extends ModuleBuilder<SectionPanel, ChannelContext> {
    
    public BalanceSection(ChannelContext context) {
        super(context);
    }

    public SectionPanel build() {

        SectionPanel section = new SectionPanel();

        if (context.has(2)) {
            new FilterPanelFactory(context, section).create();
        }

        // This check is independent of the one above, so a context reporting both 2 and 19 gets
        // two filter panels on the same section; this second factory has stereo set before
        // create() runs.
        if (context.has(19)) {
            FilterPanelFactory factory =
                new FilterPanelFactory(context, section);
            factory.stereo = true;
            factory.create();
        }

        section.setInputSection(
            createSection(
                context.keys.inputKey(), false));

        section.setOutputSection(
            createParam(
                context.keys.outputKey(), labels.sectionRange));
    
        // Keyed as the base key plus ".in.set.bal" and starting at 0, with the default label for
        // "bal".
        ValueModel<Float> balanceParam = 

            paramBuilder.create(
                context.keys.baseKey() + ".in.set.bal",
                0f,
                labels.defaultFor("bal"));

        section.addParam(ParamIds.InputKeys.BALANCE, balanceParam);

        registry.register(balanceParam);

        return section;
    }
}
