/*
 * Sets up a channel strip's name and color values. The config constructor creates a name model
 * keyed by the config prefix plus "name". The model is checked by the shared 30-character
 * validator, registered with the config bindings and wrapped with the track color. The copy
 * constructor instead reuses another module's name model and color model. getColor exposes the
 * boolean colorParam as an integer model.
 */
package blob.strip6;

import blob.model2.ValueModel;
import blob.control.BooleanMapping;
import blob.mixerhost.ModelHost;
import blob.module.NameModule;
import blob.stripconfig.ChannelConfig;
import blob.validate.MaxLengthValidator;
import blob.validate.Validator;
import blob.param.BindableValue;
import blob.param.ParamFactory;

public final class ChannelNameModule extends NameModule {

    public ValueModel<Boolean> colorParam;

    public ChannelNameModule(ChannelConfig config, String trackColor) {
        ModelHost controller = (ModelHost) config.host;
        ValueModel<String> nameModel =
                controller.modelFactory.create(config.prefix + "name", "", nameValidator);
        config.bindings.register(nameModel);
        setName(new BindableValue<>(nameModel, trackColor));

        // Only layout type 0 gets a color model that is created by the host factory and registered
        // with the bindings; other layouts get one from ParamFactory that is never registered.
        if (config.layout.type == 0) {
            ValueModel networkModel = controller.modelFactory.create(config.prefix + "color", 0, config.paramIds::colorLabel);
            config.bindings.register(networkModel);
            setColor(networkModel);
        } else {
            setColor(ParamFactory.create(null, null, 0, null, config.paramIds::colorLabel));
        }
    }

    public ChannelNameModule(NameModule source, String trackColor) {
        setName(new BindableValue<>(source.nameValue.model, trackColor));
        setColor(source.colorModel);
    }

    public ChannelNameModule() {

    }

    /**
     * Shared by every instance, so all channel names are held to the same 30-character limit.
     */
    public static final Validator nameValidator = new MaxLengthValidator(30);

    @Override
    public final ValueModel<Integer> getColor() {
        // Callers must handle a null color when no colorParam has been set.
        if (colorParam == null) {
            return null;
        }
        // A new mapping is built on each call, wrapping colorParam with the values 1 and 0.
        return new BooleanMapping(this.colorParam, 1, 0);
    }
}
