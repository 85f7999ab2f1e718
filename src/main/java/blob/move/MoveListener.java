package blob.move;

import java.util.concurrent.TimeoutException;

/**
 * Moves a channel strip from one position to another.
 */
public interface MoveListener {
   void move(int source, int target) throws TimeoutException;
}
