/*
 * A ProcessorFactory that chooses diagrams and editors by node id. For node 1 it builds and sets
 * up a DynamicsDiagram; for node 0 it builds compressor and gate entries that open a
 * DynamicsEditor for the given mode. Every other node id goes to the superclass. It supplies
 * SendStrip as the processor widget and returns no output processor.
 */
package blob.dynamics2;

import blob.effect.ParamControl;
import blob.copypaste.ChannelOperation;
import blob.copypaste.ProcessorFactory;
import blob.aca.DiagramBase;
import blob.diagrams.DynamicsDiagram;
import blob.editors.DynamicsEditor;
import blob.node.NodeBase;
import blob.channel2.MultiItemWidget;
import blob.app.LauncherScreen;
import blob.options.Option;
import blob.rta.RtaFollowPlugin;
import blob.factory.FactoryEntry;
import blob.stage.ScreenManager;
import blob.sends.SendStrip;
import blob.services.ScreenServices;

public final class DynamicsFactory extends ProcessorFactory {

	public DynamicsFactory(final LauncherScreen context) {
		super(new ScreenServices(context), new RtaFollowPlugin());
	}

	@Override
	public final DiagramBase createDataDiagram(
		final ScreenManager context, final boolean mainOrRackMode, final int nodeId) {
		if (nodeId == 0) return super.createDataDiagram(context, mainOrRackMode, nodeId);
		else if (nodeId == 1) {
			final DynamicsDiagram comp;
			(comp = new DynamicsDiagram(context, mainOrRackMode)).setup();
			return comp;
		}
		return super.createDataDiagram(context, mainOrRackMode, nodeId);
	}

	@Override
	public final FactoryEntry<NodeBase<ParamControl>> createGateFilter(final Option<String> mode, final int nodeId) {
		// Gate filters share the compressor path, so node 0 gets a DynamicsEditor with a
		// mode-based title here too.
		return createCompressor(mode, nodeId);
	}

	@Override
	public final FactoryEntry<NodeBase<ParamControl>> createCompressor(final Option<String> mode, final int nodeId) {
		if (nodeId != 0) return super.createCompressor(mode, nodeId);

		String title = "comp";
		// Mode 0 is titled "gate" and mode 1 "ducker"; any other mode, for example 2, keeps
		// "comp".
		if (mode.id == 0) title = "gate";
		if (mode.id == 1) title = "ducker";

		return new FactoryEntry<NodeBase<ParamControl>>(title, (byte) 0) {

			@Override
			public final NodeBase create(final ScreenManager context) {
				return new DynamicsEditor(context, mode);
			}

		};
	}

	@Override
	public final MultiItemWidget createProcessor(final ScreenManager context) {
		return new SendStrip(context);
	}

	@Override
	public final ChannelOperation createOutputProcessor() {
		// Callers of this factory receive null here.
		return null;
	}

}
