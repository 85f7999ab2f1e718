package blob.buffers;

import org.lwjgl.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Direct buffers for the values that native calls write back.
 */
public final class Buffers {

    private Buffers() {
    }

    public static FloatBuffer floatBuffer(int size) {
        return BufferUtils.createFloatBuffer(size);
    }

    /**
     * A buffer for a single int.
     */
    public static IntBuffer intBuffer() {
        return BufferUtils.createIntBuffer(1);
    }
}
