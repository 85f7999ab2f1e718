package blob.backend;

import blob.config.ApplicationContext;
import blob.data.ObservableValue;
import blob.mix.MixService;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.values.SimpleValue;
import blob.wire.WireRoutes;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the channel popups of one mix service share: the project's stored options, the mixer
 * setup, the band that linked equalisers show and the re-gain routes.
 */
public final class Backend {
    private static final Map<MixService, Backend> backends = new WeakHashMap<>();

    public ApplicationContext state = new ApplicationContext();
    public final Config config = new Config();
    public final EqState eqState = new EqState();
    public final WireRoutes wireRoutes = new WireRoutes();

    /**
     * The service's backend, made on first use; its state is the options of the project open now.
     */
    public static synchronized Backend of(MixService service) {
        Backend backend = backends.computeIfAbsent(service, s -> new Backend());
        if (service != null && service.project != null) {
            backend.state = service.project.properties;
        }
        return backend;
    }

    public static final class Config {
        public final Mixer mixer = new Mixer();
    }

    /**
     * The mixer setup: whether the equaliser of the level panel is edited in place.
     */
    public static final class Mixer {
        public final ValueModel<Boolean> embedded = ParamFactory.create(false);

        public boolean isEmbedded() {
            return embedded.getValue();
        }
    }

    public static final class EqState {
        public final ObservableValue<Integer> linked = SimpleValue.of(0);
    }
}
