package blob.scene;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * A {@link Stage} whose input, when no actor takes it, goes on to the {@link #inputHandler}. Its y
 * axis points down, as the widgets lay out and the fonts are made.
 */
public class BaseStage extends Stage {

	/**
	 * The root group of the stage.
	 */
	public final Group root;

	/**
	 * Gets the input that the stage leaves unhandled; may be null.
	 */
	public InputProcessor inputHandler;

	public BaseStage(Viewport viewport, Batch batch) {
		super(viewport, batch);
		viewport.getCamera().up.set(0, -1, 0);
		viewport.getCamera().direction.set(0, 0, 1);
		this.root = getRoot();
	}

	/**
	 * Drops keyboard, scroll and touch focus and the root's pending actions.
	 */
	public void reset() {
		cancelTouchFocus();
		unfocusAll();
		root.clearActions();
	}

	@Override
	public boolean keyDown(int keyCode) {
		return super.keyDown(keyCode) || (inputHandler != null && inputHandler.keyDown(keyCode));
	}

	@Override
	public boolean keyUp(int keyCode) {
		return super.keyUp(keyCode) || (inputHandler != null && inputHandler.keyUp(keyCode));
	}

	@Override
	public boolean keyTyped(char character) {
		return super.keyTyped(character) || (inputHandler != null && inputHandler.keyTyped(character));
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return super.touchDown(screenX, screenY, pointer, button)
				|| (inputHandler != null && inputHandler.touchDown(screenX, screenY, pointer, button));
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return super.touchDragged(screenX, screenY, pointer)
				|| (inputHandler != null && inputHandler.touchDragged(screenX, screenY, pointer));
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return super.touchUp(screenX, screenY, pointer, button)
				|| (inputHandler != null && inputHandler.touchUp(screenX, screenY, pointer, button));
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return super.mouseMoved(screenX, screenY) || (inputHandler != null && inputHandler.mouseMoved(screenX, screenY));
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return super.scrolled(amountX, amountY) || (inputHandler != null && inputHandler.scrolled(amountX, amountY));
	}
}
