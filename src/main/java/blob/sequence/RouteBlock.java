package blob.sequence;

import blob.model2.ValueModel;

/**
 * The routes of a bus element: a shared target, toggle, level and on switch, and an item for each
 * routed channel.
 */
public class RouteBlock {
    public RouteItem[] items = new RouteItem[0];
    /**
     * The bus type assignment of the routes.
     */
    public final BusRouting busRouting = new BusRouting();
    private ValueModel<Float> target;
    private ValueModel<Boolean> toggle;
    private ValueModel<Float> level;
    private ValueModel<Boolean> enabled;

    public ValueModel<Float> getTarget() {
        return target;
    }

    public void setTarget(ValueModel<Float> target) {
        this.target = target;
    }

    public ValueModel<Boolean> getToggle() {
        return toggle;
    }

    public void setToggle(ValueModel<Boolean> toggle) {
        this.toggle = toggle;
    }

    public ValueModel<Float> getLevel() {
        return level;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
    }

    public ValueModel<Boolean> getEnabled() {
        return enabled;
    }

    public void setEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
    }
}
