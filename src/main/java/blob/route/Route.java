package blob.route;

import blob.bound.Parameter;

/**
 * A destination a signal can be sent to: its name, and the level of what arrives there.
 */
public class Route {
    public final String name;
    public final Parameter level;

    public Route(String name, Parameter level) {
        this.name = name;
        this.level = level;
    }
}
