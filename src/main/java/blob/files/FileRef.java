package blob.files;

import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.tree4.ControlBase;

/**
 * Where an edited value lives: the path that a batch edit of the value addresses.
 */
public abstract class FileRef {

    public abstract String getFullPath();

    /**
     * The reference of a value: its console address, or null for a value that has none.
     */
    public static FileRef of(ValueModel<?> value) {
        return new FromValue(value);
    }

    /**
     * The path of a node of the parameter tree.
     */
    public static final class FromNode extends FileRef {
        private final ControlBase node;

        public FromNode(ControlBase node) {
            this.node = node;
        }

        @Override
        public String getFullPath() {
            return node.getPath();
        }
    }

    /**
     * The console address of a value.
     */
    public static final class FromValue extends FileRef {
        private final ValueModel<?> value;

        public FromValue(ValueModel<?> value) {
            this.value = value;
        }

        @Override
        public String getFullPath() {
            return value instanceof ParamFactory ? ((ParamFactory<?>) value).getAddress() : null;
        }
    }
}
