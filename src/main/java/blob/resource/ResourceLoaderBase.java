package blob.resource;

import blob.app.LauncherScreen;
import blob.channel2.MultiItemWidget;
import blob.copypaste.ChannelOperation;
import blob.copypaste.ProcessorFactory;
import blob.effect.ParamControl;
import blob.factory.FactoryEntry;
import blob.node.NodeBase;
import blob.options.Option;
import blob.processors.DefaultProcessor;
import blob.rta.RtaFollowPlugin;
import blob.services.ScreenServices;
import blob.stage.ScreenManager;

/**
 * Processor factory whose channel slot nodes are opened by kind; the processor column is the
 * default one and there is no output operation.
 */
public abstract class ResourceLoaderBase extends ProcessorFactory {
	public ResourceLoaderBase(final LauncherScreen launcherScreen) {
		super(new ScreenServices(launcherScreen), new RtaFollowPlugin());
	}

	/**
	 * The node of a channel slot for the option and kind; none unless a loader adds its own.
	 */
	public FactoryEntry<NodeBase<ParamControl>> open(final Option<String> option, int kind) {
		return super.createChannelNodes(option, kind);
	}

	@Override
	public final FactoryEntry<NodeBase<ParamControl>> createChannelNodes(final Option<String> option, int kind) {
		return open(option, kind);
	}

	@Override
	public MultiItemWidget createProcessor(final ScreenManager context) {
		return new DefaultProcessor(context);
	}

	@Override
	public ChannelOperation createOutputProcessor() {
		return null;
	}
}
