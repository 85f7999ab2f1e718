package blob.dw;

import blob.model2.ValueModel;

/**
 * Five bias values of a channel and the switch that turns them on.
 */
public class BiasStage {

    public final ValueModel<Float> biasA;
    public final ValueModel<Float> biasB;
    public final ValueModel<Float> biasC;
    public final ValueModel<Float> biasD;
    public final ValueModel<Float> biasE;
    private final ValueModel<Boolean> active;

    public BiasStage(ValueModel<Float> biasA, ValueModel<Float> biasB, ValueModel<Float> biasC, ValueModel<Float> biasD,
            ValueModel<Float> biasE, ValueModel<Boolean> active) {
        this.biasA = biasA;
        this.biasB = biasB;
        this.biasC = biasC;
        this.biasD = biasD;
        this.biasE = biasE;
        this.active = active;
    }

    public ValueModel<Boolean> switchState() {
        return active;
    }
}
