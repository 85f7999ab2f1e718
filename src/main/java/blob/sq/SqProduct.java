/*
 * Describes the SQ mixer family to the application: its fixed identifiers, the four hardware
 * models, discovery, layout and image resources, extra routing panels, and firmware handlers for
 * the 1.4, 1.5 and 1.6 releases. getFirmwares builds new handlers on each call for the given
 * channel.
 */
package blob.sq;

import blob.anim.SqDeviceDiscovery;
import blob.config.ApplicationContext;
import blob.binding3.Binding;
import blob.discovery.BaseDiscovery;
import blob.effect.EffectBase;
import blob.meter.MeterLayout;
import blob.mix.ServiceContext;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.options.Option;
import blob.routing17.CellIndexProperty;
import blob.routing17.CellListProperty;
import blob.rta.RtaFollowPlugin;
import blob.settings.ControllerSettings;
import blob.version.Version;
import blob.version.VersionNumber;

import java.util.Arrays;
import java.util.List;

public final class SqProduct extends MixerFamily
{
    public SqProduct()
    {
        super("SQ");
    }

    @Override
    public final int getModelId()
    {
        return 5;
    }

    @Override
    public final String getModelName()
    {
        return "ah_sq";
    }

    @Override
    public final int getBrandCode()
    {
        return 1;
    }

    @Override
    public final BaseDiscovery createController(ApplicationContext context, ControllerSettings router)
    {
        return new SqDeviceDiscovery(context);
    }

    @Override
    public final Version findProtocol(final String version)
    {
        return VersionNumber.parse(version, 3, 10);
    }

    @Override
    public final List<MixOutput> getOutputs()
    {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove outputs; each
        // model has a code from 0 to 3.
        return Arrays.asList(new MixOutput("SQ-5", 0), new MixOutput("SQ-6", 1), new MixOutput(
                "SQ-7", 2), new MixOutput("SQ-Rack", 3));
    }

    @Override
    public final Option<String>[] getMixes()
    {
        return channelOptions(12);
    }

    @Override
    public final MeterLayout getLayout()
    {
        return new RtaFollowPlugin();
    }

    @Override
    public final String getImagePath()
    {
        return "sq";
    }

    @Override
    public final List<Binding> createPanels(final ServiceContext context)
    {
        // The list from the parent must be modifiable, since the two routing panels are appended
        // after its own entries.
        final List<Binding> panels = super.createPanels(context);
        panels.add(new CellListProperty(context));
        panels.add(new CellIndexProperty(context));
        return panels;
    }

    @Override
    public final EffectBase[] getFirmwares(final int channel)
    {
        // Handlers are ordered from oldest to newest firmware, each bound to the same owner and
        // channel.
        return new EffectBase[] { new SqVersion14(super.owner, channel),
                new SqVersion15(super.owner, channel), new SqVersion16(super.owner, channel) };
    }
}
