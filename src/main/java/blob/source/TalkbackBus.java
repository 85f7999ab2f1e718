package blob.source;

import blob.bound.Parameter;
import blob.param.ParameterGroup;
import blob.route.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * The talkback of a console as a parameter group: its global gains and one strip per talkback
 * input.
 */
public class TalkbackBus extends ParameterGroup {
    private final List<Strip> strips = new ArrayList<>();

    public TalkbackBus(String key) {
        super(key);
    }

    public final List<Strip> strips() {
        return strips;
    }

    /**
     * One talkback input: its preamp, its gains, the level of its signal, and the routes it can be
     * sent on, paired by index with the gains of its "dest" group.
     */
    public static class Strip extends ParameterGroup {
        private final Parameter level;
        private final List<Route> routes = new ArrayList<>();

        public Strip(String key, Parameter level) {
            super(key);
            this.level = level;
        }

        public final Parameter level() {
            return level;
        }

        public final List<Route> routes() {
            return routes;
        }
    }
}
