package blob.co;

import blob.control.ControlNode;
import blob.group.NodeGroup;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A group of actions of an item: its key, its title, how many actions it takes, and the actions in
 * it, in order.
 */
public class ControlGroup extends NodeGroup {
    public final String name;
    public final String title;
    public final int maxControls;
    public final Controls controls;

    public ControlGroup(String name, String title, int maxControls) {
        this(name, title, maxControls, new Controls());
    }

    protected ControlGroup(String name, String title, int maxControls, Controls controls) {
        this.name = name;
        this.title = title;
        this.maxControls = maxControls;
        this.controls = controls;
    }

    /**
     * The actions of a group, which can be moved one place up or down.
     */
    public static class Controls extends ArrayList<ControlNode> {

        public void moveUp(ControlNode action) {
            int index = indexOf(action);
            if (index > 0) Collections.swap(this, index, index - 1);
        }

        public void moveDown(ControlNode action) {
            int index = indexOf(action);
            if (index >= 0 && index < size() - 1) Collections.swap(this, index, index + 1);
        }
    }
}
