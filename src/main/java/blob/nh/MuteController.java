/*
 * Keeps a slot's enabled state in line with its PAN_PARAM property and, when the channel context
 * has a "busCfg" lookup, that lookup's mono value. It listens to both and recomputes on each
 * change, starting with one call from the constructor.
 */
package blob.nh;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.dz.SlotBase;
import blob.channel5.BusConfigPage;
import blob.tree4.ParamLookup;

public final class MuteController implements ChangeListener {
    private final SlotBase owner;
    private ValueModel<Boolean> busCfg;
    private final ValueModel<Boolean> muteParam;
    public MuteController(SlotBase owner, Channel[] s) {
        this.owner=owner;
        muteParam=owner.getProperty(ChannelSlot.PAN_PARAM);
        // Without the property nothing is wired and the owner's state is left untouched.
        if(muteParam==null) return;
        muteParam.addListener(this);
        ParamLookup l;
        if((l=s[owner.channelIndex].context.lookup("busCfg"))!=null) {
            busCfg=l.findValue(BusConfigPage.monoParam);
            busCfg.addListener(this);
        }
        dataChanged(null, this);
    }

    private void setEnabled(boolean b) {
        owner.setEnabled(b);
    }

    @Override
    public void dataChanged(Object evt, Object source) {
        Boolean go=(Boolean)evt;
        // Disabled when the property is false or the mono value is true. For example, property
        // true and mono absent enables the slot.
        if(muteParam!=null&&!muteParam.getValue()) {
            setEnabled(false);
            return;
        }
        if(busCfg!=null&&busCfg.getValue()) {
            setEnabled(false);
            return;
        }
        setEnabled(true);
    }
}
