/*
 * Abstract base for the libGDX Input interface, with 256-entry key state arrays indexed by
 * keycode.
 */
package blob.input3;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.IntSet;

public abstract class InputBase implements Input {

    protected final boolean[] keysDown, keysTouched;
    private final IntSet pool = new IntSet();

    protected int count;
    protected boolean dirty;

    public InputBase() {
        keysDown = new boolean[256];
        keysTouched = new boolean[256];
    }


}
