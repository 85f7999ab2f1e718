package blob.screenshot;

import blob.aqp.MixerView;
import blob.clrouting.Dimens;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.editor.LayoutScreen;
import blob.errors.ConfigException;
import blob.executors.BackgroundExecutors;
import blob.hostbase.HostBase;
import blob.license.LicenseContext;
import blob.license.MixerConfigurator;
import blob.logging.Logger;
import blob.mixer.MixerModel;
import blob.platform.DefaultPlatformSupport;
import blob.settings.ControllerSettings;
import blob.settings.SettingsPackageImporter;
import blob.settings5.PluginInfo;
import blob.settings5.RouteSettings;
import blob.settings7.MixerEntry;
import blob.stage.ScreenManager;
import blob.storage.AppFolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Function;

import javax.imageio.ImageIO;

import org.dranevik.mixingstation.gdx.desktop.DesktopLauncherBase;
import org.dranevik.mixingstation.gdx.desktop.MainScreen;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.dranevik.mixingstation.gdx.desktop.UiScaler;
import org.dranevik.mixingstation.gdx.desktop.UrlHandler;

/**
 * The screenshot subcommand: runs the app on the settings folder given with -settings, shows each
 * layout of that folder in turn, writes it as an image to the -output folder and exits when all
 * are written.
 */
public final class ScreenshotLauncher extends MsDesktopLauncher {
    /** The id of the screen that shows one custom layout. */
    private static final int LAYOUT_SCREEN = 30;
    /**
     * The frames the loop draws a layout before it is read: the window shows from the first on,
     * and text drawn for the first time has its glyphs made in that frame.
     */
    private static final int SETTLE_FRAMES = 2;

    public ScreenshotLauncher(Function<DesktopLauncherBase<?, ?, ?>, LicenseContext> contextProducer, PluginInfo job) {
        super(contextProducer);
    }

    /**
     * Exit runs at once, with no confirmation, when the last image is written.
     */
    @Override
    protected boolean isEmbedded() {
        return true;
    }

    /**
     * The main screen of a screenshot run. It makes the settings folder the program's data folder
     * before the app is built, so that the app loads that folder's settings and layouts.
     */
    public static final class ScreenshotContext extends MainScreen {
        private final PluginInfo job;

        public ScreenshotContext(UiScaler scaler, RouteSettings config, UrlHandler receiver, DesktopLauncherBase<?, ?, ?> launcher) {
            super(scaler, config, receiver);
            this.job = config.trackInfo;

            final File settingsFolder = new File(job.channel);
            launcher.platform = new DefaultPlatformSupport() {
                @Override
                protected File getDataFolder() {
                    return settingsFolder;
                }
            };
            BackgroundExecutors.setPlatform(launcher.platform);
        }

        /**
         * The UI scale is the one given with -scale, set where the window's scale is set, before
         * the window's font and screens are made.
         */
        @Override
        public void update(final MixerView view) {
            super.update(view);
            Dimens.scale = job.level;
            Dimens.apply();
        }

        /**
         * Once the UI is set up, the layouts are shown and written one after the other.
         */
        @Override
        public void setupUi() {
            super.setupUi();

            final ApplicationContext[] layouts;
            try {
                loadLayouts(new File(job.channel));
                layouts = AppFolder.loadSettings(
                    new File(job.channel, "layouts.json"),
                    ".layouts",
                    cfg -> AppFolder.stringifyKeys(cfg, "label", "name")
                ).getArray("layouts", new ApplicationContext[0]);
            } catch (IOException e) {
                Logger.error("Screenshot", "Could not read the layouts of " + job.channel + ": " + e.getMessage());
                Gdx.app.exit();
                return;
            }

            new File(job.description).mkdirs();
            // Shown once the session's connected state has reached its listeners, whose screen
            // change would otherwise replace the first layout.
            window.getService().msgQueue.post(() -> Gdx.app.postRunnable(() -> showNext(window.view.getScreenManager(), layouts, 0)));
        }

        /**
         * Loads the folder's layouts as a session loads them: the folder's info file names the
         * console model, which is started offline first, as the layouts are built for it.
         */
        private void loadLayouts(final File folder) throws IOException {
            // A screenshot run is no first start: the mixer that the session shows offers no setup
            // wizard over the layouts.
            window.getService().device.userAppSettings.setDidRunSetupWizard(true);
            final File info = new File(folder, SettingsPackageImporter.INFO_FILE);
            final MixerModel model = MixerModel.registry().find(new ConfigFileWriter().read(info).getInt("modelId", -1));
            if (model == null) {
                throw new IOException("No console model of that id in " + info);
            }
            setHost(HostBase.createForType(model.getModelId()));
            final ControllerSettings settings = new ControllerSettings(new MixerEntry());
            window.getService().watcher.connectToIndex(model, model.getOutputs().get(0).number, settings,
                new MixerConfigurator(window.view.getScreenManager(), window, this, settings), (player, resume) -> { });
            try {
                window.layoutManager.load(new File(folder, "layouts.json"));
            } catch (ConfigException e) {
                Logger.error("Screenshot", "Could not load the layouts of " + folder + ": " + e.getMessage());
            }
        }

        private void showNext(final ScreenManager screens, final ApplicationContext[] layouts, final int index) {
            if (index >= layouts.length) {
                Gdx.app.exit();
                return;
            }

            final ApplicationContext layout = layouts[index];
            final String id = layout.getString("id", null);
            final LayoutScreen screen = screens.getScreen(LAYOUT_SCREEN);
            screen.layoutId = id;
            screens.showNow(screen);

            // The layout is drawn once more here, so the frame buffer holds it when it is read.
            afterFrames(Gdx.graphics.getFrameId() + SETTLE_FRAMES, () -> {
                Gdx.app.getApplicationListener().render();
                final String name = layout.getString("name", "");
                final File file = new File(job.description, (name.isEmpty() ? id : name) + "." + job.displayName);
                try {
                    write(file);
                } catch (IOException e) {
                    Logger.error("Screenshot", "Could not write " + file + ": " + e.getMessage());
                }
                showNext(screens, layouts, index + 1);
            });
        }

        /**
         * Runs the task on the render thread once the frame loop has reached the given frame.
         */
        private void afterFrames(final long frame, final Runnable task) {
            Gdx.app.postRunnable(() -> {
                if (Gdx.graphics.getFrameId() < frame) {
                    afterFrames(frame, task);
                } else {
                    task.run();
                }
            });
        }

        private void write(final File file) throws IOException {
            final int width = Gdx.graphics.getBackBufferWidth();
            final int height = Gdx.graphics.getBackBufferHeight();
            final byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
            // The frame buffer's alpha is not the picture's: every pixel is written opaque.
            for (int i = 3; i < pixels.length; i += 4) {
                pixels[i] = (byte) 0xff;
            }

            if ("jpg".equals(job.displayName)) {
                final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        final int i = (y * width + x) * 4;
                        image.setRGB(x, y, (pixels[i] & 0xff) << 16 | (pixels[i + 1] & 0xff) << 8 | pixels[i + 2] & 0xff);
                    }
                }
                if (!ImageIO.write(image, "jpg", file)) {
                    throw new IOException("No jpg writer");
                }
                return;
            }

            final Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
            try {
                BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
                PixmapIO.writePNG(new FileHandle(file), pixmap);
            } finally {
                pixmap.dispose();
            }
        }
    }
}
