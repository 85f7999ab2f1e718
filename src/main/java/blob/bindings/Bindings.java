package blob.bindings;

import blob.palette.ColorBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The palette colour bindings that are applied at present.
 */
public final class Bindings {
    public static final List<ColorBinding> active = new ArrayList<>();

    private Bindings() {
    }
}
