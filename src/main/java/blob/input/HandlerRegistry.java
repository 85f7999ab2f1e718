package blob.input;

import blob.core.InputHandler;
import blob.util.Pair;
import blob.window2.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * The input handler of each open window, one entry a window.
 */
public final class HandlerRegistry {
    public final List<Pair<Window, InputHandler>> entries = new ArrayList<>();
}
