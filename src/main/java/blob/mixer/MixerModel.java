package blob.mixer;

import blob.binding3.Binding;
import blob.catalog.Brand;
import blob.config.ApplicationContext;
import blob.connection.ConnectionPacket;
import blob.console.FirmwareTooOldException;
import blob.discovery.BaseDiscovery;
import blob.editor.MixerEditor;
import blob.effect.EffectBase;
import blob.meter.MeterLayout;
import blob.mix.ServiceContext;
import blob.mixer20.ChannelController;
import blob.model.FirmwareTooNewException;
import blob.model.UnknownModelException;
import blob.model.UnsupportedFirmwareException;
import blob.options.Option;
import blob.settings.ControllerSettings;
import blob.version.Version;

import java.util.List;

/**
 * One kind of console: its names, its brand, its models and firmwares, how it is found on the
 * network and what the app builds for it.
 */
public interface MixerModel {

    /**
     * The model that stands for this one to the code it creates, where it is wrapped.
     */
    void setParent(MixerModel model);

    int getModelId();

    String getName();

    String getModelName();

    Brand getBrand();

    boolean isVisible();

    BaseDiscovery createController(ApplicationContext context, ControllerSettings settings);

    ChannelController<?> createChannelController(ConnectionPacket packet)
            throws UnsupportedFirmwareException, FirmwareTooNewException, FirmwareTooOldException, UnknownModelException;

    EffectBase getLatestFirmware(int variant);

    EffectBase[] getFirmwares(int variant);

    Version findProtocol(String version);

    List<MixOutput> getOutputs();

    List<Binding> createPanels(ServiceContext context);

    Option<String>[] getMixes();

    MeterLayout getLayout();

    String getImagePath();

    boolean isSupported();

    MixerEditor createEditor(ServiceContext context);
}
