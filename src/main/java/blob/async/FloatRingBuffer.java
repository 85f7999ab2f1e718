/*
 * Keeps a fixed ring of floats pre-filled with a starting value. push moves the write index
 * forward with wraparound and notifies the listener. pop reads at the read index and steps it
 * backward.
 */
package blob.async;
import blob.sampling.SampleListener;

import java.util.Arrays;
import blob.meter.Slider;

// Fixed-size float ring buffer, pre-filled with a value; every push notifies the listener.
public final class FloatRingBuffer implements SampleListener {

    public float[] samples;
    public int writeIndex;
    public int readIndex;
    private SampleListener listener = this;

    private FloatRingBuffer(int size) {
        this.samples = new float[size];
        // Starting at the last slot makes the first push land in slot 0.
        writeIndex = samples.length - 1;
    }

    public FloatRingBuffer(int size, float val) {
        this(size);
        Arrays.fill(samples, val);
    }

    public final void setListener(Slider l) {
        // Null restores the buffer itself as listener; its onChanged does nothing, so push needs
        // no null check.
        this.listener = l == null ? this : l;

    }

    public final float pop() {
        float f = samples[readIndex];
        if (readIndex == 0) {
            readIndex = samples.length - 1;
        } else {
            readIndex--;
        }
        return f;
    }

    public final void push(float value) {
        if (writeIndex + 1 == samples.length) {
            writeIndex = 0;
        } else {
            writeIndex++;
        }
        samples[writeIndex] = value;
        listener.onChanged();
    }

    @Override
    public final void onChanged() {  }
}
