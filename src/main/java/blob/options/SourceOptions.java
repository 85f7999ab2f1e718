package blob.options;

import blob.list.RoutePicker;
import blob.mixer20.ChannelController;
import blob.route.RouteSource;
import blob.stage.ScreenManager;

/**
 * Fills a route picker with the sources a route can take.
 */
public final class SourceOptions {
    private SourceOptions() {
    }

    /**
     * Offers the sources by name, in their order, so that option i is source i.
     */
    public static void fill(ScreenManager manager, RoutePicker picker, RouteSource[] sources, ChannelController<?> controller) {
        String[] names = new String[sources.length];
        for (int i = 0; i < sources.length; i++) {
            names[i] = sources[i].getName();
        }
        picker.setOptions(names);
    }
}
