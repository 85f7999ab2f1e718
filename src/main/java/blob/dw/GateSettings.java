package blob.dw;

import java.util.ArrayList;
import java.util.List;

import blob.model2.ValueModel;
import blob.params.PrefixParams;

/**
 * The gate section of a channel: its on switch and its open, hold, close, release and attack
 * times.
 */
public class GateSettings extends PrefixParams {

    private final List<ValueModel<?>> values = new ArrayList<>();
    private ValueModel<?> open;
    private ValueModel<?> hold;
    private ValueModel<?> close;
    private ValueModel<?> release;
    private ValueModel<?> attack;

    public void add(ValueModel<?> value) {
        values.add(value);
    }

    public void setOpen(ValueModel<?> open) {
        this.open = open;
    }

    public void setHold(ValueModel<?> hold) {
        this.hold = hold;
    }

    public void setClose(ValueModel<?> close) {
        this.close = close;
    }

    public ValueModel<?> getRelease() {
        return release;
    }

    public void setRelease(ValueModel<?> release) {
        this.release = release;
    }

    public ValueModel<?> getAttack() {
        return attack;
    }

    public void setAttack(ValueModel<?> attack) {
        this.attack = attack;
    }
}
