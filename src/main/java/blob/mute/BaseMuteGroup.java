package blob.mute;

import blob.model2.ValueModel;

/**
 * A mute group of the console: its number, its mute switch and its name.
 */
public class BaseMuteGroup {

    public final int index;
    public ValueModel<Boolean> mute;
    public final ValueModel<String> label;
    public boolean linked;

    public BaseMuteGroup(ValueModel<Boolean> mute, ValueModel<String> label, int index) {
        this.mute = mute;
        this.label = label;
        this.index = index;
    }

    public void setMute(ValueModel<Boolean> mute) {
        this.mute = mute;
    }
}
