package org.dranevik.win;

/**
 * Receives the touch points of a window: action 0 is down, 1 up, 2 move.
 */
public interface TouchListener
{
  void onTouch(int x, int y, int pointer, int action, int pressure);
}
