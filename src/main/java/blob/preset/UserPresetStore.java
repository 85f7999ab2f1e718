package blob.preset;

import blob.app.App;
import blob.commands.CommandTarget;
import blob.library.Preset;
import blob.path.PathBuilder;
import blob.value.ValueSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel presets the user stored on the console. Recalling, overwriting and deleting one sends
 * a command on the "dsp" channel addressed 17, the command code, the value, 0 and the preset's
 * number; the list changes only when the console reports back.
 */
public final class UserPresetStore implements ValueSource<Preset> {
    private static final byte OVERWRITE = 12;
    private static final byte DELETE = 13;

    public final App.MixerParts mixer;
    private final List<Preset> presets = new ArrayList<>();
    private final List<Listener<Preset>> listeners = new ArrayList<>();

    public UserPresetStore(App.MixerParts mixer) {
        this.mixer = mixer;
    }

    /**
     * The stored presets, followed as they change.
     */
    public ValueSource<Preset> getPresetSource() {
        return this;
    }

    @Override
    public List<Preset> getValues() {
        return presets;
    }

    @Override
    public void addListener(Listener<Preset> listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener<Preset> listener) {
        listeners.remove(listener);
    }

    /**
     * Sends the command of the code for the preset of the number with the value.
     */
    public void recall(int number, byte code, int value) {
        CommandTarget command = new CommandTarget();
        command.path = PathBuilder.build(17, code, value, 0, number);
        mixer.getConnection().send("dsp", command);
    }

    /**
     * The command carries only the preset's number, as the console's other user preset store
     * sends it.
     */
    public void overwrite(Preset preset, int channel) {
        recall(preset.getNumber(), OVERWRITE, 0);
    }

    public void delete(Preset preset) {
        recall(preset.getNumber(), DELETE, 0);
    }
}
