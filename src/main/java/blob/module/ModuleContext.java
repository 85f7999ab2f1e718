package blob.module;

import blob.device.DeviceModel;
import blob.effect.EffectBase;
import blob.um.ModuleSpec;

import java.util.HashMap;
import java.util.Map;

/**
 * Controller of a console whose pages are built from modules; the services it offers (such as
 * the master level) are looked up by their class.
 */
public abstract class ModuleContext extends DeviceModel {

    public final Services services = new Services();

    /**
     * The inputs and slots of the console's module; set by the console's controller.
     */
    public ModuleSpec spec;

    public ModuleContext(EffectBase context) {
        super(context);
    }

    /**
     * Services of the context, one instance per class.
     */
    public static final class Services {
        private final Map<Class<?>, Object> services = new HashMap<>();

        public <S> void put(Class<S> type, S service) {
            services.put(type, service);
        }

        public <S> S get(Class<S> type) {
            return type.cast(services.get(type));
        }
    }
}
