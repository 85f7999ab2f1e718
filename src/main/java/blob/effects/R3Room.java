package blob.effects;

/**
 * The HD hall's slots under the R3 room's name.
 */
public final class R3Room extends LowCutParams {
    public R3Room(EffectModule effect, boolean twoSlots) {
        super(effect, twoSlots);
    }

    @Override
    public String getName() {
        return "Rev. R3 Room";
    }
}
