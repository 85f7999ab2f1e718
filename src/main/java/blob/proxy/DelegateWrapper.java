package blob.proxy;

import blob.binding3.Binding;
import blob.catalog.Brand;
import blob.client.WebSocketClient;
import blob.config.ApplicationContext;
import blob.connection.ConnectionPacket;
import blob.console.FirmwareTooOldException;
import blob.discovery.BaseDiscovery;
import blob.editor.MixerEditor;
import blob.effect.EffectBase;
import blob.meter.MeterLayout;
import blob.mix.ServiceContext;
import blob.mixer.MixOutput;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.model.FirmwareTooNewException;
import blob.model.UnknownModelException;
import blob.model.UnsupportedFirmwareException;
import blob.options.Option;
import blob.settings.ControllerSettings;
import blob.version.Version;

import java.util.List;

/**
 * A console model reached through an agent link: every query goes to the wrapped model, and the
 * link it is reached through is kept for the code that connects.
 */
public final class DelegateWrapper implements MixerModel {
    public final MixerModel delegate;
    public final WebSocketClient link;

    public DelegateWrapper(MixerModel delegate, WebSocketClient link) {
        this.delegate = delegate;
        this.link = link;
    }

    @Override
    public void setParent(MixerModel model) {
        delegate.setParent(model);
    }

    @Override
    public int getModelId() {
        return delegate.getModelId();
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public String getModelName() {
        return delegate.getModelName();
    }

    @Override
    public Brand getBrand() {
        return delegate.getBrand();
    }

    @Override
    public boolean isVisible() {
        return delegate.isVisible();
    }

    @Override
    public BaseDiscovery createController(ApplicationContext context, ControllerSettings settings) {
        return delegate.createController(context, settings);
    }

    @Override
    public ChannelController<?> createChannelController(ConnectionPacket packet)
            throws UnsupportedFirmwareException, FirmwareTooNewException, FirmwareTooOldException, UnknownModelException {
        return delegate.createChannelController(packet);
    }

    @Override
    public EffectBase getLatestFirmware(int variant) {
        return delegate.getLatestFirmware(variant);
    }

    @Override
    public EffectBase[] getFirmwares(int variant) {
        return delegate.getFirmwares(variant);
    }

    @Override
    public Version findProtocol(String version) {
        return delegate.findProtocol(version);
    }

    @Override
    public List<MixOutput> getOutputs() {
        return delegate.getOutputs();
    }

    @Override
    public List<Binding> createPanels(ServiceContext context) {
        return delegate.createPanels(context);
    }

    @Override
    public Option<String>[] getMixes() {
        return delegate.getMixes();
    }

    @Override
    public MeterLayout getLayout() {
        return delegate.getLayout();
    }

    @Override
    public String getImagePath() {
        return delegate.getImagePath();
    }

    @Override
    public boolean isSupported() {
        return delegate.isSupported();
    }

    @Override
    public MixerEditor createEditor(ServiceContext context) {
        return delegate.createEditor(context);
    }
}
