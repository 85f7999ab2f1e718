package blob.touch;

import blob.stage.GameStage;
import blob.clrouting.Callback;

/**
 * Forwards callback events to a {@link GameStage} and holds two settable values. Its
 * {@link LongPressTimer} reports to this controller.
 */
public final class ControlPanelController implements Callback<Object> {

	private final GameStage delegate;
	
	/**
	 * The timer's long-press callback comes back through call() to the stage.
	 */
	public final LongPressTimer longPress = new LongPressTimer(this);
	
	/**
	 * Both values start at 2.
	 */
	public int firstValue = 2, secondValue = 2;
	
	public ControlPanelController(GameStage delegate) {
		this.delegate = delegate;
	}
			
	@Override
	public final void call(int buttonID, Object delegate) {
		// Passes the button ID and argument through unchanged.
		this.delegate.onEvent(buttonID, delegate);
	}

	/**
	 * Sets one of the two values.
	 *
	 * @param componentIndex value to set; either:
	 *                       0: first value;
	 *                       1: second value.
	 * @param value new value
	 * @return whether componentIndex was valid
	 */
	public final boolean setValue(int componentIndex, int value) {
		if (componentIndex == 0) {
			this.firstValue = value;
			return true;
		} else if (componentIndex == 1) {
			this.secondValue = value;
			return true;
		} else return false;
	}	

}
