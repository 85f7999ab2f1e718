package blob.midi3;

import blob.async.Promise;
import blob.clock.ClockControl;
import blob.config.ApplicationContext;
import blob.control.ControlRegistry;
import blob.controls.Control;
import blob.controls3.ControlBase;
import blob.controls3.ParamControl;
import blob.controls3.RotaryControl;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;
import blob.mixer.DeviceInfo;
import blob.mixer25.MixerListener;
import blob.surface2.BaseSurface;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls of one MIDI device: those its surface mode names and those the user added. Listeners
 * hear of every control added, changed or removed; the controls are stored per device. As a
 * listener of the device's mode it hands each incoming message to the controls that answer to it.
 */
public final class ControlGroup implements MixerListener {
    private static final int NOTE = 0, RELATIVE_CC = 1, CC = 2, PITCH_BEND = 3, TOUCH = 4, SURFACE = -1;

    private static final int FADER = 0, ROTARY = 1, BUTTON = 2;

    public final ServiceContext host;
    /**
     * The device's channel offset, SoF source and layer group, as its setup sets them.
     */
    public final DeviceInfo deviceInfo;
    public final ControlRegistry controls = new ControlRegistry();
    /**
     * The device these controls belong to; the controls the user adds send through it.
     */
    public MidiDevice device;
    private final List<ControlListener> listeners = new ArrayList<>();
    private boolean running;

    public ControlGroup(ServiceContext host) {
        this.host = host;
        this.deviceInfo = host.getDeviceInfo();
    }

    public Promise<Void> addListener(ControlListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return Promise.resolved(null);
    }

    public void removeListener(ControlListener listener) {
        listeners.remove(listener);
    }

    /**
     * The control at the index, or null outside the list.
     */
    public ControlBase getControl(int index) {
        return index < 0 || index >= controls.size() ? null : controls.get(index);
    }

    public void start() {
        running = true;
        for (ControlBase control : controls) {
            control.onOpen();
        }
    }

    public void stop() {
        running = false;
        for (ControlBase control : controls) {
            control.onClose();
        }
    }

    public void addControl(ControlBase control) {
        controls.add(control);
        if (running) {
            control.onOpen();
        }
        for (ControlListener listener : new ArrayList<>(listeners)) {
            listener.onControlAdded(control);
        }
    }

    public Promise<Void> removeControlAt(int index) {
        ControlBase control = controls.remove(index);
        control.release();
        for (ControlListener listener : new ArrayList<>(listeners)) {
            listener.onControlRemoved(control);
        }
        return Promise.resolved(null);
    }

    /**
     * Removes the controls the user added, whether or not their device's output is open; those a
     * surface names stay.
     */
    public void removeDisconnected() {
        for (int i = 0; i < controls.size(); ++i) {
            ControlBase control = controls.get(i);
            if (control.getName() == null) {
                removeControlAt(i--);
            }
        }
    }

    public Promise<Integer> addFader() {
        return addNew(FADER, null);
    }

    public Promise<Integer> addRotary() {
        return addNew(ROTARY, null);
    }

    public Promise<Integer> addButton() {
        return addNew(BUTTON, null);
    }

    /**
     * Adds a control of the same kind on the same channel and number; with increment the copy takes
     * the next number. The promise gives the copy's index.
     */
    public Promise<Integer> duplicateControl(int index, boolean increment) {
        ControlBase source = controls.get(index);
        ControlBase copy = create(kindOf(source), source.port);
        copy.title = source.title;
        copy.setType(source.getKey());
        copy.midiChannel = source.midiChannel;
        copy.midiNumber = increment ? source.midiNumber + 1 : source.midiNumber;
        addControl(copy);
        return Promise.resolved(controls.size() - 1);
    }

    /**
     * Stores every control with its kind, uid, channel, number, type, title, its own settings and
     * its mapped targets; named controls also with their name, so loading finds them in the mode
     * again.
     */
    public void saveSettings(BaseSurface mode, ApplicationContext config) {
        config.put("count", controls.size());
        for (int i = 0; i < controls.size(); ++i) {
            ControlBase control = controls.get(i);
            ApplicationContext entry = new ApplicationContext();
            if (control.getName() != null) {
                entry.put("id", control.getName());
            }
            entry.put("kind", kindOf(control));
            entry.put("uid", control.getUid());
            entry.put("channel", control.midiChannel);
            entry.put("number", control.midiNumber);
            entry.put("type", control.getKey());
            entry.put("name", control.title);
            control.saveSettings(entry);
            config.put("c" + i, entry);
        }
    }

    /**
     * Reads back what saveSettings stored: named controls are loaded into the mode's controls of that
     * name, the others are added anew; the mapped targets are made by the session's view. Returns whether there were stored controls.
     */
    public boolean loadSettings(BaseSurface mode, ApplicationContext config) {
        if (config == null) {
            return false;
        }
        int count = config.getInt("count", 0);
        MidiDevice port = device;
        for (int i = 0; i < count; ++i) {
            ApplicationContext entry = config.getSection("c" + i);
            if (entry == null) {
                continue;
            }
            String id = entry.getString("id", null);
            if (id != null) {
                ControlBase named = controls.find(id);
                if (named != null) {
                    load(named, entry);
                }
                continue;
            }
            ControlBase control = create(entry.getInt("kind", BUTTON), port);
            load(control, entry);
            addControl(control);
        }
        return count > 0;
    }

    private void load(ControlBase control, ApplicationContext entry) {
        control.load(entry);
        ApplicationContext targets = entry.getSection("targets");
        if (targets != null) {
            control.configure(targets, host.getView());
        }
    }

    private Promise<Integer> addNew(int kind, MidiDevice port) {
        MidiDevice device = port != null ? port : this.device;
        addControl(create(kind, device));
        return Promise.resolved(controls.size() - 1);
    }

    private ControlBase create(int kind, MidiDevice port) {
        switch (kind) {
        case FADER:
            return new ParamControl(host, port);
        case ROTARY:
            return new RotaryControl(host, port);
        default:
            return new Control(host, port);
        }
    }

    private static int kindOf(ControlBase control) {
        if (control instanceof ParamControl) {
            return FADER;
        }
        return control instanceof RotaryControl ? ROTARY : BUTTON;
    }

    @Override
    public void onControlChange(int channel, int note, int velocity) {
        dispatch(NOTE, channel, note, velocity);
    }

    @Override
    public void onNoteOn(int channel, int note, int velocity) {
        dispatch(NOTE, channel, note, 0);
    }

    @Override
    public void onAftertouch(int channel, int controller, int value) {
        dispatch(CC, channel, controller, value);
    }

    @Override
    public void onSelect(int channel, int value) {
        dispatch(PITCH_BEND, channel, -1, value);
    }

    @Override
    public void onPitchBend(int channel, int note, int pressure) {
    }

    @Override
    public void onParamChange(int channel, int program) {
    }

    @Override
    public void onSend(int channel, int pressure) {
    }

    @Override
    public void onSysex(int channel, int parameter, int value) {
    }

    @Override
    public void onChannelMessage(int channel, int parameter, int value) {
    }

    /**
     * Gives the tempo the device's clock ticks at to its clock control.
     */
    @Override
    public void onTick(int position) {
        host.taskQueue().post(() -> {
            for (ControlBase control : controls) {
                if (control instanceof ClockControl) {
                    control.setValue(position);
                }
            }
        });
    }

    /**
     * On the service's queue, gives the message to every control of its kind on its channel and
     * number; the controls a surface names take every controller message and decode it themselves.
     */
    private void dispatch(int kind, int channel, int number, int value) {
        host.taskQueue().post(() -> {
            if (!running) {
                return;
            }
            for (ControlBase control : controls) {
                int key = control.getKey();
                if (key == SURFACE) {
                    if (kind == CC) {
                        control.onMidi(channel, number, value);
                    }
                } else if (kind == PITCH_BEND) {
                    if (key == PITCH_BEND && channel == control.midiChannel) {
                        control.onMidi(channel, control.midiNumber, value);
                    }
                } else if ((kind == NOTE ? key == NOTE || key == TOUCH : key == CC || key == RELATIVE_CC)
                        && control.accepts(channel, channel, number)) {
                    control.onMidi(channel, number, value);
                }
            }
        });
    }
}
