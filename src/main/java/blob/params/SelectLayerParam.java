package blob.params;

import blob.mix.ServiceContext;
import blob.model2.ValueModel;
import blob.param.Param;

/**
 * Changes the layer of strips that the channel controls reach when its control is pressed:
 * {@link #PREVIOUS} and {@link #NEXT} step one layer, any other index picks that layer.
 */
public class SelectLayerParam extends Param {
	public static final int PREVIOUS = -127;
	public static final int NEXT = -128;
	public int index;

	public SelectLayerParam(ServiceContext serviceContext) {
		super("selectLayer", serviceContext);
	}

	@Override
	public final int getIndex() {
		return index;
	}

	@Override
	public final boolean setState(boolean active, Object source) {
		if (!active) {
			return true;
		}
		ValueModel<Integer> layer = services.getChannelState().layerSelect;
		int current = layer.getValue();
		int next = index == PREVIOUS ? current - 1 : index == NEXT ? current + 1 : index;
		int strips = services.getConsole().strips == null ? 0 : services.getConsole().strips.length;
		int last = Math.max(0, (strips - 1) / LayerParam.WIDTH);
		layer.update(Math.max(0, Math.min(last, next)), source);
		return true;
	}
}
