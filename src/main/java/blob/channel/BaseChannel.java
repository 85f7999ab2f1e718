/*
 * Base for layout nodes that show one channel's processor widget. Each subclass supplies that
 * model widget through createModel, and createWidget wraps it in a view driven by channel
 * selection. The constructor registers one "main" control, and the default size is seven cells
 * wide by five tall. When the selected source changes, the view passes the current source and
 * value type to the wrapped model.
 */
package blob.channel;

import blob.pathkey.Location;
import blob.channel2.WidgetBase;
import blob.mixer20.ChannelController;
import blob.context.Context;
import blob.controls.ControlNode;
import blob.geometry.PointF;
import blob.app.LauncherScreen;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.stage.ScreenManager;
import blob.selection.AbstractSelectionController;
import blob.clrouting.Dimens;

public abstract class BaseChannel extends BaseNode
{

    public BaseChannel(Location location)
    {
        super(location);
        controls.add(new ControlNode("main", "Channel", 1, new int[] {0}, new int[] {1}));
    }

    @Override
    public PointF[] getSizes()
    {
        return new PointF[]
                {
                        new PointF(Dimens.cellWidth * 7, Dimens.cellHeight * 5),
                };
    }

    @Override
    public final LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean withDetail)
    {
        // A new Context is built for each widget. Its launcher is handed to createModel, and the
        // player of its mix service becomes the selection controller of the view.
        final Context context = new Context(screen);
        final WidgetBase display = createModel(screen, context.launcher);
        return new BaseChannelView(screen, this, display, context.mixService.player);
    }

    protected abstract WidgetBase createModel(ScreenManager screen, LauncherScreen diagram);

    static final class BaseChannelView extends AbstractSelectionController<WidgetBase>
    {
        public BaseChannelView(ScreenManager screen, BaseChannel node, WidgetBase diagram, ChannelController selection)
        {
            super(screen, node, diagram, selection);
        }

        /**
         * Forwards both the current source and its value type, so the model redraws for whatever
         * channel is now selected.
         */
        @Override public final void onSourceChanged() { view.update(currentSource, valueType); }
    }
}
