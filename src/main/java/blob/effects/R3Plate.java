package blob.effects;

/**
 * The HD hall's slots under the R3 plate's name.
 */
public final class R3Plate extends LowCutParams {
    public R3Plate(EffectModule effect, boolean twoSlots) {
        super(effect, twoSlots);
    }

    @Override
    public String getName() {
        return "Rev. R3 Plate";
    }
}
