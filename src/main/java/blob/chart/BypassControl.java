package blob.chart;

import blob.button.Button;
import blob.channel.ChannelEntry;
import blob.channel.EntryBank;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * On/off switch of the selected band of a bank; it follows the index model to the band that is
 * selected, and hides itself while that band has no on/off value.
 */
public final class BypassControl extends Button implements ChangeListener<Integer> {
    private ValueModel<Integer> index;
    private EntryBank source;

    public BypassControl(ScreenManager context) {
        super(context, "On", "toggle");
    }

    public final void bind(ValueModel<Integer> index, EntryBank source) {
        if (this.index != null) this.index.removeListener(this);
        this.index = index;
        this.source = source;
        if (index != null) index.addListener(this);
        dataChanged(index != null ? index.getValue() : null, this);
    }

    @Override
    public final void dataChanged(Integer selected, Object origin) {
        ChannelEntry[] bands = source != null ? source.getBands() : null;
        ValueModel<Boolean> on = null;
        if (bands != null && selected != null && selected >= 0 && selected < bands.length) {
            on = bands[selected].getEnabled();
        }
        bind(on);
        setVisible(on != null);
    }

    @Override
    public final void dispose() {
        if (index != null) index.removeListener(this);
        super.dispose();
    }
}
