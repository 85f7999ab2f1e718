package blob.input3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class InputEventQueueTest {

    @Test
    void eventsReplayInOrderWithOnlyTheLatestDragOfAPointerAndTheLatestMouseMove() {
        final InputEventQueue queue = new InputEventQueue();
        queue.recordKeyDown(42, 0x1FFFFFFFFL);
        queue.recordTouchDragged(1, 1, 0, 1);
        queue.recordTouchDragged(5, 5, 1, 2);
        queue.recordTouchDragged(2, 2, 0, 3);
        queue.recordMouseMoved(1, 1, 4);
        queue.recordMouseMoved(3, 3, 5);
        queue.recordScrolled(0.5f, -1f, 6);

        final List<String> seen = new ArrayList<>();
        queue.dispatch(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                seen.add("key " + keycode);
                return false;
            }

            @Override
            public boolean touchDragged(int x, int y, int pointer) {
                seen.add("drag " + pointer + " " + x + "," + y);
                return false;
            }

            @Override
            public boolean mouseMoved(int x, int y) {
                seen.add("move " + x + "," + y);
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                seen.add("scroll " + amountX + "," + amountY);
                return false;
            }
        });

        assertEquals(List.of("key 42", "drag 1 5,5", "drag 0 2,2", "move 3,3", "scroll 0.5,-1.0"), seen);

        seen.clear();
        queue.dispatch(new InputAdapter());
        assertEquals(List.of(), seen);
    }
}
