/*
 * Gate slot whose current processing is the PROCESSOR child of its node's connection, looked up
 * again on each call rather than cached.
 */
package blob.mixer2;

import blob.dw.ParamIds;
import blob.node.GateSlot;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;

public final class ProcessingSource extends GateSlot {
	@Override
	public Object getProcessing() {
		return getCurrent();
	}

	@Override
	public ParamControl getCurrent() {
		return (ParamControl) node.connection.getChild(ParamIds.PROCESSOR.name);
	}

	public ProcessingSource(ScreenManager c) {
		super(c, 2);
	}
}
