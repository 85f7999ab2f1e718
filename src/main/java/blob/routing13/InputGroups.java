package blob.routing13;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of a console's channels whose channels each have a switch, such as the links of its
 * mixes; a group's switches come in channel order.
 */
public final class InputGroups {
    private final List<Group> groups = new ArrayList<>();

    public Group group(int index) {
        return groups.get(index);
    }

    public InputGroups add(Group group) {
        groups.add(group);
        return this;
    }

    public static final class Group {
        public final String name;
        private final ToggleList toggles = new ToggleList();

        public Group(String name) {
            this.name = name;
        }

        public ToggleList toggleList() {
            return toggles;
        }
    }

    /**
     * The switches of a group, one a channel.
     */
    public static final class ToggleList {
        private final List<ChannelToggle> items = new ArrayList<>();

        public ToggleList add(ChannelToggle toggle) {
            items.add(toggle);
            return this;
        }

        public ChannelToggle[] toArray() {
            return items.toArray(new ChannelToggle[0]);
        }
    }
}
