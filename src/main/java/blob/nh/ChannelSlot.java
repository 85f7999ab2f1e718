/*
 * Slot that republishes its "iPan" and "iOn" boolean properties as typed attributes and counts as
 * individual when its mode equals 6.
 */
package blob.nh;

import blob.callback.ParamUtils;
import blob.control.NullGuard;
import blob.dz.SlotBase;
import blob.tree4.TypedKey;

public final class ChannelSlot extends SlotBase {
    public static final TypedKey<Boolean> PAN_PARAM=TypedKey.booleanKey("iPan");
    public static final TypedKey<Boolean> ON_PARAM=TypedKey.booleanKey("iOn");


    public ChannelSlot(int i1) {
        super(i1);
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // After the base update, both attributes are reset to the current property values wrapped
        // by NullGuard.
        setTypedAttribute(PAN_PARAM,NullGuard.guard(this.<Boolean>getProperty(PAN_PARAM)));
        setTypedAttribute(ON_PARAM,NullGuard.guard(this.<Boolean>getProperty(ON_PARAM)));
    }

    @Override
    public boolean isIndividual() {
        return ParamUtils.intValue(mode)==6;
    }
}
