package blob.effects;

/**
 * The HD hall's slots under the HD plate's name.
 */
public final class HdPlate extends LowCutParams {
    public HdPlate(EffectModule effect, boolean twoSlots) {
        super(effect, twoSlots);
    }

    @Override
    public String getName() {
        return "Rev. HD Plate";
    }
}
