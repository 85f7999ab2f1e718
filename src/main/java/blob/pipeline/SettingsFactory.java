/*
 * Builds a device's output section as a DynamicsView. It first ties a linked parameter to an
 * output link switch. It then binds output trim, delay, monitor and cue levels from the helper and
 * registers them. Last, it attaches an aux panel obtained from createSubFactory.
 */
package blob.pipeline;

import blob.helper.DeviceHelper;
import blob.bound.LinkedParameter;
import blob.device3.DeviceBase;
import blob.panel.AuxPanel;
import blob.section.OutputSection;
import blob.section.SectionBuilder;
import blob.model2.ValueModel;
import blob.view.DynamicsView;

public class SettingsFactory<T extends DeviceBase<?, ?>> extends SectionBuilder<OutputSection, T> {

    public SettingsFactory(T ref) {
        super(ref);
    }

    public DynamicsView build() {
        // The link is created first because the view's constructor takes it, and it is set up only
        // after the switch model exists.
        LinkedParameter link = new LinkedParameter();
        DynamicsView layer = new DynamicsView(link);

        ValueModel<Boolean> linkEnabled = bindBoolean(((DeviceHelper) device.helper).outputLinkParam(), false);
        layer.setLinkEnabled(linkEnabled);
        link.setup(linkEnabled, 0f);

        ValueModel<Float> outTrim = paramBuilder.createFloat(((DeviceHelper) device.helper).outputTrimParam(), -384f, formats.outputTrimFormat);
        layer.setTrim(outTrim);
        registry.register(outTrim);
        // Defaults: trim -384, delay -3776, monitor and cue 30000.
        ValueModel<Float> outDelay = paramBuilder.createFloat(((DeviceHelper) device.helper).outputDelayParam(), -3776f, formats.outputDelayFormat);
        layer.setDelay(outDelay);
        registry.register(outDelay);
        ValueModel<Float> monitorMix = paramBuilder.createFloat(((DeviceHelper) device.helper).monitorLevelParam(), 30000f, formats.monitorLevelFormat);
        layer.setMonitorLevel(monitorMix);
        registry.register(monitorMix);
        ValueModel<Float> cueMix = paramBuilder.createFloat(((DeviceHelper) device.helper).cueLevelParam(), 30000f, formats.cueLevelFormat);
        layer.setCueLevel(cueMix);
        registry.register(cueMix);

        // The aux panel is attached last, after all output values are registered.
        layer.setAuxPanel(createSubFactory());

        return layer;
    }

    /**
     * Overridable hook. By default it builds a new AuxFactory on the same device, which binds and
     * registers its own aux models.
     */
    protected AuxPanel createSubFactory() {
        return new AuxFactory(device).build();
    }
}
