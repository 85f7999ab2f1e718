/*
 * Turns a slash-separated parameter path into a nested config tree written as ASCII text, and
 * walks such trees back into path-value pairs for a visitor. encode builds the tree for a single
 * path whose leaf holds a null value.
 */
package blob.devices;

import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.text.TextFormatter;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class ParameterCodec {

    final ConfigFileWriter encoder = new ConfigFileWriter();

    public ParameterCodec() {
        encoder.formatter = new TextFormatter();
    }

    public final byte[] encode(String path) {
        return toBytes(buildTree(path, new ConfigList().nullValue()));
    }

    public final byte[] toBytes(ApplicationContext root) {
        return encoder.write(root).getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Every segment but the last becomes a nested node and the last holds the value; e.g. "a/b/c"
     * gives root{a{b{c=value}}}, and a path without a slash puts the value at the root.
     */
    public static ApplicationContext buildTree(String path, ConfigList value) {
        ApplicationContext root = new ApplicationContext();
        ApplicationContext t = root;
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length; i ++) {
            String part = parts[i];
            if (i + 1 < parts.length) {
                ApplicationContext u = new ApplicationContext();
                t.putNode(part, u);
                t = u;
            } else {
                t.putValue(part, value);
            }
        }
        return root;
    }

    /**
     * Depth-first: an entry whose first element is a node is descended with its key and a slash
     * added to the prefix, and any other entry is visited with its full path; e.g. the tree for
     * "a/b/c" walked from "" visits "a/b/c".
     */
    final void walk(ApplicationContext node, String path, ParameterVisitor visitor) {
        for (Map.Entry<String, ConfigList> path2val : node) {
            String subpath = path2val.getKey();
            ConfigList value = path2val.getValue();
            ApplicationContext node2 = value.getContext(0);
            if (node2 != null) {
                walk(node2, path + subpath + "/", visitor);
            } else {
                visitor.visit(path + subpath, value);
            }
        }
    }
}
