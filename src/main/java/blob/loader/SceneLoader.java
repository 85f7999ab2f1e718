package blob.loader;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.config.ConversionException;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.preset2.RouteTable;
import blob.progress.ProgressListener;
import blob.scene.Restorer;
import blob.scene.SceneCollector;
import blob.scene.SceneData;
import blob.scene.SceneLoadException;
import blob.scene.SceneTemplate;
import blob.scene.ValueKey;
import blob.storage.AppFolder;
import blob.storage.StorageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * A scene as the scene store writes it: its "name", its "time" and under "values" each captured
 * value of the console, its label as "k" and its value as "v". Applying it puts the values into
 * the console's captured values of the same label; building one captures the console's values.
 * Its values name no channel, so the descriptor lists none to move.
 */
public final class SceneLoader extends SceneTemplate implements SceneData {
    private final ChannelController<?> console;
    private final SceneDescriptor descriptor = new SceneDescriptor();
    private ApplicationContext scene;
    private RouteTable routes = new RouteTable();

    /**
     * A loader that reads scenes only.
     */
    public SceneLoader(StorageManager storage) {
        this.console = null;
    }

    public SceneLoader(ChannelController<?> console) {
        this.console = console;
    }

    /**
     * Reads the scene's values.
     */
    public void load(ApplicationContext context) throws SceneLoadException {
        if (context.getList("values") == null) {
            throw new SceneLoadException("The scene holds no values");
        }
        scene = context;
    }

    public SceneDescriptor descriptor() {
        return descriptor;
    }

    public void setRoutes(RouteTable routes) {
        this.routes = routes;
    }

    /**
     * Puts the scene's values into the console; the values that could not be put in are named by
     * the exception.
     */
    public void apply(RouteTable routes, ProgressListener progress) throws SceneLoadException {
        this.routes = routes;
        final List<TimeoutException> errors = restore(console, scene);
        progress.onProgress(100);
        if (!errors.isEmpty()) {
            throw new SceneLoadException(Restorer.describeFailures(errors));
        }
    }

    /**
     * Puts the "values" of the scene data into the console's captured values of the same label,
     * converted to the type each value holds, in two passes; answers the values that timed out.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List<TimeoutException> restore(ChannelController<?> console, ApplicationContext data) {
        final Map<String, Object> values = new HashMap<>();
        final ConfigList entries = data.getList("values");
        for (int i = 0; i < entries.size(); i++) {
            final ApplicationContext entry = entries.getContext(i);
            values.put(entry.getString("k", null), entry.getList("v").items.get(0));
        }
        final Restorer restorer = new Restorer();
        final List<TimeoutException> errors = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            final Map<Integer, Map<String, ValueKey>> collected = SceneCollector.collect(console, restorer.filter);
            for (Map<String, ValueKey> depth : collected.values()) {
                for (ValueKey key : depth.values()) {
                    final ValueModel model = key.first;
                    Object value = values.remove(restorer.namer.nameOf(key));
                    if (value == null) {
                        continue;
                    }
                    final Class<?> to = model.getValue().getClass();
                    try {
                        if (value.getClass() == Long.class && to == Integer.class) {
                            value = ((Long) value).intValue();
                        }
                        if (value.getClass() != to && (to != Integer.class || value.getClass() != Float.class)) {
                            value = restorer.lock.convert(value, value.getClass(), to);
                        }
                        restorer.applier.apply(model, value);
                    } catch (ConversionException | ApiException e) {
                    } catch (TimeoutException e) {
                        errors.add(e);
                    }
                }
            }
        }
        return errors;
    }

    /**
     * The scene read, under its new name; a scene not read holds the console's captured values,
     * each by its label, as the scene store saves them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ApplicationContext build() {
        ApplicationContext result = new ApplicationContext();
        result.put("time", System.currentTimeMillis());
        result.put("name", name != null ? name : scene != null ? scene.getString("name", "") : "");
        if (scene != null) {
            result.put("values", scene.getList("values"));
            return result;
        }
        ConfigList values = new ConfigList();
        for (Map<String, ValueKey> depth : ((Map<Integer, Map<String, ValueKey>>) SceneCollector.collect(console, 0)).values()) {
            for (ValueKey key : depth.values()) {
                Object value = key.first.getValue();
                if (key.first.getLabel() == null || !(value instanceof Float || value instanceof Integer || value instanceof Boolean || value instanceof String)) {
                    continue;
                }
                ApplicationContext entry = new ApplicationContext();
                entry.put("k", key.first.getLabel());
                if (value instanceof Float) {
                    entry.put("v", ((Float) value).floatValue());
                } else if (value instanceof Integer) {
                    entry.put("v", (Integer) value);
                } else if (value instanceof Boolean) {
                    entry.put("v", ((Boolean) value).booleanValue());
                } else {
                    entry.put("v", (String) value);
                }
                values.add(entry);
            }
        }
        result.put("values", values);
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
        scene = null;
    }
}
