package blob.effects;

/**
 * The HD hall's slots under the HD room's name.
 */
public final class HdRoom extends LowCutParams {
    public HdRoom(EffectModule effect, boolean twoSlots) {
        super(effect, twoSlots);
    }

    @Override
    public String getName() {
        return "Rev. HD Room";
    }
}
