package blob.effects;

/**
 * The HD hall's slots under the R3 hall's name.
 */
public final class R3Hall extends LowCutParams {
    public R3Hall(EffectModule effect, boolean twoSlots) {
        super(effect, twoSlots);
    }

    @Override
    public String getName() {
        return "Rev. R3 Hall";
    }
}
