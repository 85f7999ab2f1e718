package blob.routes;

import blob.buttons.IndexSelector;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.scroll.VerticalScroller;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling list with one row per route target; each row is a button bound to the target's
 * route switch.
 */
public class RouteListView extends VerticalScroller {

    /**
     * How a row names its target.
     */
    public interface Style {
        String label(Channel channel);
    }

    /**
     * Names a row after its channel.
     */
    public static class DefaultStyle implements Style {
        @Override
        public String label(Channel channel) {
            return channel.toString();
        }
    }

    /**
     * Makes the row of a target; subclasses may make another kind of row and bind it with bindRow.
     */
    public static class ItemFactory {
        protected final Style style;

        public ItemFactory(Style style) {
            this.style = style;
        }

        public IndexSelector createRow(ScreenManager screenManager, Channel channel, int index) {
            IndexSelector row = new IndexSelector(screenManager, "");
            bindRow(row, channel, index);
            return row;
        }

        public void bindRow(IndexSelector row, Channel channel, int index) {
            row.setText(style.label(channel));
            row.index = index;
        }
    }

    public final ChannelController<?> controller;
    public final List<Channel> routes;
    public final boolean exclusive;
    private final List<IndexSelector> rows = new ArrayList<>();

    public RouteListView(ScreenManager screenManager, ChannelController<?> controller, List<Channel> routes,
            boolean exclusive) {
        this(screenManager, controller, routes, new ItemFactory(new DefaultStyle()), exclusive);
    }

    public RouteListView(ScreenManager screenManager, ChannelController<?> controller, List<Channel> routes,
            ItemFactory factory, boolean exclusive) {
        super(screenManager);
        this.controller = controller;
        this.routes = routes;
        this.exclusive = exclusive;
        for (int i = 0; i < routes.size(); i++) {
            IndexSelector row = factory.createRow(screenManager, routes.get(i), i);
            rows.add(row);
            addChild(row);
        }
    }

    /**
     * Binds row i to bindings[i]; rows without a binding are disabled.
     */
    public void setBindings(ValueModel<Boolean>[] bindings) {
        for (int i = 0; i < rows.size(); i++) {
            IndexSelector row = rows.get(i);
            if (bindings != null && i < bindings.length && bindings[i] != null) {
                row.bind(bindings[i]);
                row.setEnabled(true);
            } else {
                row.detach();
                row.setEnabled(false);
            }
        }
    }

    /**
     * Unbinds and removes every row.
     */
    public void clearAll() {
        for (IndexSelector row : rows) {
            row.detach();
            row.dispose();
        }
        rows.clear();
        clearWidgets();
    }
}
