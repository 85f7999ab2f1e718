/*
 * Builds the aux panel for a device. It binds an aux-in mix value and an aux-out mix value from
 * the device helper's parameters and registers both. Each value goes into its own row type, and
 * the two rows are handed to the panel as one entry group.
 */
package blob.pipeline;

import blob.helper.DeviceHelper;
import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.channel.EntryGroup;
import blob.device3.DeviceBase;
import blob.panel.AuxPanel;
import blob.section.SectionBuilder;
import blob.settings.FormatSettings;
import blob.model2.ValueModel;

public class AuxFactory extends SectionBuilder<AuxPanel, DeviceBase<?, ?>> {

    public AuxFactory(DeviceBase<?, ?> ref) {
        super(ref);
    }

    public AuxPanel build() {
        AuxPanel channel = new AuxPanel(formats.owner);

        // The aux formats are read from FormatSettings, so the device's inherited formats object
        // must be of that type.
        FormatSettings settings = (FormatSettings) formats;

        ValueModel<Float> auxInMix = paramBuilder.createFloat(((DeviceHelper) ((DeviceBase<?, ?>) device).helper).auxInParam(), 300f, settings.auxInFormat);
        registry.register(auxInMix);
        ChannelUnit.RowBase auxInRow = new ChannelUnit.RowBase();
        auxInRow.setMix(auxInMix);

        ValueModel<Float> auxOutMix = paramBuilder.createFloat(((DeviceHelper) ((DeviceBase<?, ?>) device).helper).auxOutParam(), 30000f, settings.auxOutFormat);
        registry.register(auxOutMix);
        ChannelUnit.MixRow auxOutRow = new ChannelUnit.MixRow();
        auxOutRow.setMix(auxOutMix);

        EntryGroup group = new EntryGroup();
        // The array order is the panel's row order: aux in first, then aux out.
        group.setEntries(new ChannelEntry[] {auxInRow, auxOutRow});
        channel.setGroup(group);

        return channel;
    }

    /**
     * The aux panel with its toggles; the same panel as {@link #build()}.
     */
    public AuxPanel buildToggles() {
        // Each call to build creates and registers a fresh pair of models, so calling both methods
        // yields two separate panels with separate registrations.
        return build();
    }
}
