package blob.mb;

import blob.decoder.BaseDecoder;
import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.errors.ConfigException;
import blob.mandolin.ParamLayout;
import blob.mandolin.WideLayout;
import blob.master.MasterLevel;
import blob.mf.Dl16AltPreset;
import blob.mf.Dl16Preset;
import blob.mf.Dl32Preset;
import blob.mf.Dl32rPreset;
import blob.mf.PresetBase;
import blob.mg.ChoiceMenu;
import blob.mg.ParamUpdater;
import blob.model2.ValueModel;
import blob.module.ModuleContext;
import blob.motion.MotionData;
import blob.routing.BusRouter;
import blob.runner.LayoutTableV3;
import blob.runner.RunnerFactory;
import blob.settings.ControllerSettings;
import blob.tree3.SlotBuilder;

/**
 * Controller of a DL-series console, whose parameters are laid out by a {@link ParamLayout}: the
 * layout gives the config and name paths and the parameter offsets of each strip. The model is the
 * preset of the console number the firmware carries, as the discovery numbers them (DL32S and
 * DL32SE, DL32R, DL16S and DL16SE with six voices, DL1608); the DL32R's parameters sit 40 further
 * on ({@link WideLayout}), the others' are laid out by the third rule table. No file says which
 * value the master level is: it is the first entry of config group 3.
 */
public class MixerDevice extends ModuleContext {

    private ParamLayout layout;

    public MixerDevice(EffectBase context) {
        super(context);
    }

    @Override
    public ParamLayout getLayout() {
        if (layout == null) {
            final PresetBase preset = (PresetBase) model;
            layout = preset instanceof Dl32rPreset ? new WideLayout(preset)
                    : new ParamLayout(preset, new LayoutTableV3(preset), new ConfigRuleList(preset, 1));
        }
        return layout;
    }

    @Override
    protected BaseDevice createHostModel() {
        switch (context.variant) {
            case 0:
            case 1:
                return new Dl32Preset();
            case 2:
                return new Dl32rPreset();
            case 3:
            case 4:
                return new Dl16AltPreset();
            default:
                return new Dl16Preset();
        }
    }

    @Override
    public void onConfigure(ControllerSettings settings) throws ConfigException {
        final ValueModel<Float> master = params.bind(getLayout().cfgPath(), 0f);
        getRenderContext().register(master);
        services.put(MasterLevel.class, new MasterLevel(master));
    }

    @Override
    protected BusRouter createBusRouter() {
        return new MixerFormats(this);
    }

    @Override
    protected SlotBuilder createLayout(ControllerSettings settings) {
        return new RunnerFactory(this, settings);
    }

    @Override
    public BaseDecoder createSession() {
        return new ParamUpdater(this);
    }

    @Override
    public int getChannelCount() {
        return model.primary.length;
    }

    @Override
    protected MotionData createRtaSource() {
        return new ChoiceMenu(this);
    }
}
