package blob.pref;

import blob.config.ApplicationContext;
import blob.param.ParamFactory;

/**
 * One bit of a number kept under a key of a configuration, as an on/off value; an update flips
 * only that bit.
 */
public final class FlagPref extends ParamFactory<Boolean> {
    private final String key;
    private final ApplicationContext prefs;
    private final int bit;

    public FlagPref(final String key, final ApplicationContext prefs, final int bit) {
        super((prefs.getInt(key, 0) & bit) != 0);
        this.key = key;
        this.prefs = prefs;
        this.bit = bit;
    }

    @Override
    public String getLabel() {
        return key;
    }

    @Override
    public void update(final Boolean newValue, final Object source) {
        final int mask = prefs.getInt(key, 0);
        prefs.putInt(key, Boolean.TRUE.equals(newValue) ? mask | bit : mask & ~bit);
        super.update(newValue, source);
    }
}
