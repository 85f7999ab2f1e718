package blob.phone;

import blob.adapters.BooleanAdapter;

/**
 * The disc switch of the phone settings, bound to its two console controls like the enable
 * switch.
 */
public final class AClosure2 extends AClosure {
    public AClosure2(PhoneSettings owner, BooleanAdapter first, BooleanAdapter second) {
        super(owner, first, second);
    }
}
