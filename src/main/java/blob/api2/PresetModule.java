package blob.api2;

import blob.api.ApiException;
import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.browser.ScopeBrowser;
import blob.executors.BackgroundExecutors;
import blob.library.ChannelSlot;
import blob.library.LibraryBank;
import blob.remap.RemapScene;
import blob.router.Route;
import blob.scene.LoadCallback;
import blob.scene.SavedScene;
import blob.storage.StorageException;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

/**
 * REST endpoints for the scenes and presets of the attached console: the scopes a channel preset
 * is recalled with, scenes created and applied from the scene folder, and channel presets saved
 * and loaded through the console's channel library. A scene is applied in the background; its
 * failure is kept for lastError.
 */
public final class PresetModule extends ControllerBase {

    private String lastError;

    public static final class ErrorDto {
        public String error;
    }

    /**
     * The sections of a channel preset, in the order of the bits of a scope mask.
     */
    public static final class ScopesDto {
        public List<String> channel = new ArrayList<>();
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
     * Body that names the library slot to load, the channel to load it on and the mask of the
     * scopes to load.
     */
    public static final class ChannelPresetApplyRequest {
        public int preset;
        public int channel;
        public int scopes;
    }

    /**
     * Body that names the library slot to save to, the name to save under and the channel to save.
     */
    public static final class ChannelPresetCreateRequest {
        public int preset;
        public int channel;
        public String name;
    }

    @Route(path = "Returns the last preset error",
            description = "This will return the error of the last scene that could not be applied, or null",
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
        res.channel.addAll(List.of(ChannelSlot.SECTION_NAMES));
        return exchange.respond().ok(res);
    }

    @Route(path = "Creates a scene",
            description = "This will save the current state as a new scene named after the count of saved scenes",
            type = SceneDto.class)
    public ApiResponse createScene(ApiRequest exchange) {
        requireConsole();
        final var provider = sceneProvider();
        final SavedScene scene = provider.createScene("Scene " + (provider.getItems().size() + 1));
        return exchange.respond().ok(toSceneDto(scene));
    }

    @SneakyThrows
    @Route(path = "Applies a scene",
            description = "This will apply the saved scene with the given name in the background. " +
                    "A failure can be read from lastError afterwards.")
    public ApiResponse applyScene(ApiRequest exchange, SceneRequest body) {
        requireConsole();
        final var provider = sceneProvider();
        SavedScene scene = null;
        for (SavedScene item : provider.getItems()) {
            if (item.name.equals(body.name)) {
                scene = item;
                break;
            }
        }
        if (scene == null) {
            throw new ApiException("No scene named " + body.name);
        }
        lastError = null;
        BackgroundExecutors.ResourceLoader.executor().submit(new ScopeBrowser.SceneLoadTask(provider, scene, new ErrorRecorder()));
        return exchange.respond().ok(null);
    }

    @SneakyThrows
    @Route(path = "Applies a channel preset",
            description = "This will load the channel library preset in the given slot on the given channel, " +
                    "with only the scopes whose bits are set in the mask")
    public ApiResponse applyChannelPreset(ApiRequest exchange, ChannelPresetApplyRequest body) {
        requireConsole();
        final var library = channelLibrary();
        library.loadChannelLib(library.channels[body.preset], body.channel, body.scopes);
        return exchange.respond().ok(null);
    }

    @SneakyThrows
    @Route(path = "Creates a channel preset",
            description = "This will save the given channel under the given name in the given channel library slot")
    public ApiResponse createChannelPreset(ApiRequest exchange, ChannelPresetCreateRequest body) {
        requireConsole();
        final var library = channelLibrary();
        library.saveChannelLib(library.channels[body.preset], body.name, body.channel);
        return exchange.respond().ok(null);
    }

    @SneakyThrows
    private LibraryBank channelLibrary() {
        final LibraryBank library = console.lock.get(LibraryBank.class);
        if (library == null) {
            throw new ApiException("This mixer has no channel library");
        }
        return library;
    }

    @SneakyThrows(StorageException.class)
    private RemapScene.SceneHost sceneProvider() {
        return new RemapScene.SceneHost(dataModel.storageProvider, console);
    }

    private static SceneDto toSceneDto(SavedScene scene) {
        final var dto = new SceneDto();
        dto.name = scene.name;
        dto.comment = scene.comment;
        return dto;
    }

    /**
     * Keeps the message of a scene that failed to apply.
     */
    final class ErrorRecorder implements LoadCallback {

        @Override
        public void onDone() {
        }

        @Override
        public void onFailure(String message) {
            lastError = message;
        }

        @Override
        public void onError(String title, String message) {
            lastError = title + ": " + message;
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}
