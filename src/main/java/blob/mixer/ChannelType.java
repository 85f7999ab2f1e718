package blob.mixer;

import java.util.HashMap;
import java.util.Map;

/**
 * A kind of mixer channel (inputs, buses, DCAs...), by its type number and title. Every type made
 * is known by its number, so {@link #nameOf(int)} finds its title.
 */
public final class ChannelType {
    private static final Map<Integer, ChannelType> byId = new HashMap<>();

    public final int id;
    public final String title;

    public ChannelType(int id, String title) {
        this.id = id;
        this.title = title;
        synchronized (byId) {
            byId.put(id, this);
        }
    }

    /**
     * The type with that number, made with the channel kind's title when none is yet.
     */
    public static ChannelType of(int id) {
        synchronized (byId) {
            ChannelType type = byId.get(id);
            if (type != null) return type;
        }
        return new ChannelType(id, blob.routing5.Channel.typeName(id));
    }

    /**
     * The key of the icon the type is shown with: its title in lower case, without spaces.
     */
    public String getIconName() {
        return title.toLowerCase().replace(" ", "");
    }

    /**
     * The title of the type with that number, or the number itself when no such type was made.
     */
    public static String nameOf(int id) {
        ChannelType type;
        synchronized (byId) {
            type = byId.get(id);
        }
        return type != null ? type.title : String.valueOf(id);
    }
}
