/*
 * A name section for a device channel. Titles come from a parameter factory formatted by the
 * device's channel-title method. The name is a string parameter bound through the controller with
 * a filter and the shared validators, then wrapped with the same filter and registered.
 */
package blob.pipeline;

import blob.mixer20.ChannelController;
import blob.device3.DeviceBase;
import blob.helper.DeviceHelper;
import blob.param.BindableValue;
import blob.param.ParamFactory;
import blob.section.NameSection;
import blob.validation.TextValidator;
import blob.validate.MaxLengthValidator;
import blob.validate.Validator;
import blob.model2.ValueModel;

public class LabelledChannel extends NameSection {
    /**
     * Shared by every instance: a text validator, then a maximum length of 30.
     */
    public static final Validator[] defaultStages = {
        new TextValidator(), new MaxLengthValidator(30)
    };
    /**
     * The title choice of the channel, under the name the subclasses set it by.
     */
    protected final ValueModel<Integer> typeModel;

    public LabelledChannel(DeviceBase<?, ?> device, String filter) {
        DeviceHelper helper = (DeviceHelper) device.helper;
        ChannelController mixerState = device.source;
        setTitles(ParamFactory.create(
            null, null, 7, null, device.formats::channelTitle));
        // The cast relies on getTitles returning the integer model that was just set.
        typeModel = (ValueModel<Integer>) getTitles();
        ValueModel<String> name = mixerState.bindingFactory.createString(
            helper.nameParam(), filter, defaultStages);
        setName(new BindableValue<>(name, filter));
        device.registry.register(name);
    }
}
