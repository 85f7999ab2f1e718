/*
 * An untitled channel node, 200 units square, whose model is a compact DynamicProcessor. The
 * model's node factory builds each node as a send diagram from the processor factory and wraps it
 * in a DiagramWrapper.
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
import blob.node.DynamicProcessor;
import blob.node.NodeBase;
import blob.factory.FactoryEntry;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;

public final class SendChannel extends BaseChannel
{

    public SendChannel(Location location)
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
        return new SendChannelModel(screen);
    }

    static final class SendChannelModel extends DynamicProcessor
    {
        public SendChannelModel(ScreenManager screen)
        {
            super(screen);
            // Compact mode is switched on for every instance, before the widget is used.
            setCompact(true);
        }


        @Override
        public final FactoryEntry<NodeBase<ParamControl>> createNodeFactory(ProcessorFactory factory, Option<String> item, int key)
        {
            // Each call to create builds a new send diagram. The option and key given to
            // createNodeFactory do not affect the result.
            return new FactoryEntry<>(null) { @Override public final NodeBase create(ScreenManager screen)
            {
                DiagramBase content = factory.createSendDiagram(screen, true, 0);
                return new DiagramWrapper(screen, content);
            }};
        }
    }
}
