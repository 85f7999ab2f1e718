package blob.mixer15;

import blob.dmixports.DeviceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The console models that discovery and connect map a reported name or device block to: each
 * model's id, its name and the device block it answers discovery with.
 */
public final class ConsoleModels {
    private static final List<Model> MODELS = new ArrayList<>();

    private ConsoleModels() {
    }

    public static List<Model> all() {
        return Collections.unmodifiableList(MODELS);
    }

    /**
     * A console model: its id, name and discovery device block.
     */
    public static final class Model {
        public final int id;
        public final String name;
        public final DeviceId device;

        public Model(int id, String name, DeviceId device) {
            this.id = id;
            this.name = name;
            this.device = device;
        }
    }
}
