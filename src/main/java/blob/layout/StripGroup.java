package blob.layout;

import blob.mixer20.ChannelStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * A numbered group of channel strips that a console reports together.
 */
public class StripGroup {
    public final int id;
    public final List<ChannelStrip> members = new ArrayList<>();

    public StripGroup(int id) {
        this.id = id;
    }
}
