/*
 * Builds the scale section of a mixer device. One ScaleAdapter entry carries the scale enable
 * switch and trim, and a boolean mode is bound from the scale-mode parameter. When extras are
 * requested, input type, peak mode and hold time are added as hidden extras and registered. On
 * each process call, the adapter applies its trim to a peak scaler through applyLogScale.
 */
package blob.pipeline;

import blob.helper.DeviceHelper;
import blob.channel.ChannelEntry;
import blob.channel.LevelContext;
import blob.channel.ScaleEntry;
import blob.device3.DeviceBase;
import blob.devices.MixerDevice;
import blob.dsp.PeakScaler;
import blob.style.ColorValue;
import blob.dw.ParamIds;
import blob.section.ScaleSection;
import blob.section.SectionBuilder;
import blob.settings.TimeFormat;
import blob.tree4.TypedKey;
import blob.model2.ValueModel;

public final class InputSettings extends SectionBuilder<ScaleSection, DeviceBase<?, ?>> {
    /**
     * Key under which the input-type extra is stored in the section.
     */
    public static final TypedKey<Integer> inTypeKey = TypedKey.intKey("inType");
    private final boolean autoRange;
    private final boolean showExtras;

    public InputSettings(MixerDevice t, boolean autoRange, boolean showExtras) {
        super(t);
        this.autoRange = autoRange;
        this.showExtras = showExtras;
    }

    public final ScaleSection build() {
        final ScaleSection manager = new ScaleSection();

        ScaleAdapter scale = new ScaleAdapter((DeviceBase<?, ?>) device);
        manager.setEntries(new ChannelEntry[] {scale});

        ValueModel<Boolean> logTrim = bindBoolean(((DeviceHelper) ((DeviceBase<?, ?>) device).helper).scaleModeParam(), false);
        manager.setMode(logTrim);

        if (showExtras) {
            ValueModel<Integer> rangeMode = paramBuilder.create(((DeviceHelper) ((DeviceBase<?, ?>) device).helper).inputTypeParam(), 2);
            // Each extra is hidden from view but stays reachable under its key.
            manager.addExtra(inTypeKey, rangeMode).options().setVisible(false);
            registry.register(rangeMode);

            ValueModel<Boolean> peakMode = paramBuilder.createBoolean(((DeviceHelper) ((DeviceBase<?, ?>) device).helper).peakModeParam(), false);
            manager.addExtra(ParamIds.PEAK_MODE, peakMode).options().setVisible(false);
            registry.register(peakMode);

            TimeFormat holdFormat = new TimeFormat();
            ValueModel<Float> holdTime = paramBuilder.createFloat(((DeviceHelper) ((DeviceBase<?, ?>) device).helper).holdTimeParam(), 0f, holdFormat);
            manager.addExtra(ParamIds.HOLD_TIME, holdTime).options().setVisible(false);
            registry.register(holdTime);

            // Without auto range, the input type is moved from its default of 2 to 7, after the
            // model has already been registered.
            if (!autoRange) {
                rangeMode.update(7, null);
            }
        }

        return manager;
    }

    public static void applyLogScale(ValueModel<Float> level, PeakScaler config, float[] targetPeak) {
        ColorValue faderLaw = level.getStyle();
        // The stored level is first mapped to a normalized handle position, and the fader law then
        // turns that position into a gain.
        float handlePos = faderLaw.normalize(level.getValue().floatValue());
        // one tenth of a decade above the gain at the current fader position
        float gain = (float) Math.pow(10.0, Math.log10(faderLaw.toGain(handlePos)) + 0.1);
        // Example: if toGain returns 1.0, the gain becomes 10^0.1, about 1.259. Any positive gain
        // is scaled by the same factor, and a gain of 0 stays 0 because log10 gives negative
        // infinity.
        config.apply(gain, targetPeak, 1.0f);
    }

    /**
     * Scale entry whose enable switch and trim are bound directly through the device controller's
     * binding factory and registered with the device.
     */
    static final class ScaleAdapter extends ScaleEntry {

        public ScaleAdapter(DeviceBase<?, ?> device) {
            ValueModel<Boolean> logTrim = device.source.bindingFactory.createBoolean(
                ((DeviceHelper) device.helper).scaleEnabledParam(), false);
            setEnabled(logTrim);
            device.registry.register(logTrim);

            ValueModel<Float> inTrim = device.source.bindingFactory.createFloat(
                ((DeviceHelper) device.helper).scaleTrimParam(), 0.0f, device.formats.scaleTrimFormat);
            setTrim(inTrim);
            device.registry.register(inTrim);
        }

        @Override
        public final boolean process(PeakScaler config, float[] targetPeak,
            ChannelEntry sender, int index, boolean dirty) {
            // The trim is applied to the scaler on every call; the return value only reports the
            // enable switch.
            applyLogScale(getTrim(), config, targetPeak);
            return getEnabled().getValue();
        }

        @Override
        public final float getPosition(LevelContext config, ChannelEntry sender, int index) {
            ColorValue faderLaw = config.getFormat();
            float faderNorm = getTrim().getValue();
            // The position is the trim normalized by the format that the context supplies, not by
            // the trim's own style.
            return faderLaw.normalize(faderNorm);
        }

        @Override
        public final float getCenter(LevelContext config, ChannelEntry sender, int index) {
            // The center is fixed at the midpoint whatever the arguments.
            return 0.5f;
        }
    }
}
