package blob.mixer;

import blob.collections.ObservableList;
import blob.engine.ParamSource;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.osc2.MessageCodec;
import blob.param.ParamFactory;
import blob.payload.PacketPayload;
import blob.util.ValueFormat;
import blob.validate.MaxLengthValidator;
import blob.validate.Validator;

/**
 * The snippets of the console's show, each backed by a "/-show/showfile/snippet/NNN" path, the
 * commands that load and delete them, and the connection that the commands go out on.
 */
public final class SnippetBank {
    private static final String SNIPPET_PATH = "/-show/showfile/snippet/";

    public final Model bankModel;
    public final Connection connection;

    public SnippetBank(ParamSource<?> source, int mode) {
        connection = new Connection(source);
        bankModel = new Model(source, mode, connection);
    }

    /**
     * The 100 snippet slots and the snippet last loaded.
     */
    public static final class Model {
        public final ObservableList<Snippet> snippets = new ObservableList<>();
        public final State state = new State();
        private final Connection connection;

        Model(ParamSource<?> source, int mode, Connection connection) {
            this.connection = connection;
            HandlerRegistry registry = source.getRegistry();
            for (int i = 0; i < 100; i++) {
                snippets.add(new Snippet(i, SNIPPET_PATH + ValueFormat.threeDigits(i), source, registry, mode));
            }
        }

        public void load(int index) {
            send(MessageCodec.encodeStringStringInt("/load", "snippet", index));
            state.selectionModel.update(index, this);
        }

        public void delete(int index) {
            send(MessageCodec.encodeStringStringInt("/delete", "snippet", index));
        }

        /**
         * The rules a snippet name must keep.
         */
        public Validator[] getNameRules() {
            return new Validator[] {new MaxLengthValidator(32)};
        }

        private void send(byte[] data) {
            PacketPayload payload = new PacketPayload();
            payload.data = data;
            connection.getSender().send("sndOsc", payload);
        }
    }

    /**
     * The index of the selected snippet.
     */
    public static final class State {
        public final ValueModel<Integer> selectionModel = ParamFactory.create(0);
    }

    /**
     * The console connection the snippet commands are sent on.
     */
    public static final class Connection {
        private final Sender sender;

        Connection(ParamSource<?> source) {
            sender = (name, payload) -> source.getRenderContext().dispatch(name, payload);
        }

        public Sender getSender() {
            return sender;
        }
    }

    /**
     * Sends a payload under a message name.
     */
    public interface Sender {
        void send(String name, PacketPayload payload);
    }
}
