/*
 * Builds four channel units under one units-enabled switch. Each unit gets a pan and a trim. Inner
 * units 1 and 2 always get a level, while outer units 0 and 3 get one only when controllable. When
 * controllable, the outer units also get a type choice. A TypeSwitchListener uses that choice to
 * swap the trim between the shared trim format and a low or high type format.
 */
package blob.pipeline;

import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;
import blob.channel.ChoiceFactory;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.mixer20.ChannelController;
import blob.device3.DeviceBase;
import blob.source.ChoiceSource;
import blob.dynamic.SwitchedFormat;
import blob.style.ColorValue;
import blob.helper.DeviceHelper;
import blob.param.ParamBuilder;
import blob.settings.FormatSettings;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public class TypeRows extends ChannelBase {

    public TypeRows(DeviceBase<?, ?> device, boolean controllable) {
        super(device);
        ChannelController channelState = device.source;
        ParamBuilder layoutBuilder = channelState.bindingFactory;
        DeviceHelper helper = (DeviceHelper) device.helper;

        ValueModel<Boolean> unitsEnabled = layoutBuilder.bind(
            helper.unitsEnabledParam(), false);
        setEnabled(unitsEnabled);
        device.registry.register(unitsEnabled);

        // Format settings are read from the controller's bus router cast to FormatSettings; that
        // same bus router also supplies the pan and level formats below.
        FormatSettings settings = (FormatSettings) channelState.busRouter;
        ChannelUnit[] units = new ChannelUnit[4];

        for (int inc = 0; inc < units.length; inc++) {
            ChannelUnit child;
            boolean isFirst = inc == 0;
            boolean isLast = inc == units.length - 1;
            // Inner units, and every unit when not controllable, keep the shared trim format.
            ColorValue format = settings.trimFormat;
            if (controllable) {
                child = new ChannelUnit(inc, this);
                // the outer units can switch their trim scale by type
                if (isFirst || isLast) {
                    ChoiceSource mode =
                        isFirst ?
                        TypeRows::typeScaleLow :
                        TypeRows::typeScaleHigh;
                    // Unit 0 pairs the trim format with the low type format and unit 3 with the
                    // high one, and the choice source selects the matching option list.
                    format = isFirst ?
                        new SwitchedFormat(settings.trimFormat, settings.lowTypeFormat) :
                        new SwitchedFormat(settings.trimFormat, settings.highTypeFormat);
                    ValueModel<Integer> modeVal = layoutBuilder.bind(
                        helper.unitTypeParam(inc), 0, mode);
                    child.setType(modeVal);
                    device.registry.register(modeVal);
                }
            } else {
                child = new ChannelUnit(inc, this);
            }
            ValueModel<Float> miPanPos = layoutBuilder.bind(
                helper.unitPanParam(inc), 0.5f, channelState.busRouter.panFormat);
            child.setPan(miPanPos);
            device.registry.register(miPanPos);

            ValueModel<Float> trim = layoutBuilder.bind(
                helper.unitTrimParam(inc), 0f, format);
            child.setTrim(trim);
            device.registry.register(trim);

            if (controllable || (!isFirst && !isLast)) {
                ValueModel<Float> level = layoutBuilder.bind(
                    helper.unitLevelParam(inc), 1f, channelState.busRouter.unitLevelFormat);
                child.setLevel(level);
                device.registry.register(level);
            }

            // The listener is attached only where the trim was bound with a SwitchedFormat and a
            // type model exists, because its handler casts the trim's format to SwitchedFormat. It
            // must come after setTrim and setType so the getters return these models.
            if (controllable && (isFirst || isLast)) {
                new TypeSwitchListener(child.getTrim(), child.getType());
            }

            units[inc] = child;
        }

        setUnits(units);
        setSelection((Object) null);
    }

    /**
     * Two-option choice list used as the type source for unit 0; it differs from the high list
     * only in its second option.
     */
    static ColorValue typeScaleLow() {
        return new ChoiceType(
            "Type",
            new ChoiceOption[] {
                ChoiceFactory.option(0, 0),
                ChoiceFactory.option(4, 1),
            });
    }

    /**
     * Choice list for unit 3, matching the low list except for its second option.
     */
    static ColorValue typeScaleHigh() {
        return new ChoiceType(
            "Type",
            new ChoiceOption[] {
                ChoiceFactory.option(0, 0),
                ChoiceFactory.option(5, 1),
            });
    }

    /**
     * Switches an outer unit's trim format when its type changes, then sets the trim's context to
     * this listener.
     */
    static final class TypeSwitchListener implements ChangeListener {
        private final ValueModel<Float> valueBinding;

        TypeSwitchListener(ValueModel<Float> valueBinding, ValueModel<Integer> flagValue) {
            flagValue.addListener(this);
            this.valueBinding = valueBinding;
        }

        @Override
        public final void dataChanged(Object newValue, Object context) {
            Integer mode = (Integer) newValue;
            // Example: a type of 1 selects the secondary format, which is the low or high type
            // format. A 0, or any other value, restores the primary trim format.
            boolean value = mode == 1;
            SwitchedFormat type = (SwitchedFormat) valueBinding.getFormat();
            if (value) {
                type.active = type.secondary;
            } else {
                type.active = type.primary;
            }
            // The format is changed in place, so the trim's stored value is not written here;
            // setting the context is the only call made on the model afterwards.
            valueBinding.setContext(this);
        }

    }
}
