/*
 * Describes one mixer family to the host: fixed model and brand codes, a single output, no mixes,
 * and one protocol version whatever path is given. Each firmware index yields one DeviceSlot,
 * console discovery goes through ConsoleSearch, and meters use the default layout.
 */
package blob.mixer.device;

import blob.options.Option;
import blob.config.ApplicationContext;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.mixer.protocol.ConsoleSearch;
import blob.processing.DefaultProcessor;
import blob.version.Version;
import blob.version.VersionNumber;
import blob.effect.EffectBase;
import blob.meter.MeterLayout;
import blob.discovery.BaseDiscovery;
import blob.settings.ControllerSettings;

import java.util.Collections;
import java.util.List;

public final class SdQuantumDevice extends MixerFamily {
    @Override
    public final int getModelId() {
        return 0x15;
    }

    @Override
    public final int getBrandCode() {
        return 8;
    }

    @Override
    public final List<MixOutput> getOutputs() {
        return Collections.singletonList(new MixOutput("SD", 0));
    }

    @Override
    public final Option<String>[] getMixes() {
        return new Option[0];
    }

    @Override
    public final Version findProtocol(String path) { return VersionNumber.of(1, 0); }

    public SdQuantumDevice() { super("SD / Quantum"); }

    @Override
    public final String getImagePath() { return "dsd"; }

    @Override
    public final EffectBase[] getFirmwares(int index) {
        // A new slot is built on each call from the inherited owner and the requested index.
        return new EffectBase[]{new DeviceSlot(owner, index)};
    }

    @Override
    public final BaseDiscovery createController(ApplicationContext context, ControllerSettings settings) {
        return new ConsoleSearch(context);
    }

    @Override
    public final String getModelName() {
        return "dc_sd";
    }

    @Override
    public final MeterLayout getLayout() {
        return new DefaultProcessor();
    }
}
