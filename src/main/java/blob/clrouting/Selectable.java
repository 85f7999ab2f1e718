package blob.clrouting;

import blob.channel.Channel;

/**
 * A view of a channel that can be shown as selected.
 */
public interface Selectable {
    Channel getData();

    void setHighlighted(boolean state);
}
