package blob.controls;

import blob.config.ApplicationContext;
import blob.controls3.ControlBase;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;
import blob.model2.ValueModel;

import java.util.List;

/**
 * A button of a MIDI device: its main mapping toggles on each press, its momentary mapping is on
 * while the button is held.
 */
public class Control extends ControlBase {
    public int inputMode;
    public int outputMode;
    /**
     * How a fader kind of the control sends its value; 0 for a button.
     */
    public int faderMode;

    public Control(ServiceContext context, MidiDevice port) {
        super(context, port);
    }

    @Override
    protected void initMappings() {
        ControlNode toggle = new ControlNode("main", "Toggle", 500, new int[] {1, 4}, new int[] {3});
        toggle.mode = "toggle";
        mappings.add(toggle);
        ControlNode momentary = new ControlNode("momentary", "Momentary", 500, new int[] {1, 4}, new int[] {3});
        momentary.mode = "momentary";
        mappings.add(momentary);
    }

    public final List<ControlNode> getMappings() {
        return mappings;
    }

    /**
     * The mapping with the id, or null.
     */
    public final ControlNode getMapping(String id) {
        for (ControlNode node : mappings) {
            if (node.id.equals(id)) {
                return node;
            }
        }
        return null;
    }

    @Override
    public ValueModel<?> getModel() {
        return mappings.get(0).getModel();
    }

    @Override
    public void onChange(Object source, int event, boolean live) {
        refresh();
    }

    @Override
    public void refresh() {
        sendValue(mappings.get(0).binding.getLevel() >= 0.5f ? range + offset : offset);
    }

    @Override
    public void setValue(int value) {
        // A press or release is no state: the state it leaves goes out to the device whatever it was.
        invalidate();
        boolean pressed = value > 0;
        for (ControlNode node : mappings) {
            if (node.mode.equals("momentary")) {
                node.binding.setLevel(pressed ? 1f : 0f, this);
            } else if (node.mode.equals("momentaryInv")) {
                node.binding.setLevel(pressed ? 0f : 1f, this);
            } else if (pressed) {
                node.binding.setLevel(node.binding.getLevel() >= 0.5f ? 0f : 1f, this);
            }
        }
    }

    @Override
    protected void save(ApplicationContext config) {
        config.put("name", title);
        config.put("outputValue", outputMode);
    }
}
