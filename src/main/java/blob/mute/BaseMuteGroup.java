package blob.mute;

import blob.model2.ValueModel;
import blob.params.ParameterDef;
import blob.tree4.ControlBase;
import blob.tree4.Node2;
import blob.tree4.ParamLookup;

/**
 * A mute group of the console: its number, its mute switch and its name.
 */
public class BaseMuteGroup extends ControlBase {

    public final int index;
    public ValueModel<Boolean> mute;
    public ValueModel<String> label;
    public boolean linked;

    public BaseMuteGroup(ValueModel<Boolean> mute, ValueModel<String> label, int index) {
        super(String.valueOf(index));
        this.mute = mute;
        this.label = label;
        this.index = index;
        putValue("mute", mute);
        putValue("name", label);
    }

    public void setMute(ValueModel<Boolean> mute) {
        this.mute = mute;
        putValue("mute", mute);
    }

    public void setLabel(ValueModel<String> label) {
        this.label = label;
        putValue("name", label);
    }

    /**
     * Keeps the value as the group's child node under the id, in place of the one kept there.
     */
    private void putValue(String id, ValueModel<?> value) {
        if (value == null) {
            return;
        }
        ParamLookup node = new ParamLookup(new ParameterDef(id), value);
        Node2 old = getChild(id);
        if (old == null) {
            attach(node, false);
        } else {
            replaceChild(old, node);
        }
    }
}
