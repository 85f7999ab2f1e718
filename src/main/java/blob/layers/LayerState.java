package blob.layers;

import blob.mix2.ChannelManager;
import blob.mixer.ModelConfig;
import blob.mixer.StripModel;
import blob.mixer20.ChannelController;
import blob.mixer20.RouteTarget;
import blob.model.ModelProvider;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.settings7.MixerSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The layers of a session: the selected one, whether it is being edited, and the lock and position
 * of the layer view. The layers are the session's route targets that are layers.
 */
public class LayerState extends ModelProvider implements LayerSource, StripModel {
	private final List<LayerListener> listeners = new ArrayList<>();
	private final ValueModel<Boolean> lockModel = ParamFactory.create(Boolean.FALSE);
	private final ValueModel<Integer> positionModel = ParamFactory.create(0);
	private RouteTarget target;
	private boolean editing;

	public LayerState(ChannelController<?> controller, ChannelManager channels, MixerSettings settings) {
		super(controller, channels, settings);
	}

	@Override
	public int getLayerCount() {
		return count();
	}

	/**
	 * The layer at the index among the layers without the spacers, as the layer bar counts them;
	 * null past them.
	 */
	public Layer getLayer(int index) {
		if (index < 0 || index >= channels.size()) return null;
		return channels.get(index);
	}

	public void addListener(LayerListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public void removeListener(LayerListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void notifyChanged() {
		super.notifyChanged();
		for (LayerListener listener : new ArrayList<>(listeners)) {
			listener.onLayerChanged();
		}
	}

	public void setEditing(boolean editing) {
		if (this.editing == editing) return;
		this.editing = editing;
		notifyChanged();
	}

	public void selectPrevious(Object source) {
		int index = selection().getValue();
		if (index > 0) selection().update(index - 1, source);
	}

	public void selectNext(Object source) {
		int index = selection().getValue();
		if (index + 1 < getLayerCount()) selection().update(index + 1, source);
	}

	/**
	 * The route target the layer view shows, the one layer of the view's list, which its strips
	 * follow.
	 */
	public void setTarget(RouteTarget target) {
		this.target = target;
		layers.clear();
		layers.add(target);
		notifyChanged();
	}

	public ValueModel<Boolean> getLockModel() {
		return lockModel;
	}

	public ValueModel<Integer> getPositionModel() {
		return positionModel;
	}

	/**
	 * The selected mix, whose sends the faders show.
	 */
	@Override
	public ValueModel<Integer> getIndexModel() {
		return getSelection();
	}

	@Override
	public ValueModel<Boolean> getActiveModel() {
		return getFaderSend();
	}

	/**
	 * In use while a send slot is on the faders.
	 */
	@Override
	public ModelConfig getConfig() {
		return () -> getSendSlot().getValue() != -1;
	}

	/**
	 * The layers as a bank that a screen gives its layer back to when it closes.
	 */
	public LayerState getBank() {
		return this;
	}

	/**
	 * Gives back the layer at the index: where it was being edited, the editing ends.
	 */
	public void release(int index) {
		Layer layer = getLayer(index);
		if (layer != null && layer.isEditing()) setEditing(false);
	}

	/**
	 * Whether the session holds only the default layers that the start made because none were loaded.
	 */
	public boolean isUnconfigured() {
		return madeDefault;
	}
}
