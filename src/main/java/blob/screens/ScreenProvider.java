package blob.screens;

import blob.handler.Handler;

/**
 * Gives the screen of an id, made the first time it is asked for.
 */
public interface ScreenProvider {
    <T extends Handler<?, ?, ?>> T getScreen(int id);
}
