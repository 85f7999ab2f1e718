package blob.input3;

/**
 * These are the callbacks that InputEventQueue.dispatch invokes for each recorded event. dispatch
 * ignores their boolean results.
 */
public interface InputListener {
    boolean keyDown(int keycode);
    boolean keyUp(int keycode);
    boolean keyTyped(char character);
    boolean touchDown(int screenX, int screenY, int pointer, int button);
    boolean touchUp(int screenX, int screenY, int pointer, int button);
    boolean touchDragged(int screenX, int screenY, int pointer);
    boolean mouseMoved(int screenX, int screenY);
    boolean scrolled(float amountX, float amountY);
}
