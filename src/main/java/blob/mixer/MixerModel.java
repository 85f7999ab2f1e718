package blob.mixer;

import blob.binding3.Binding;
import blob.catalog.Brand;
import blob.chstrip.ChStripRegistry;
import blob.mixers.MixerRegistry;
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

import java.util.ArrayList;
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

    /**
     * The series the model belongs to: the brand entry that groups it with its sibling models.
     */
    default Brand getSeries() {
        return getBrand();
    }

    boolean isVisible();

    BaseDiscovery createController(ApplicationContext context, ControllerSettings settings);

    ChannelController<?> createChannelController(ConnectionPacket packet)
            throws UnsupportedFirmwareException, FirmwareTooNewException, FirmwareTooOldException, UnknownModelException;

    EffectBase getLatestFirmware(int variant);

    EffectBase[] getFirmwares(int variant);

    Version findProtocol(String version);

    List<MixOutput> getOutputs();

    /**
     * The names of the model's outputs, in their order.
     */
    default List<String> getOutputNames() {
        List<String> names = new ArrayList<>();
        for (MixOutput output : getOutputs()) {
            names.add(output.name);
        }
        return names;
    }

    List<Binding> createPanels(ServiceContext context);

    Option<String>[] getMixes();

    MeterLayout getLayout();

    String getImagePath();

    boolean isSupported();

    MixerEditor createEditor(ServiceContext context);

    /**
     * What the settings list shows of the model.
     */
    default Info info() {
        return new Info(getName());
    }

    /**
     * Whether the console can be found by a network search as well as reached at a given address.
     */
    default boolean hasConnectionModes() {
        return true;
    }

    /**
     * The shared registry, filled with every supported family the first time it is asked for.
     */
    static MixerRegistry registry() {
        final MixerRegistry registry = MixerRegistry.get();
        synchronized (registry) {
            if (registry.families.isEmpty()) {
                for (Brand brand : MixerFamily.createBrands().brands) {
                    for (MixerFamily family : brand.models) {
                        registry.register(family);
                    }
                }
            }
        }
        return registry;
    }

    /**
     * The console's own kinds of channel-strip items; none by default.
     */
    default List<ChStripRegistry.ChStripItemDef> getStripItems() {
        return new ArrayList<>();
    }

    /**
     * The shown facts of a model: its name.
     */
    final class Info {
        public final String name;

        public Info(String name) {
            this.name = name;
        }
    }
}
