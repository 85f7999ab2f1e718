package blob.api2;

import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.binding2.Scopes;
import blob.binding2.Slot;
import blob.binding2.SlotTable;
import blob.binding2.Source;
import blob.binding2.Target;
import blob.console2.ConsoleSection;
import blob.executors.BackgroundExecutors;
import blob.channel.Channel;
import blob.assign.Assignment;
import blob.config.ApplicationContext;
import blob.preset2.ChannelSections;
import blob.preset2.Section;
import blob.router.Route;
import blob.loader.SceneLoader;
import blob.scene.Restorer;
import blob.scene.SceneInfo;
import blob.scene.SceneStore;
import blob.section.RestoreException;
import blob.storage.StorageException;
import blob.storage.StorageManager;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * REST endpoints for the scenes and presets of the attached console: the global and channel
 * sections (scopes), a scene's data made from the console (and kept in the scene folder) and
 * applied, and a channel preset's data made from a channel and applied to one. A scene is applied
 * in the background; its failure, and the errors and warnings of the last channel preset applied,
 * are kept for lastError.
 */
public final class PresetModule extends ControllerBase {

    private String lastError;

    public static final class ErrorDto {
        public String error;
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
            description = "This will return the global sections and the sections a channel preset can be loaded with. " +
                    "Bit i of a scope mask selects the section of bitPos i.",
            type = SlotTable.class)
    public ApiResponse getScopes(ApiRequest exchange) {
        final var res = new SlotTable();
        for (Section section : ConsoleSection.createPages()) {
            res.global.add(new Slot(section));
        }
        for (Section section : ChannelSections.createSections()) {
            res.channel.add(new Slot(section));
        }
        return exchange.respond().ok(res);
    }

    @SneakyThrows
    @Route(path = "Creates a scene",
            description = "This will save the current state as a new scene named after the count of saved scenes and return its data",
            type = ApplicationContext.class)
    public ApiResponse createScene(ApiRequest exchange) {
        requireConsole();
        final SceneStore store = sceneStore();
        int number = store.list().size() + 1;
        while (store.fileFor("Scene " + number).exists()) {
            number++;
        }
        final String name = "Scene " + number;
        store.save(console, name);
        return exchange.respond().ok(store.load(new SceneInfo(name, 0, store.fileFor(name).getName())).entries);
    }

    @SneakyThrows
    @Route(path = "Applies a scene",
            description = "This will apply the values of the given scene data in the background. " +
                    "A failure can be read from lastError afterwards.")
    public ApiResponse applyScene(ApiRequest exchange, Scopes body) {
        requireConsole();
        lastError = null;
        final ApplicationContext data = body.data;
        BackgroundExecutors.ResourceLoader.executor().submit(() -> {
            try {
                restoreScene(data);
            } catch (RuntimeException e) {
                lastError = "Could not apply the scene: " + e.getMessage();
            }
        });
        return exchange.respond().ok(null);
    }

    @SneakyThrows
    @Route(path = "Applies a channel preset",
            description = "This will load the channel preset data on the given channel, " +
                    "with only the scopes whose bits are set in the mask. Its errors and warnings can be read from lastError afterwards.")
    public ApiResponse applyChannelPreset(ApiRequest exchange, Target body) {
        requireConsole();
        final var sections = new ChannelSections(console);
        sections.read(body.data);
        lastError = null;
        try {
            sections.load(strip(body.channel), body.scope);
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
            description = "This will return the sections of the given channel whose bits are set in the mask as channel preset data",
            type = ApplicationContext.class)
    public ApiResponse createChannelPreset(ApiRequest exchange, Source body) {
        requireConsole();
        final var sections = new ChannelSections(console);
        sections.save(strip(body.src), body.scope);
        final ApplicationContext preset = sections.export();
        final ApplicationContext meta = new ApplicationContext();
        meta.put("id", console.getContext().model.getModelId());
        preset.put("consoleMeta", meta);
        preset.put("type", sections.getType());
        return exchange.respond().ok(preset.entries);
    }

    private Channel strip(Assignment channel) {
        return channel.resolve(console.model.channelList, console);
    }

    @SneakyThrows(StorageException.class)
    private SceneStore sceneStore() {
        return new SceneStore(StorageManager.requireReady(dataModel.storageProvider.profileFolder));
    }

    /**
     * Puts the stored "values" of a scene into the console; the values that time out are kept for lastError.
     */
    private void restoreScene(ApplicationContext data) {
        final List<TimeoutException> errors = SceneLoader.restore(console, data);
        if (!errors.isEmpty()) {
            lastError = Restorer.describeFailures(errors);
        }
    }
}
