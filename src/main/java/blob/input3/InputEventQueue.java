/*
 * Buffers input events from any thread as flat int records in an IntArray and replays them on
 * dispatch. Record methods append under the object lock. Drag and mouse-move recording marks
 * earlier matching records as dropped, so only the newest position is kept. dispatch moves the
 * pending records into a replay buffer under the lock, then calls the listener outside it.
 */
package blob.input3;

import com.badlogic.gdx.utils.IntArray;

// Each event is stored as: type, timestamp (two ints), then its arguments.
// Type -1 marks a dropped event whose first argument slot holds the number of slots to skip.
public final class InputEventQueue {

    private final IntArray queue = new IntArray();
    private final IntArray replayBuffer = new IntArray();
    private long timestamp;

    /**
     * A null listener discards every pending event. Copying under the lock and replaying outside
     * it lets recording continue while listener callbacks run.
     */
    public final void dispatch(InputListener listener) {
        synchronized (this) {
            if (listener == null) {
                queue.size = 0;
                return;
            }
            // append the queued events to the replay buffer, growing it when needed
            int[] items = replayBuffer.items;
            int sizeNeeded = replayBuffer.size + queue.size;
            if (sizeNeeded > items.length) {
                // ensureCapacity takes the extra room needed beyond the current size.
                items = replayBuffer.ensureCapacity(queue.size);
            }
            System.arraycopy(queue.items, 0, items, replayBuffer.size, queue.size);
            replayBuffer.size += queue.size;
            queue.size = 0;
        }
        int[] a = replayBuffer.items;
        int i = 0, n = replayBuffer.size;
        while (i < n) {
            int type = a[i++];
            // The low word is masked because it would otherwise be sign-extended. For example,
            // with low word 0x80000000, omitting the mask would set all 32 high bits. Each
            // listener call sees this event's time in timestamp.
            timestamp = (long) a[i++] << 32 | (a[i++] & 0xffffffffL);
            switch (type) {
                // For a dropped record, i already points at its first argument slot, which holds
                // the number of slots to skip.
                case -1 -> i += a[i];
                case 0 -> listener.keyDown(a[i++]);
                case 1 -> listener.keyUp(a[i++]);
                case 2 -> listener.keyTyped((char)a[i++]);
                case 3 -> listener.touchDown(a[i++], a[i++], a[i++], a[i++]);
                case 4 -> listener.touchUp(a[i++], a[i++], a[i++], a[i++]);
                case 5 -> listener.touchDragged(a[i++], a[i++], a[i++]);
                case 6 -> listener.mouseMoved(a[i++], a[i++]);
                case 7 -> listener.scrolled(
                    Float.intBitsToFloat(a[i++]),
                    Float.intBitsToFloat(a[i++]));
                default -> throw new RuntimeException();
            }
        }
        // The replay buffer is reset only after every event has been delivered.
        replayBuffer.size = 0;
    }

    /**
     * Walks the records from index from, skipping each by its type's argument count, and returns
     * the start of the first record of the given type, or -1.
     */
    private synchronized int indexOfEvent(int type, int from) {

        int[] a = queue.items;
        final int s = queue.size;

        for (int i = from; i < s; ) {
            final int b = a[i];
            if (b == type)
                return i;
            i += 3; // type and timestamp
            switch (b) {
                case -1 -> i += a[i];
                case 0 -> i++;
                case 1 -> i++;
                case 2 -> i++;
                case 3 -> i += 4;
                case 4 -> i += 4;
                case 5 -> i += 3;
                case 6 -> i += 2;
                case 7 -> i += 2;
                default -> throw new RuntimeException();
            }
        }
        return -1;
    }

    private void writeTimestamp(long t) {
        // The high 32 bits are written first, matching the order in which dispatch reads them
        // back.
        queue.add((int)(t >> 32));
        queue.add((int)t);
    }

    public final synchronized boolean recordKeyDown(int keycode, long t) {
        queue.add(0);
        writeTimestamp(t);
        queue.add(keycode);
        // Every record method returns false.
        return false;
    }

    public final synchronized boolean recordKeyUp(int keycode, long t) {
        queue.add(1);
        writeTimestamp(t);
        queue.add(keycode);
        return false;
    }

    public final synchronized boolean recordKeyTyped(char character, long t) {
        queue.add(2);
        writeTimestamp(t);
        queue.add(character);
        return false;
    }

    public final synchronized boolean recordTouchDown(int screenX,
                                                      int screenY,
                                                      int pointer,
                                                      int button,
                                                      long t) {
        queue.add(3);
        writeTimestamp(t);
        queue.add(screenX);
        queue.add(screenY);
        queue.add(pointer);
        queue.add(button);
        return false;
    }

    public final synchronized boolean recordTouchUp(int screenX,
                                                    int screenY,
                                                    int pointer,
                                                    int button,
                                                    long t) {
        queue.add(4);
        writeTimestamp(t);
        queue.add(screenX);
        queue.add(screenY);
        queue.add(pointer);
        queue.add(button);
        return false;
    }

    public final synchronized boolean recordTouchDragged(int screenX,
                                                         int screenY,
                                                         int pointer,
                                                         long t) {
        // drop earlier drag events of the same pointer
        int z = indexOfEvent(5, 0);
        // Each drag record is 6 slots, with its pointer at z+5. A matching record becomes type -1
        // with skip count 3, so readers jump from z+3 to z+6, and the search resumes at z+6.
        while (z >= 0) {
            if (queue.get(z + 3 + 2) == pointer) {
                queue.set(z, -1);
                queue.set(z + 3, 3);
            }
            z = indexOfEvent(5, z + 6);
        }
        queue.add(5);
        writeTimestamp(t);
        queue.add(screenX);
        queue.add(screenY);
        queue.add(pointer);
        return false;
    }

    public final synchronized boolean recordMouseMoved(int screenX, int screenY, long t) {
        // drop earlier mouse move events
        int z = indexOfEvent(6, 0);
        // Mouse-move records are 5 slots, so each old one gets skip count 2 and the search resumes
        // at z+5.
        while (z >= 0) {
            queue.set(z, -1);
            queue.set(z + 3, 2);
            z = indexOfEvent(6, z + 5);
        }
        queue.add(6);
        writeTimestamp(t);
        queue.add(screenX);
        queue.add(screenY);
        return false;
    }

    public final synchronized boolean recordScrolled(float amountX, float amountY, long t) {
        queue.add(7);
        writeTimestamp(t);
        queue.add(Float.floatToIntBits(amountX));
        queue.add(Float.floatToIntBits(amountY));
        return false;
    }


}
