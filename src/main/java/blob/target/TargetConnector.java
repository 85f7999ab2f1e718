package blob.target;

import blob.chart.Chart;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * The icon of a connection target: lit while the bound target names a device, dark while it is
 * empty.
 */
public class TargetConnector extends Chart implements ChangeListener<String> {
	private ValueModel<String> target;

	public TargetConnector(ScreenManager context) {
		super(context, "icon connector");
	}

	/**
	 * Follows the given target; null unbinds the icon.
	 */
	public void bind(ValueModel<String> target) {
		if (this.target != null) {
			this.target.removeListener(this);
		}
		this.target = target;
		if (target == null) {
			setHighlighted(false);
			return;
		}
		target.addListener(this);
		dataChanged(target.getValue(), null);
	}

	public boolean isBound() {
		return target != null;
	}

	@Override
	public void dataChanged(String value, Object source) {
		setHighlighted(value != null && !value.isEmpty());
	}

	@Override
	public void dispose() {
		bind(null);
		super.dispose();
	}
}
