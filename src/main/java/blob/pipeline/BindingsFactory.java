/*
 * Assembles a device's input section. A linked parameter is created first and given to the
 * section. Then a boolean link switch, input trim, pan and gain, and send and return levels are
 * bound from the helper's parameters. Every float model is both set on the section and passed to
 * registry.register. The link switch goes through bindBoolean and is not passed to register here.
 */
package blob.pipeline;

import blob.bound.LinkedParameter;
import blob.device3.DeviceBase;
import blob.helper.DeviceHelper;
import blob.section.InputSection;
import blob.section.SectionBuilder;
import blob.model2.ValueModel;

public final class BindingsFactory<P extends DeviceHelper> extends SectionBuilder<InputSection, DeviceBase<?, P>> {

    public BindingsFactory(DeviceBase<?, P> device) {
        super(device);
    }

    public final InputSection build() {
        LinkedParameter link = new LinkedParameter();
        // The link object must exist before the section because the section takes it in its
        // constructor; it is configured only once the switch model exists.
        InputSection layer = new InputSection(link);

        ValueModel<Boolean> linkEnabled = bindBoolean(((DeviceBase<?, P>) device).helper.inputLinkParam(), false);
        layer.setLinkEnabled(linkEnabled);
        // The link is tied to the switch model after that model has been set on the section.
        link.setup(linkEnabled, 0f);

        // Defaults per parameter: trim -384, pan 0, gain 40, send and return 30000. Each uses its
        // own format from the inherited settings.
        ValueModel<Float> inTrim = paramBuilder.createFloat(((DeviceBase<?, P>) device).helper.inputTrimParam(), -384f, formats.inputTrimFormat);
        layer.setTrim(inTrim);
        registry.register(inTrim);
        ValueModel<Float> miPanPos = paramBuilder.createFloat(((DeviceBase<?, P>) device).helper.inputPanParam(), 0f, formats.inputPanFormat);
        layer.setPan(miPanPos);
        registry.register(miPanPos);
        ValueModel<Float> inLevel = paramBuilder.createFloat(((DeviceBase<?, P>) device).helper.inputGainParam(), 40f, formats.inputGainFormat);
        layer.setGain(inLevel);
        registry.register(inLevel);

        ValueModel<Float> scrRowLevel = paramBuilder.createFloat(((DeviceBase<?, P>) device).helper.sendLevelParam(), 30000f, formats.sendLevelFormat);
        layer.setSendLevel(scrRowLevel);
        registry.register(scrRowLevel);

        ValueModel<Float> exRowLevel = paramBuilder.createFloat(((DeviceBase<?, P>) device).helper.returnLevelParam(), 30000f, formats.returnLevelFormat);
        layer.setReturnLevel(exRowLevel);
        registry.register(exRowLevel);

        return layer;
    }
}
