package blob.scenedata;

import blob.engine.ParamSource;
import blob.handler2.HandlerRegistry;
import blob.osc2.MessageCodec;
import blob.payload.PacketPayload;
import blob.util.ValueFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes of the console's show, each backed by a "/-show/showfile/scene/NNN" path, and the
 * commands that load, save and delete them.
 */
public final class SceneStore {
    private static final String SCENE_PATH = "/-show/showfile/scene/";

    public final Bank bank;

    public SceneStore(ParamSource source, int mode) {
        bank = new Bank(source, mode);
    }

    /**
     * The 100 scene slots and the scene last loaded.
     */
    public static final class Bank {
        public final List<Scene> scenes = new ArrayList<>();
        public final Selection selection = new Selection();
        private final ParamSource console;

        Bank(ParamSource source, int mode) {
            console = source;
            HandlerRegistry registry = source.getRegistry();
            for (int i = 0; i < 100; i++) {
                scenes.add(new Scene(i, SCENE_PATH + ValueFormat.threeDigits(i), source, registry, mode));
            }
        }

        public void load(int index) {
            send(MessageCodec.encodeStringStringInt("/load", "scene", index));
            selection.value = index;
        }

        public void save(int index, String name, String description) {
            send(MessageCodec.encodeStringStringIntStringString("/save", "scene", index, name, description));
        }

        public void delete(int index) {
            send(MessageCodec.encodeStringStringInt("/delete", "scene", index));
        }

        private void send(byte[] data) {
            PacketPayload p = new PacketPayload();
            p.data = data;
            console.getRenderContext().dispatch("sndOsc", p);
        }
    }

    /**
     * The index of the selected scene.
     */
    public static final class Selection {
        public int value;
    }
}
