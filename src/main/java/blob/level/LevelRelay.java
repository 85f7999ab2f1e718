package blob.level;

import blob.bound.Parameter;
import blob.channel.Channel;
import blob.data.DataListener;
import blob.signal.SignalLevel;
import com.badlogic.gdx.Gdx;

/**
 * Passes the input level of a channel on to a listener once a frame while it is attached.
 */
public final class LevelRelay implements Runnable {
    private final DataListener<SignalLevel> target;
    private Parameter source;
    private boolean posted;

    public LevelRelay(DataListener<SignalLevel> target) {
        this.target = target;
    }

    /**
     * Follows the channel; a channel with no input level is passed on as a null reading.
     */
    public void attach(Channel channel) {
        source = channel == null ? null : channel.inLevel;
        if (source == null) {
            target.dataChanged(null, this);
            return;
        }
        if (!posted) {
            posted = true;
            Gdx.app.postRunnable(this);
        }
    }

    @Override
    public void run() {
        posted = false;
        if (source == null) return;
        target.dataChanged(new SignalLevel(source.getValue()), this);
        posted = true;
        Gdx.app.postRunnable(this);
    }

    public void release() {
        source = null;
    }
}
