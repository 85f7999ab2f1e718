package blob.core;

import com.badlogic.gdx.InputProcessor;

/**
 * Takes the input events of a window.
 */
public interface InputHandler extends InputProcessor {
}
