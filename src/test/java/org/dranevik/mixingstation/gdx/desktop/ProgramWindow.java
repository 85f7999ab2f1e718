package org.dranevik.mixingstation.gdx.desktop;

import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.backend.GdxApplication;
import blob.backend.PlatformGraphics;
import blob.button.Button;
import blob.chart.GraphBase;
import blob.chstrip.ChStripController;
import blob.connection.ConnectionPacket;
import blob.connection.ConsoleModel;
import blob.connection3.ConnectionState;
import blob.effect.Effect;
import blob.editor2.LayoutManager;
import blob.fontcache.FontLibrary;
import blob.fontcache.TextRenderer;
import blob.handler.Handler;
import blob.hostbase.HostBase;
import blob.license.LicenseContext;
import blob.license.MixerConfigurator;
import blob.log.LogListener;
import blob.logging.Logger;
import blob.menu.MenuItem;
import blob.mix.MixService;
import blob.mixer.FirmwareInfo;
import blob.mixer.MixerModel;
import blob.mixer.ModelMismatchException;
import blob.mixer20.ChannelController;
import blob.platform.Platform;
import blob.settings.ControllerSettings;
import blob.settings5.RouteSettings;
import blob.settings7.MixerEntry;
import blob.stage.GameStage;
import blob.stage.ScreenManager;
import blob.ui3.PopupBase;
import blob.widget.Widget;
import blob.window.ShellWindow;
import blob.window.WindowContext;
import blob.window2.Window;
import blob.windows.AppWindow;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.utils.GdxRuntimeException;

import com.sun.jna.platform.unix.X11;

import org.lwjgl.glfw.GLFW;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The program's main window in the test's JVM, on the calling (main) thread, with its home in the
 * given folder and an offline session of a console started as the first screen starts one, on the
 * message queue; the steps begin on the screen that showed before the session started (the first
 * screen), shown again once the connection state handler has shown the mixer.
 * The window is built behind the launcher's start, as the app builds it but without the integrity
 * check the start runs; an exit asks first, as the launcher's does. The test's steps run on a
 * thread of their own and reach the render thread through {@link #onUi}; the window closes when
 * they end.
 */
public final class ProgramWindow {
	/** The test's steps against the running program. */
	public interface Steps {
		void run(ProgramWindow program) throws Exception;
	}

	/** Steps on the program connected to the SD console stand-in listening on the port. */
	public interface SdSteps {
		void run(ProgramWindow program, int port) throws Exception;
	}

	/** The crash reports logged (tag "Crash") since the test's JVM started; a test clears it before the steps it checks. */
	public static final List<String> crashes = new CopyOnWriteArrayList<>();

	static {
		Logger.addSink(new LogListener() {
			public void info(String tag, String msg) { }
			public void warning(String tag, String msg) { }
			public void error(String tag, String msg) {
				if ("Crash".equals(tag))
					crashes.add(msg);
			}
		});
	}

	/** A connection to the X display held for the whole run: the X server resets when its last client leaves. */
	private static X11.Display display;

	public final LauncherScreen app;
	public ScreenManager screens;
	public ChannelController<?> controller;

	private ProgramWindow(LauncherScreen app) {
		this.app = app;
	}

	/**
	 * Runs the program with an offline session of the console (none for a negative id, the start
	 * screen then showing) until the steps are done; rethrows their failure. The setup wizard counts
	 * as run, as for a user who has been through it.
	 */
	public static void run(Path home, int consoleId, Steps steps) throws Throwable {
		run(home, consoleId, true, steps);
	}

	/** As {@link #run(Path, int, Steps)}; the setup wizard counts as run only where asked. */
	public static void run(Path home, int consoleId, boolean wizardRun, Steps steps) throws Throwable {
		initGlfw();
		final String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		final MsDesktopLauncher launcher = new MsDesktopLauncher(base -> new MainScreen(new UiScaler(), new RouteSettings(), new UrlHandler()));
		final ProgramWindow program = new ProgramWindow(launcher.app);
		final Throwable[] failure = new Throwable[1];
		final boolean[] done = new boolean[1];
		final Thread driver = new Thread(() -> {
			try {
				final Handler<?, ?, ?>[] first = new Handler<?, ?, ?>[1];
				program.screens = program.onUi(() -> {
					final ScreenManager screens = program.app.view.getScreenManager();
					first[0] = screens.current;
					if (consoleId < 0)
						return screens;
					final MixerModel model = MixerModel.registry().find(consoleId);
					final ControllerSettings settings = new ControllerSettings(new MixerEntry());
					// The console's family, as the start screen's card sets it before the session starts.
					launcher.context.setHost(HostBase.createForType(consoleId));
					program.app.app.msgQueue.post(() -> program.app.app.watcher.connectToIndex(model, model.getOutputs().get(0).number, settings,
							new MixerConfigurator(screens, program.app, launcher.context, settings), (player, resume) -> { }));
					return screens;
				});
				final MixService service = program.app.app;
				for (int i = 0; i < 600 && consoleId >= 0 && service.player == null; i++)
					Thread.sleep(100);
				program.controller = service.player;
				if (consoleId >= 0)
					program.showAgain(first[0]);
				else
					program.awaitLicenceLoad(launcher.context);
				steps.run(program);
			} catch (Throwable e) {
				failure[0] = e;
			} finally {
				done[0] = true;
				Gdx.app.postRunnable(() -> Gdx.app.exit());
			}
		}, "test steps");
		new GdxApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				final LauncherScreen app = launcher.app;
				try {
					// Textures kept in static fields belong to the GL context of this JVM's first window: made again in this one.
					for (Field kept : new Field[] {Widget.class.getDeclaredField("white"), GraphBase.class.getDeclaredField("handles")}) {
						kept.setAccessible(true);
						kept.set(null, null);
					}
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				Platform.display = Gdx.graphics;
				Platform.app = app;
				try {
					app.app.initialize();
					if (wizardRun)
						app.app.device.userAppSettings.setDidRunSetupWizard(true);
					app.applyTheme();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				app.storage = app.files = app.presetStore = app.app.storageProvider;
				app.preferences = app.app.prefs;
				app.layoutManager = app.layoutStore = new LayoutManager(app, app.app.device.userAppSettings.getChannelStripState());
				app.defaultStrip = new ChStripController(app.app.device.userAppSettings.getChannelStripState(), app.layoutManager.host);
				app.panel = launcher.context.createPanel();
				final ShellWindow window = new ShellWindow(app, null);
				window.setScreens(new WindowContext(window, app));
				window.setScene(new Window(app.getWindow().window, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
				launcher.context.update(window);
				window.setRenderer(new TextRenderer(FontLibrary.findFont(app.app.device.font)));
				window.popBack();
				app.view = window;
				launcher.context.services = window.getScreenManager();
				app.window = new AppWindow(app.getWindow(), window);
				Gdx.input.setInputProcessor(window.getStage());
				launcher.context.initialize();
				try {
					// What the launcher's start sets before its integrity check: the platform's dialogs and toaster.
					final Field dialogs = DesktopLauncherBase.class.getDeclaredField("listener");
					dialogs.setAccessible(true);
					dialogs.set(launcher, launcher.createListener());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				app.view.appBridge = app.getPlatform().getMenu();
				driver.start();
			}

			@Override
			public void render() {
				launcher.app.render();
			}

			@Override
			public void resize(int width, int height) {
				launcher.app.resize(width, height);
			}
		}, DesktopLauncherBase.createConfig()) {
			@Override
			public void exit() {
				// Asks first, as the launcher's application does, except when the steps are done.
				if (done[0])
					super.exit();
				else
					launcher.runOnMainThread(() -> super.exit());
			}

			@Override
			public boolean closeRequested() {
				return launcher.context.confirmExit();
			}

			@Override
			public Lwjgl3Graphics createGraphics(Lwjgl3Window window) {
				return new PlatformGraphics(window, launcher.platform, null);
			}
		};
		driver.join();
		System.setProperty("user.home", userHome);
		if (failure[0] != null)
			throw failure[0];
	}

	/**
	 * Initialises GLFW as the application's start does, so that the start finds it done. The X
	 * display, which refuses connections while it resets after its last client left (as a closed
	 * window leaves it), is kept from resetting; a display that refuses the connection all the same
	 * is tried again after a pause, a few times.
	 */
	public static void initGlfw() throws Exception {
		if (display == null && System.getenv("DISPLAY") != null)
			display = X11.INSTANCE.XOpenDisplay(null);
		final Method init = Lwjgl3Application.class.getDeclaredMethod("initializeGlfw");
		final Field callback = Lwjgl3Application.class.getDeclaredField("errorCallback");
		init.setAccessible(true);
		callback.setAccessible(true);
		for (int attempt = 1; ; attempt++) {
			try {
				init.invoke(null);
				return;
			} catch (InvocationTargetException e) {
				if (!(e.getCause() instanceof GdxRuntimeException failed))
					throw e;
				if (attempt == 5)
					throw failed;
				// A kept error callback would make every later start skip the initialisation.
				callback.set(null, null);
				GLFW.glfwSetErrorCallback(null).free();
				Thread.sleep(1000);
			}
		}
	}

	/**
	 * Starts the SD console stand-in on a free port and runs the program connected to it until the
	 * steps, which are given the port, are done; the stand-in is ended after.
	 */
	public static void runOnSdConsole(Path home, SdSteps steps) throws Throwable {
		final int port = ProgramProcess.freePort();
		final Process stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/SdConsole.java", String.valueOf(port)).redirectErrorStream(true).start();
		try {
			run(home, -1, program -> {
				final MixerEntry entry = new MixerEntry();
				entry.host = "127.0.0.1";
				entry.options.put("txP", port);
				entry.options.put("rxP", ProgramProcess.freePort());
				program.connect(21, entry);
				steps.run(program, port);
			});
		} finally {
			stub.destroyForcibly().waitFor();
		}
	}

	/**
	 * Connects to the console of the family at the entry's host from the render thread, as the
	 * start screen's direct connect does, and waits until the session is connected; a question on
	 * the way is answered yes, an error fails the wait.
	 */
	public void connect(int consoleId, MixerEntry entry) throws Exception {
		final CompletableFuture<String> failed = new CompletableFuture<>();
		entry.id = consoleId;
		final Handler<?, ?, ?> before = onUi(() -> screens.current);
		onUi(() -> {
			app.consoleModel.connectDirect(MixerModel.registry().find(consoleId), entry, new ConsoleModel.Listener() {
				public void onSearchError(String message, Runnable retry) { failed.complete(message); }
				public void onFirmwareWarning(ConnectionPacket console, Runnable resume) { resume.run(); }
				public void onFirmwareTooNew(ConnectionPacket console, Runnable retry) { failed.complete("firmware too new"); }
				public void onFirmwareTooOld(FirmwareInfo info, ConnectionPacket console) { failed.complete("firmware too old"); }
				public void onModelMismatch(ModelMismatchException e) { failed.complete(e.getMessage()); }
				public void onIoError(IOException e) { failed.complete(e.getMessage()); }
			});
			return null;
		});
		for (int i = 0; i < 600 && app.app.watcher.status.state != ConnectionState.CONNECTED && !failed.isDone(); i++)
			Thread.sleep(100);
		if (failed.isDone() || app.app.watcher.status.state != ConnectionState.CONNECTED)
			throw new IllegalStateException("not connected: " + failed.getNow(String.valueOf(app.app.watcher.status.state)));
		controller = app.app.player;
		showAgain(before);
	}

	/**
	 * Once the session's connected state has reached its listeners, shows the screen again that
	 * showed before the session started, as a user goes back to it from the mixer that the connection
	 * state handler shows, and waits for the mixer's close to be done.
	 */
	private void showAgain(Handler<?, ?, ?> before) throws Exception {
		settle();
		onUi(() -> {
			if (before != null && screens.current != before)
				screens.showNow(before);
			return null;
		});
		settle();
	}

	/**
	 * Waits until what the message queue holds has run (the session's connected state, say, which the
	 * state machine tells its listeners there), and the render thread after it (the screen they show).
	 */
	public void settle() throws Exception {
		final CompletableFuture<Object> queued = new CompletableFuture<>();
		app.app.msgQueue.post(() -> queued.complete(null));
		queued.get(60, TimeUnit.SECONDS);
		onUi(() -> null);
	}

	/**
	 * Taps Ok on the licence errors that the start screen shows over itself while its licences
	 * failed to load, as a user dismisses them; the licence check still refuses.
	 */
	public void dismissLicenceErrors() throws Exception {
		onUi(() -> {
			final List<PopupBase> cards = screens.game.getStage().router.cards;
			for (int i = 0; i < 5 && !cards.isEmpty() && findAll(cards.get(cards.size() - 1), TextLabel.class).stream()
					.anyMatch(label -> "Error: License restore".equals(label.getText())); i++)
				tap(button(cards.get(cards.size() - 1), "Ok"));
			return null;
		});
	}

	/**
	 * Waits until the start's licence load has ended (in the background) and, where it failed,
	 * dismisses the error the start screen shows for it, so that the steps find their own popups on top.
	 */
	private void awaitLicenceLoad(LicenseContext context) throws Exception {
		for (int i = 0; i < 100 && context.getController().getStatus().code == 0; i++)
			Thread.sleep(100);
		for (int i = 0; i < 20 && context.getController().getStatus().code == 2 && !onUi(() -> screens.game.getStage().router.cards.stream()
				.anyMatch(card -> findAll(card, TextLabel.class).stream().anyMatch(label -> "Error: License restore".equals(label.getText())))); i++)
			Thread.sleep(100);
		dismissLicenceErrors();
	}

	/** Runs the task on the program's render thread and returns its result. */
	public <T> T onUi(Callable<T> task) throws Exception {
		final CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(task.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(60, TimeUnit.SECONDS);
	}

	/** Waits, up to a minute, until the state holds, read on the render thread; fails where it never does. */
	public void waitFor(Callable<Boolean> state) throws Exception {
		for (int i = 0; i < 600 && !onUi(state); i++)
			Thread.sleep(100);
		if (!onUi(state))
			throw new IllegalStateException("the state waited for never came");
	}

	/** Sets the window's size and waits until the stage has taken its width. */
	public void setWindowSize(int width, int height) throws Exception {
		onUi(() -> Gdx.graphics.setWindowedMode(width, height));
		for (int i = 0; i < 1200 && onUi(() -> screens.game.getStage().router.boundsWidth) != width; i++)
			Thread.sleep(50);
	}

	/** A press and a release at the middle of the widget, on the render thread. */
	public Object tap(Widget widget) {
		final GameStage stage = screens.game.getStage();
		final int x = (int) (widget.boundsX + widget.boundsWidth / 2);
		final int y = (int) (widget.boundsY + widget.boundsHeight / 2);
		stage.touchDown(x, y, 0, 0);
		stage.touchUp(x, y, 0, 0);
		return null;
	}

	/** A press at the middle of the widget, a drag up by the distance and a release, on the render thread. */
	public void drag(Widget widget, int up) {
		final GameStage stage = screens.game.getStage();
		final int x = (int) (widget.boundsX + widget.boundsWidth / 2);
		final int y = (int) (widget.boundsY + widget.boundsHeight / 2);
		stage.touchDown(x, y, 0, 0);
		stage.touchDragged(x, y - up, 0);
		stage.touchUp(x, y - up, 0, 0);
	}

	/** The root card of the stage's router. */
	public Widget root() {
		return screens.game.getStage().router.rootCard;
	}

	/** The card of the stage's router at the index. */
	public Widget card(int index) {
		return screens.game.getStage().router.cards.get(index);
	}

	/** The first enabled button of that text under the widget, depth first; null where there is none. */
	public static Button button(Widget widget, String text) {
		if (widget instanceof Button button && widget.isEnabled() && text.equals(button.label.getText()))
			return button;
		if (widget instanceof Effect effect)
			for (Widget child : effect.children) {
				final Button found = button(child, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first menu item of that title under the widget, depth first. */
	public static MenuItem menuItem(Widget widget, String title) {
		return findAll(widget, MenuItem.class).stream().filter(item -> item.entry.title.equals(title)).findFirst().get();
	}

	/** The value of the declared field of the type, however private, on the owner. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
		final Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/** Every widget of the type under the widget, depth first. */
	public static <T> List<T> findAll(Widget widget, Class<T> type) {
		final List<T> found = new ArrayList<>();
		if (type.isInstance(widget))
			found.add(type.cast(widget));
		if (widget instanceof Effect effect)
			for (Widget child : effect.children)
				found.addAll(findAll(child, type));
		return found;
	}

	/** The first widget of the type under the widget, depth first; null where there is none. */
	public static <T> T find(Widget widget, Class<T> type) {
		if (type.isInstance(widget))
			return type.cast(widget);
		if (widget instanceof Effect effect)
			for (Widget child : effect.children) {
				final T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
