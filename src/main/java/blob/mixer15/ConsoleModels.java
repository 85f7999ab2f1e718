package blob.mixer15;

import blob.dmixports.DeviceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The console models that discovery and connect map a reported name or device block to: each
 * model's id, its name and the device block it answers discovery with. No file gives the names or
 * device blocks the consoles report: the models are listed by their published names and input
 * counts, with no device block, so discovery maps them by name.
 */
public final class ConsoleModels {
    private static final List<Model> MODELS = new ArrayList<>();

    static {
        MODELS.add(new Model(0, "StudioLive 32", null, 32));
        MODELS.add(new Model(1, "StudioLive 24", null, 24));
    }

    private ConsoleModels() {
    }

    public static List<Model> all() {
        return Collections.unmodifiableList(MODELS);
    }

    /**
     * A console model: its id, name, discovery device block and number of input channels.
     */
    public static final class Model {
        public final int id;
        public final String name;
        public final DeviceId device;
        public final int inputs;

        public Model(int id, String name, DeviceId device, int inputs) {
            this.id = id;
            this.name = name;
            this.device = device;
            this.inputs = inputs;
        }
    }
}
