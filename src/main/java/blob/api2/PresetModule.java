package blob.api2;

import blob.api.ApiException;
import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.executors.BackgroundExecutors;
import blob.channel.Channel;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.config.ConversionException;
import blob.model2.ValueModel;
import blob.preset2.ChannelSections;
import blob.preset2.Section;
import blob.router.Route;
import blob.scene.Restorer;
import blob.scene.SceneCollector;
import blob.scene.SceneInfo;
import blob.scene.SceneStore;
import blob.scene.ValueKey;
import blob.section.RestoreException;
import blob.storage.StorageException;
import lombok.SneakyThrows;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * REST endpoints for the scenes and presets of the attached console: the scopes a channel preset
 * is recalled with, scenes created and applied from the scene folder, and channel presets saved
 * to and loaded from "presets/ch/NAME.json" in the app folder. A scene is applied in the
 * background; its failure, and the errors and warnings of the last channel preset applied, are
 * kept for lastError.
 */
public final class PresetModule extends ControllerBase {

    private String lastError;

    public static final class ErrorDto {
        public String error;
    }

    /**
     * A section of a channel preset and the bit that selects it in a scope mask.
     */
    public static final class ScopeDto {
        public String name;
        public int bit;
    }

    /**
     * The sections of a channel preset.
     */
    public static final class ScopesDto {
        public List<ScopeDto> channel = new ArrayList<>();
    }

    public static final class SceneDto {
        public String name;
        public String comment;
    }

    /**
     * Body that names the saved scene to apply.
     */
    public static final class SceneRequest {
        public String name;
    }

    /**
     * Body that names the preset to load, the channel to load it on and the mask of the scopes to
     * load.
     */
    public static final class ChannelPresetApplyRequest {
        public String name;
        public int channel;
        public int scopes;
    }

    /**
     * Body that names the channel to save and the name to save it under.
     */
    public static final class ChannelPresetCreateRequest {
        public int channel;
        public String name;
    }

    @Route(path = "Returns the last preset error",
            description = "This will return the error of the last scene that could not be applied, or the errors and warnings of the last channel preset applied, or null",
            type = ErrorDto.class)
    public ApiResponse getLastError(ApiRequest exchange) {
        final var dto = new ErrorDto();
        dto.error = lastError;
        return exchange.respond().ok(dto);
    }

    @Route(path = "Returns the preset scopes",
            description = "This will return the sections a channel preset can be loaded with. " +
                    "Bit i of a scope mask selects section i.",
            type = ScopesDto.class)
    public ApiResponse getScopes(ApiRequest exchange) {
        final var res = new ScopesDto();
        for (Section section : ChannelSections.createSections()) {
            final var scope = new ScopeDto();
            scope.name = section.name;
            scope.bit = section.bitPos;
            res.channel.add(scope);
        }
        return exchange.respond().ok(res);
    }

    @SneakyThrows
    @Route(path = "Creates a scene",
            description = "This will save the current state as a new scene named after the count of saved scenes",
            type = SceneDto.class)
    public ApiResponse createScene(ApiRequest exchange) {
        requireConsole();
        final SceneStore store = sceneStore();
        final var dto = new SceneDto();
        dto.name = "Scene " + (store.list().size() + 1);
        store.save(console, dto.name);
        return exchange.respond().ok(dto);
    }

    @SneakyThrows
    @Route(path = "Applies a scene",
            description = "This will apply the saved scene with the given name in the background. " +
                    "A failure can be read from lastError afterwards.")
    public ApiResponse applyScene(ApiRequest exchange, SceneRequest body) {
        requireConsole();
        final SceneStore store = sceneStore();
        SceneInfo scene = null;
        for (SceneInfo item : store.list()) {
            if (item.name.equals(body.name)) {
                scene = item;
                break;
            }
        }
        if (scene == null) {
            throw new ApiException("No scene named " + body.name);
        }
        lastError = null;
        final ApplicationContext data = store.load(scene);
        BackgroundExecutors.ResourceLoader.executor().submit(() -> restoreScene(data));
        return exchange.respond().ok(null);
    }

    @SneakyThrows
    @Route(path = "Applies a channel preset",
            description = "This will load the channel preset of the given name on the given channel, " +
                    "with only the scopes whose bits are set in the mask. Its errors and warnings can be read from lastError afterwards.")
    public ApiResponse applyChannelPreset(ApiRequest exchange, ChannelPresetApplyRequest body) {
        requireConsole();
        final File file = channelPresetFile(body.name);
        if (!file.isFile()) {
            throw new ApiException("No channel preset named " + body.name);
        }
        final var sections = new ChannelSections(console);
        sections.read(new ConfigFileWriter().read(file));
        lastError = null;
        try {
            sections.load(strip(body.channel), body.scopes);
        } catch (Exception e) {
            if (!(e instanceof RestoreException)) {
                throw e;
            }
            final var restore = (RestoreException) e;
            final List<String> messages = new ArrayList<>(restore.errors);
            messages.addAll(restore.warnings);
            lastError = String.join("\n", messages);
        }
        return exchange.respond().ok(null);
    }

    @SneakyThrows
    @Route(path = "Creates a channel preset",
            description = "This will save every section of the given channel as a channel preset of the given name")
    public ApiResponse createChannelPreset(ApiRequest exchange, ChannelPresetCreateRequest body) {
        requireConsole();
        if (body.name == null || body.name.isBlank()) {
            throw new ApiException("Name can't be empty");
        }
        final var sections = new ChannelSections(console);
        int scopes = 0;
        for (Section section : sections.getSections()) {
            scopes |= section.bits;
        }
        sections.save(strip(body.channel), scopes);
        final ApplicationContext preset = sections.export();
        final ApplicationContext meta = new ApplicationContext();
        meta.put("id", console.getContext().model.getModelId());
        preset.put("consoleMeta", meta);
        preset.put("type", sections.getType());
        preset.put("name", body.name);
        new ConfigFileWriter().write(preset, channelPresetFile(body.name));
        return exchange.respond().ok(null);
    }

    private Channel strip(int channel) {
        return console.strips[channel];
    }

    @SneakyThrows(StorageException.class)
    private File channelPresetFile(String name) {
        return dataModel.storageProvider.getStorage().subFolder("presets").subFolder("ch").file(name + ".json");
    }

    @SneakyThrows(StorageException.class)
    private SceneStore sceneStore() {
        return new SceneStore(dataModel.storageProvider.getStorage());
    }

    /**
     * Puts the stored "values" of a scene into the console's captured values of the same label,
     * converted to the type each value holds, in two passes; the values that time out are kept for lastError.
     */
    private void restoreScene(ApplicationContext data) {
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
                    } catch (ConversionException e) {
                    } catch (TimeoutException e) {
                        errors.add(e);
                    }
                }
            }
        }
        if (!errors.isEmpty()) {
            lastError = Restorer.describeFailures(errors);
        }
    }
}
