package blob.mute;

import blob.model2.ValueModel;
import blob.scene.Capture;
import blob.tree4.ControlBase;

/**
 * A mute group of the console: its number, its mute switch and its name.
 */
public class BaseMuteGroup extends ControlBase {

    public final int index;
    @Capture
    public ValueModel<Boolean> mute;
    @Capture
    public ValueModel<String> label;
    public boolean linked;

    public BaseMuteGroup(ValueModel<Boolean> mute, ValueModel<String> label, int index) {
        super(String.valueOf(index));
        this.mute = mute;
        this.label = label;
        this.index = index;
        bind("mute", mute);
        bind("name", label);
    }

    public void setMute(ValueModel<Boolean> mute) {
        this.mute = mute;
        bind("mute", mute);
    }

    public void setLabel(ValueModel<String> label) {
        this.label = label;
        bind("name", label);
    }
}
