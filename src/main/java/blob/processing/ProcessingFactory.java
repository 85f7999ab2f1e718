/*
 * Processor factory for a launcher screen, built from ScreenServices and an RtaFollowPlugin. It
 * overrides chosen cases by axis mode, orientation id and tab, and delegates every other case to
 * the base factory. Data and gate diagrams are replaced only for axis mode 1. Bus nodes are
 * replaced only for orientation 2, and channel nodes only for tab 0. No output processor is
 * supplied.
 */
package blob.processing;

import blob.aca.DataDiagram;
import blob.aca.DiagramBase;
import blob.diagram.PlotDiagram;
import blob.copypaste.ChannelOperation;
import blob.copypaste.ProcessorFactory;
import blob.app.LauncherScreen;
import blob.node.NodeBase;
import blob.nodes.BusNode;
import blob.nodes.ChannelNode;
import blob.nodes.ProcessorWidget;
import blob.options.Option;
import blob.effect.ParamControl;
import blob.factory.FactoryEntry;
import blob.rta.RtaFollowPlugin;
import blob.stage.ScreenManager;
import blob.services.ScreenServices;
import blob.channel2.MultiItemWidget;

public final class ProcessingFactory extends ProcessorFactory {
    public ProcessingFactory(LauncherScreen screen) {
        super(new ScreenServices(screen), new RtaFollowPlugin());
    }

    @Override
    public final DiagramBase createDataDiagram(ScreenManager c, boolean withSpinner, int axisMode) {
        DataDiagram eg;

        // Only axis mode 1 gets an inverted data diagram; every other mode falls through to the
        // base factory.
        switch (axisMode) {
            case 1:
                (eg = new DataDiagram(c, withSpinner)).invertFlag = true;

                return eg;
        }

        return super.createDataDiagram(c, withSpinner, axisMode);
    }

    @Override
    public final DiagramBase createGateDiagram(ScreenManager c, boolean withSpinner, int axisMode) {
        PlotDiagram ao;


        switch (axisMode) {
            case 1:
                (ao = new PlotDiagram(c, withSpinner)).configure();

                return ao;
        }

        return super.createGateDiagram(c, withSpinner, axisMode);
    }

    @Override
    public final FactoryEntry<NodeBase<ParamControl>> createBusNodes(Option<String> orientation, int argTab) {
        // For orientation id 2, tab 0 gives a BusNode and any other tab gives an inert
        // ChannelProcessor; other ids go to the base factory.
        switch (orientation.id) {
            case 2:
                switch (argTab) {
                    case 0:
                        // Each create call builds a new node; the entry itself is given null.
                        return new FactoryEntry<NodeBase<ParamControl>>(null) {
                            @Override
                            public final NodeBase create(ScreenManager c) {
                                return new BusNode(c);
                            }
                        };

                }

                // other tabs get a node that shows nothing
                return new FactoryEntry<NodeBase<ParamControl>>(null) {
                    @Override
                    public final NodeBase create(ScreenManager c) {
                        return new ChannelProcessor(c);
                    }
                };
        }

        return super.createBusNodes(orientation, argTab);
    }

    @Override
    public final FactoryEntry<NodeBase<ParamControl>> createChannelNodes(Option<String> orientation, int argTab) {
        // Tab 0 gives a ChannelNode for any orientation, and the orientation is captured for the
        // node's constructor.
        switch (argTab) {
            case 0:
                return new FactoryEntry<NodeBase<ParamControl>>(null) {
                    @Override
                    public final NodeBase create(ScreenManager c) {
                        return new ChannelNode(c, orientation);
                    }
                };
        }

        return super.createChannelNodes(orientation, argTab);
    }

    @Override
    public final MultiItemWidget createProcessor(ScreenManager c) {
        return new ProcessorWidget(c);
    }

    @Override
    public final ChannelOperation createOutputProcessor() {
        // Callers receive null here, so there is no output processor from this factory.
        return null;
    }
}
