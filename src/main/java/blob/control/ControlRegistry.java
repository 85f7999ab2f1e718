package blob.control;

import blob.controls3.ControlBase;

import java.util.ArrayList;

/**
 * The controls of one MIDI device, in the order they were added; a control is found by its name.
 */
public class ControlRegistry extends ArrayList<ControlBase> {

    /**
     * The first control whose name equals the given one, or null when there is none.
     */
    public ControlBase find(String name) {
        for (ControlBase control : this) {
            if (name.equals(control.getName())) {
                return control;
            }
        }
        return null;
    }
}
