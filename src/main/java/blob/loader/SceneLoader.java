package blob.loader;

import blob.assign.Assignment;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.preset2.RouteTable;
import blob.progress.ProgressListener;
import blob.scene.SceneData;
import blob.scene.SceneLoadException;
import blob.scene.SceneTemplate;
import blob.storage.AppFolder;
import blob.storage.StorageException;
import blob.storage.StorageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the channels of a stored scene and writes the scene again with its channels moved as a
 * route table says. A scene lists its channels under "channels", each with the "group" and
 * "index" it was stored from, its "name" and its "values".
 */
public final class SceneLoader extends SceneTemplate implements SceneData {
    private final StorageManager storage;
    private final SceneDescriptor descriptor = new SceneDescriptor();
    private final List<ApplicationContext> channels = new ArrayList<>();
    private ApplicationContext scene = new ApplicationContext();
    private RouteTable routes = new RouteTable();

    public SceneLoader(StorageManager storage) {
        this.storage = storage;
    }

    /**
     * Reads the channels of the scene; what was read before a malformed channel is kept.
     */
    public void load(ApplicationContext context) throws SceneLoadException {
        scene = context;
        descriptor.entries.clear();
        channels.clear();
        ApplicationContext[] stored = context.getContextArray("channels", null);
        if (stored == null) {
            throw new SceneLoadException("The scene holds no channels");
        }
        for (ApplicationContext channel : stored) {
            int group = channel.getInt("group", -1);
            int index = channel.getInt("index", -1);
            if (group < 0 || index < 0) {
                throw new SceneLoadException("A channel of the scene has no group or index");
            }
            descriptor.entries.add(new SceneDescriptor.Entry(new Assignment(group, index), channel.getString("name", "")));
            channels.add(channel);
        }
    }

    public SceneDescriptor descriptor() {
        return descriptor;
    }

    public void setRoutes(RouteTable routes) {
        this.routes = routes;
    }

    /**
     * Writes the scene with the table's routes into the scene slot the table selects, reporting
     * each channel written.
     */
    public void apply(RouteTable routes, ProgressListener progress) {
        this.routes = routes;
        ApplicationContext remapped = build();
        try {
            AppFolder folder = storage.getStorage();
            folder.atomicSave("scene" + routes.selectedIndex + ".scene", file -> new ConfigFileWriter().write(remapped, file));
        } catch (StorageException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        progress.onProgress(100);
    }

    /**
     * The scene with each channel stored under the group and index its route leads to; a
     * channel without a route keeps its own.
     */
    @Override
    public ApplicationContext build() {
        ApplicationContext result = new ApplicationContext();
        result.put("name", name != null ? name : scene.getString("name", ""));
        ConfigList moved = new ConfigList();
        for (int i = 0; i < channels.size(); i++) {
            ApplicationContext channel = channels.get(i);
            Assignment target = routes.findOutput(descriptor.entries.get(i).ref);
            ApplicationContext copy = new ApplicationContext();
            copy.put("group", target != null ? target.from : channel.getInt("group", -1));
            copy.put("index", target != null ? target.to : channel.getInt("index", -1));
            copy.put("name", channel.getString("name", ""));
            ApplicationContext values = channel.getContext("values");
            if (values != null) {
                copy.put("values", values);
            }
            moved.add(copy);
        }
        result.put("channels", moved);
        return result;
    }

    @Override
    public void save(AppFolder folder, String name) throws IOException {
        withName(name);
        new ConfigFileWriter().write(build(), folder.file(name + ".scene"));
    }

    /**
     * Drops what was read.
     */
    public void close() {
        descriptor.entries.clear();
        channels.clear();
        scene = new ApplicationContext();
    }
}
