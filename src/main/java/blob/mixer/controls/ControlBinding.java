/*
 * Picks which strip a channel shows from two bound values: only when the mode value is 2 does the
 * selector choose between two strips looked up in the channel's parameter table, with zero giving
 * one and any other value the other; otherwise the default strip is used. Bindings and strips are
 * resolved once in the constructor, and listeners on both values are added on attach and removed
 * on detach.
 */
package blob.mixer.controls;

import blob.model2.ValueModel;
import blob.binding.BaseChannelBinding;
import blob.mixer20.ChannelStrip;
import blob.dw.ParamIds;
import blob.table.ParamTable;
import blob.channel.Channel;
import blob.controls2.ChannelInputControls;

public final class ControlBinding extends BaseChannelBinding {
    public ControlBinding(Channel slot) {
        ParamTable table;
        // A channel without a parameter table leaves every field null; getStrip then returns the
        // default strip, and attach and detach do nothing.
        if ((table = slot.params) == null) {
            return;
        }
        selectorBinding = slot.input.selector();
        modeBinding = table.bind(ParamIds.MODE);

        zeroControl = table.find(ChannelInputControls.phantomKey);
        nonzeroControl = table.find(ChannelInputControls.altPhantomKey);
    }

    private ValueModel<Integer> modeBinding, selectorBinding;

    private ChannelStrip 
        zeroControl, 
        nonzeroControl;

    @Override
    public final ChannelStrip getStrip() {
        if (modeBinding != null && modeBinding.getValue() == 2) {
            if (selectorBinding.getValue() != 0) {
                return nonzeroControl;
            }
            return zeroControl;
        }
        return ChannelStrip.DEFAULT;
    }

    @Override
    public final void onAttach() {
        if (selectorBinding == null) {
            return;
        }
        selectorBinding.addListener(this);
        modeBinding.addListener(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (selectorBinding == null) {
            return;
        }
        selectorBinding.removeListener(this);
        modeBinding.removeListener(this);
    }
}
