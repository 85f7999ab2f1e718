package blob.mixer;

import blob.binding3.Binding;
import blob.catalog.Brand;
import blob.basicfamily.BasicFamily;
import blob.catalog.MixerCatalog;
import blob.cl.ClDescriptor;
import blob.connection.ConnectionPacket;
import blob.console.FirmwareTooOldException;
import blob.editor.MixerEditor;
import blob.effect.EffectBase;
import blob.mix.ServiceContext;
import blob.mixer20.ChannelController;
import blob.model.FirmwareTooNewException;
import blob.model.UnknownModelException;
import blob.model.UnsupportedFirmwareException;
import blob.mixer.device.SdQuantumDevice;
import blob.mandolin.MandolinFamily;
import blob.midashd.HdFamily;
import blob.models.ConsoleSeries;
import blob.dm7.Dm7Family;
import blob.xm32.Xm32Family;
import blob.xair.XairFamily;
import blob.mixers.DeviceModel;
import blob.options.Option;
import blob.profiles.DLiveDeviceProfile;
import blob.profiles.MixerProfile;
import blob.project.ProjectFamily;
import blob.mixer17.ViFamily;
import blob.ql2.QlProvider;
import blob.series.QscSeries;
import blob.sonicview.SonicviewFormat;
import blob.sq.SqProduct;
import blob.seriesgproduct.AllenHeathSeriesG;
import blob.tfdevice.TfDeviceDescriptor;
import blob.sync2.UiFamily;
import blob.version.Version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of a console family: the code of its brand, its models by number and the firmwares each
 * model runs; a connection picks the firmware that supports the version the console reports.
 */
public abstract class MixerFamily implements MixerModel {
    public final String name;
    private Brand brand;
    /**
     * The model that stands for this family: the family itself, or the wrapper set by
     * {@link #setParent(MixerModel)}.
     */
    protected MixerModel owner = this;
    /**
     * The models of the family as the settings lists see them: the family itself.
     */
    public final List<DeviceModel> models = Collections.singletonList(new DeviceModel(this));

    /**
     * Every family the program supports, a brand for each brand code; built anew on each call.
     */
    public static MixerCatalog createBrands() {
        final MixerFamily[] families = {
            new SqProduct(), new TfDeviceDescriptor(), new ClDescriptor(), new QlProvider(),
            new SdQuantumDevice(), new SonicviewFormat(), new HdFamily(),
            new DLiveDeviceProfile(),
            new BasicFamily(),
            new Xm32Family(),
            new QscSeries(),
            new ConsoleSeries(),
            new XairFamily(),
            new MandolinFamily(),
            new ProjectFamily(),
            new ViFamily(),
            new Dm7Family(),
            new UiFamily(),
            new MixerProfile(),
            new AllenHeathSeriesG()
        };
        final Map<Integer, List<MixerFamily>> byBrand = new LinkedHashMap<>();
        for (MixerFamily family : families) {
            byBrand.computeIfAbsent(family.getBrandCode(), code -> new ArrayList<>()).add(family);
        }
        final List<Brand> brands = new ArrayList<>();
        for (Map.Entry<Integer, List<MixerFamily>> entry : byBrand.entrySet()) {
            final List<MixerFamily> models = entry.getValue();
            brands.add(new Brand(brandName(entry.getKey(), models.get(0)), entry.getKey(),
                models.toArray(new MixerFamily[0])));
        }
        return new MixerCatalog(brands.toArray(new Brand[0]));
    }

    /**
     * A brand without a known name is named after its first family.
     */
    private static String brandName(int code, MixerFamily first) {
        switch (code) {
            case 1:
                return "Allen & Heath";
            case 3:
                return "Behringer";
            case 5:
                return "Yamaha";
            case 6:
                return "Soundcraft";
            case 8:
                return "DiGiCo";
            default:
                return first.getName();
        }
    }

    protected MixerFamily(String name) {
        this.name = name;
    }

    public abstract int getBrandCode();

    @Override
    public void setParent(MixerModel model) {
        this.owner = model;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Brand getBrand() {
        return brand;
    }

    /**
     * Called by the brand that lists this family.
     */
    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    /**
     * Whether the family is left out of the lists the user picks from.
     */
    public boolean isHidden() {
        return !isVisible();
    }

    /**
     * Whether support for the family is still being tried out.
     */
    public boolean isExperimental() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public List<Binding> createPanels(ServiceContext context) {
        return new ArrayList<>();
    }

    /**
     * A family has no editor of its own; the host that wraps it builds one.
     */
    @Override
    public MixerEditor createEditor(ServiceContext context) {
        return null;
    }

    /**
     * The newest firmware of the model: the last one listed.
     */
    @Override
    public EffectBase getLatestFirmware(int variant) {
        final EffectBase[] firmwares = owner.getFirmwares(variant);
        return firmwares.length == 0 ? null : firmwares[firmwares.length - 1];
    }

    /**
     * Picks the firmware of the reported model that lists the reported version and builds its
     * controller.
     */
    @Override
    public ChannelController<?> createChannelController(ConnectionPacket packet)
            throws UnsupportedFirmwareException, FirmwareTooNewException, FirmwareTooOldException, UnknownModelException {
        final EffectBase[] firmwares = owner.getFirmwares(packet.modelId);
        if (firmwares == null || firmwares.length == 0) {
            throw new UnknownModelException("Unknown model: " + packet.modelId);
        }
        final Version version = owner.findProtocol(packet.version);
        if (version == null) {
            throw new UnsupportedFirmwareException("Unsupported firmware: " + packet.version);
        }
        Version lowest = null;
        Version highest = null;
        for (EffectBase firmware : firmwares) {
            for (Version supported : firmware.getVersions()) {
                if (supported.compareTo(version) == 0) {
                    firmware.version = version;
                    firmware.name = packet.name;
                    return firmware.createController();
                }
                if (lowest == null || supported.compareTo(lowest) > 0) {
                    lowest = supported;
                }
                if (highest == null || supported.compareTo(highest) < 0) {
                    highest = supported;
                }
            }
        }
        if (lowest != null && lowest.compareTo(version) < 0) {
            throw new FirmwareTooOldException("Firmware " + version.format() + " is older than " + lowest.format());
        }
        if (highest != null && highest.compareTo(version) > 0) {
            throw new FirmwareTooNewException("Firmware " + version.format() + " is newer than " + highest.format());
        }
        throw new UnsupportedFirmwareException("Unsupported firmware: " + version.format());
    }

    /**
     * The shown name of the family's variant with that number; the family's name where it has no
     * such variant.
     */
    public String getModelName(int number) {
        for (MixOutput output : owner.getOutputs()) {
            if (output.number == number) {
                return output.name;
            }
        }
        return getName();
    }

    /**
     * One option a mix: "Mix 1" to "Mix count", numbered from 0.
     */
    @SuppressWarnings("unchecked")
    protected final Option<String>[] channelOptions(int count) {
        final Option<String>[] options = new Option[count];
        for (int i = 0; i < count; i++) {
            options[i] = Option.of("Mix " + (i + 1), i);
        }
        return options;
    }
    /**
     * A family that only names a device in a list: its brand code, the type and model ids it is
     * listed under, its name and picture. It has no firmwares, outputs or mixes, so it connects to
     * nothing.
     */
    public static class SimpleMixer extends MixerFamily {
        private final int brandCode;
        public final int typeId;
        private final int modelId;
        private final String imagePath;

        public SimpleMixer(int brandCode, int typeId, int modelId, String name) {
            this(brandCode, typeId, modelId, name, null);
        }

        public SimpleMixer(int brandCode, int modelId, String name, String imagePath) {
            this(brandCode, modelId, modelId, name, imagePath);
        }

        private SimpleMixer(int brandCode, int typeId, int modelId, String name, String imagePath) {
            super(name);
            this.brandCode = brandCode;
            this.typeId = typeId;
            this.modelId = modelId;
            this.imagePath = imagePath;
        }

        @Override
        public int getBrandCode() {
            return brandCode;
        }

        @Override
        public int getModelId() {
            return modelId;
        }

        @Override
        public String getModelName() {
            return name;
        }

        /**
         * No discovery finds a listed-only device.
         */
        @Override
        public blob.discovery.BaseDiscovery createController(blob.config.ApplicationContext context, blob.settings.ControllerSettings settings) {
            return null;
        }

        @Override
        public EffectBase[] getFirmwares(int variant) {
            return new EffectBase[0];
        }

        @Override
        public Version findProtocol(String version) {
            return null;
        }

        @Override
        public List<MixOutput> getOutputs() {
            return Collections.emptyList();
        }

        @Override
        public Option<String>[] getMixes() {
            return channelOptions(0);
        }

        @Override
        public blob.meter.MeterLayout getLayout() {
            return null;
        }

        @Override
        public String getImagePath() {
            return imagePath;
        }
    }

    /**
     * Starts a look-up of the families that serve a console, by its model number and its name.
     */
    public static Query builder() {
        return new Query();
    }

    /**
     * A look-up of the supported families by a console's model number; the console's name goes
     * into the code of each match.
     */
    public static final class Query {
        private int modelId;
        private String name = "";

        public Query forModel(int modelId) {
            this.modelId = modelId;
            return this;
        }

        public Query forName(String name) {
            this.name = name;
            return this;
        }

        /**
         * One match for each supported family of the model number, in catalog order.
         */
        public Match[] build() {
            final List<Match> matches = new ArrayList<>();
            for (Brand brand : createBrands().brands) {
                for (MixerFamily family : brand.models) {
                    if (family.getModelId() == modelId) {
                        matches.add(new Match(family, modelId, name));
                    }
                }
            }
            return matches.toArray(new Match[0]);
        }
    }

    /**
     * A console as a family serves it.
     */
    public static final class Match {
        public final MixerFamily family;
        public final int modelId;
        public final String name;

        Match(MixerFamily family, int modelId, String name) {
            this.family = family;
            this.modelId = modelId;
            this.name = name;
        }

        /**
         * The token the console goes by: its family's brand code, its model number and its name.
         */
        public String getCode() {
            return family.getBrandCode() + ":" + modelId + ":" + name;
        }
    }
}
