package blob.param;

import blob.dsp.Control;
import blob.model2.ValueModel;

/**
 * What an LFO drives: the route it modulates, with that route's controls and on switch, and the
 * source the route follows.
 */
public class LfoSampler {
    private final Route route = new Route();
    private final ValueModel<Integer> source = ParamFactory.create(Integer.valueOf(0));

    public final Route getRoute() {
        return route;
    }

    public final ValueModel<Integer> getSource() {
        return source;
    }

    /**
     * The modulated route: its control and whether it is switched on.
     */
    public static class Route {
        private final Control[] controls = { new Control() };
        private final ValueModel<Boolean> enabled = ParamFactory.create(Boolean.FALSE);

        public final Control[] getControls() {
            return controls;
        }

        public final ValueModel<Boolean> getEnabled() {
            return enabled;
        }
    }
}
