/*
 * An untitled channel node, 200 units square, whose model is a compact GateProcessor. The model's
 * node factory builds each node as a diagram from the processor factory, sized by the option's
 * icon size, and wraps it in a DiagramWrapper.
 */
package blob.channel;

import blob.pathkey.Location;
import blob.channel2.WidgetBase;
import blob.aca.DiagramBase;
import blob.aca.DiagramWrapper;
import blob.geometry.PointF;
import blob.app.LauncherScreen;
import blob.options.Option;
import blob.effect.ParamControl;
import blob.copypaste.ProcessorFactory;
import blob.node.GateProcessor;
import blob.node.NodeBase;
import blob.factory.FactoryEntry;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;

public final class PostFaderChannel extends BaseChannel
{
    public PostFaderChannel(Location location)
    {
        super(location);
        title = "";
    }


    @Override
    public final PointF[] getSizes()
    {
        return new PointF[]
                {
                        new PointF(Dimens.unit * 200, Dimens.unit * 200),
                };
    }

    @Override
    protected final WidgetBase createModel(ScreenManager screen, LauncherScreen diagram)
    {
        return new PostFaderModel(screen);
    }

    static final class PostFaderModel extends GateProcessor
    {
        public PostFaderModel(ScreenManager screen)
        {
            super(screen);
            // Compact mode is switched on for every instance, before the widget is used.
            setCompact(true);
        }

        @Override
        public final FactoryEntry<NodeBase<ParamControl>> createNodeFactory(ProcessorFactory factory, Option<String> option, int key)
        {
            // The entry is created with null. Each call to create builds a new diagram rather than
            // reusing one.
            return new FactoryEntry<>(null) { @Override public final NodeBase create(ScreenManager screen)
             {
                 // The icon size comes from the option passed in, so each option can size its
                 // diagram differently.
                 DiagramBase content = factory.createDiagram(screen, true, option.iconSize);
                return new DiagramWrapper(screen, content);
            }};
        }
    }
}
