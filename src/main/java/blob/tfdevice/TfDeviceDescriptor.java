/*
 * Declares the TF console family: its fixed identity codes, a multicast discovery setup, the
 * firmware configurations, the four TF model outputs and the list of selectable mixes.
 * getFirmwares passes its argument on as the TfConfig type, which fixes the channel counts, and -1
 * yields no configuration at all.
 */
package blob.tfdevice;

import blob.config.ApplicationContext;
import blob.discovery.BaseDiscovery;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.effect.EffectBase;
import blob.meter.MeterLayout;
import blob.options.Option;
import blob.processing.DefaultProcessor;
import blob.settings.ControllerSettings;
import blob.tfprotocol.TfDiscovery;
import blob.version.Version;
import blob.version.VersionNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TfDeviceDescriptor extends MixerFamily
{
    public TfDeviceDescriptor() {
        super("TF");
    }

    @Override public final int getBrandCode()
    {
        return 5;
    }

    @Override public final int getModelId()
    {
        return 15;
    }

    @Override public final String getModelName()
    {
        return "yam_tf";
    }

    @Override public final BaseDiscovery createController(final ApplicationContext args, final ControllerSettings options)
    {
        // A null context is replaced by a fresh one so the flags below always have a target. A
        // given context is changed in place.
        ApplicationContext res;
        if (args == null) {
            res = new ApplicationContext();
        }
        else {
            res = args;
        }
        if (options.sessionMode) {
            res.set("sm", true);
        }
        // Multicast is set on every call, while "sm" is set only in session mode.
        res.set("multicast", true);
        return new TfDiscovery(res);
    }

    @Override public final EffectBase[] getFirmwares(final int usbPort)
    {
        if (usbPort == -1) {
            return new EffectBase[0];
        }
        return new EffectBase[] { new TfConfig(this.owner, usbPort) };
    }

    @Override public final Version findProtocol(final String versionStr)
    {
        // Every "V" is removed before parsing, so "V4.55" is parsed as "4.55".
        return VersionNumber.parse(versionStr.replace("V", ""), 2, 10);
    }

    @Override public final List<MixOutput> getOutputs()
    {
        return Arrays.asList(new MixOutput("TF1", 0), new MixOutput("TF3", 1), new MixOutput("TF5", 2), new MixOutput("TF-RACK", 3));
    }

    @Override public final Option<String>[] getMixes()
    {
        final List<Option<String>> options = new ArrayList<Option<String>>();
        // The counter i runs across both loops, so the values are consecutive from 0 to 13. Mix 1
        // to Mix 8 take 0-7, then the six stereo pairs Mix 9/10 to Mix 19/20 take 8-13.
        int i = 0;
        int j;
        for (j = 1; j <= 8; ++j) {
            options.add(Option.of("Mix " + j, i++));
        }
        j = 9;
        while (j <= 20) {
            options.add(Option.of("Mix " + j + "/" + (j + 1), i++));
            j += 2;
        }
        return (Option<String>[])options.toArray(new Option[0]);
    }

    @Override public final MeterLayout getLayout()
    {
        return new DefaultProcessor();
    }

    @Override public final String getImagePath()
    {
        return "yamaha-tf";
    }
}
