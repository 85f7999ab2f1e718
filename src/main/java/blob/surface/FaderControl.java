/*
 * A fader whose level updates go on to the base class, except updates with no source, which only
 * stamp a touch time. flush clears that stamp once it is more than 40 ms old and then sets
 * sentValue to valueFor(-1). The lock guards lastTouchTime, which update and flush share.
 */
package blob.surface;

import blob.config.ApplicationContext;
import blob.controls3.ParamControl;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;
import blob.refresh.Refreshable;

public final class FaderControl extends ParamControl implements Refreshable {
    private final String name;
    private long lastTouchTime;

    public FaderControl(ServiceContext information, MidiDevice dataChannel, int index, String name) {
        super(information, dataChannel);
        this.name = name;
        title = "Fader-" + (index + 1);
        lastValue = -1;
        midiChannel = index;
        inputMode = 0;
        setType(3);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean load(ApplicationContext config) {
        title = config.get("name", title);
        setOutputMode(config.get("faderMode", outputMode));
        return loadCommon(config);
    }

    @Override
    public void dataChanged(Object newData, Object source) {
        // Throws ClassCastException unless the data is a Float.
        Float level = (Float) newData;
        update(level, source);
    }

    @Override
    public void update(Float level, Object context) {
        if (context == null) {
            synchronized (this) {
                lastTouchTime = System.currentTimeMillis();
            }
        } else {
            super.update(level, context);
        }
    }

    @Override
    public void flush() {
        boolean touched = false;
        synchronized (this) {
            if (lastTouchTime != 0) {
                // A stamp of zero means no touch is pending, and Math.abs also counts a backwards
                // clock step as elapsed time.
                touched = Math.abs(System.currentTimeMillis() - lastTouchTime) > 40;
                if (touched) {
                    lastTouchTime = 0;
                }
            }
        }
        if (touched) {
            // Runs outside the lock, because only the touch check needs it.
            this.sentValue = valueFor(-1);
        }
    }
}
