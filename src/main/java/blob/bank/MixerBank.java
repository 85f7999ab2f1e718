package blob.bank;

import blob.data.ObservableValue;
import blob.mix.MixChannel;
import blob.param.ParamFactory;

/**
 * The mixer channels of a console and the level they share.
 */
public class MixerBank {
    public final MixChannel[] items;
    public final ObservableValue<Float> level = new Level();

    public MixerBank(int count) {
        items = new MixChannel[count];
        for (int i = 0; i < count; i++) {
            items[i] = new MixChannel();
        }
    }

    private static final class Level extends ParamFactory<Float> implements ObservableValue<Float> {
        Level() {
            super(Float.valueOf(0f));
        }
    }
}
