package blob.mute;

import blob.model2.ValueModel;

/**
 * A mute group of the console; a special group (such as Mute FX or Mute All) is not one of the
 * numbered user groups.
 */
public class MuteGroup extends BaseMuteGroup {

    public boolean special;

    public MuteGroup(ValueModel<Boolean> mute, ValueModel<String> label, int index) {
        super(mute, label, index);
    }
}
