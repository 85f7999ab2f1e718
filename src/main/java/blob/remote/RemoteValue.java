package blob.remote;

import blob.app.App;
import blob.mix.MixService;
import blob.param.ParamFactory;
import blob.settings7.MixerEntry;

import com.badlogic.gdx.Gdx;

/**
 * An option of a stored mixer entry, found by the entry's id: it reads the option's number (0
 * while unset) and a write stores the new value among the entry's options.
 */
public final class RemoteValue extends ParamFactory<Integer> {
    private final String key;
    private final int mixerId;

    public RemoteValue(String key, int mixerId) {
        super(0);
        this.key = key;
        this.mixerId = mixerId;
        MixerEntry entry = findEntry();
        Object stored = entry != null ? entry.options.get(key) : null;
        if (stored instanceof Number) {
            value = ((Number) stored).intValue();
        }
    }

    @Override
    public void update(Integer newValue, Object source) {
        MixerEntry entry = findEntry();
        if (entry != null) {
            entry.options.put(key, newValue);
        }
        super.update(newValue, source);
    }

    private MixerEntry findEntry() {
        MixService service = (MixService) ((App<?, ?>) Gdx.app.getApplicationListener()).getService();
        for (MixerEntry entry : service.device.mixerHistory.entries) {
            if (entry.id == mixerId) {
                return entry;
            }
        }
        return null;
    }
}
