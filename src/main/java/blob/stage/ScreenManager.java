/*
 * Tracks which screen handler is shown, a back stack of saved screen states, and an optional
 * pending page whose screen stands in during transitions. Switching runs through doShow on the
 * main thread. The old screen ticks and saves its state into the top back-stack frame; the new one
 * is attached, restored, activated and announced through listeners; then the caller's callback
 * runs. Back navigation pops the stack and shows the saved screen the same way, while the
 * remaining methods pass titles, messages, content and events to the game view.
 */
package blob.stage;

import blob.handler.Handler;
import blob.handler.StateStack;
import blob.analytics.Analytics;
import blob.analytics.AnalyticsEvent;
import blob.effect.Effect;
import blob.app.App;
import blob.app.LauncherScreen;
import blob.logging.Logger;
import blob.menu.Handles;
import blob.message.SelectMessage;
import blob.model2.ValueModel;
import blob.page.PageView;
import blob.param.ParamFactory;
import blob.screens.ScreenProvider;
import blob.config.ApplicationContext;
import blob.aqo.MainThreadTask;
import blob.util.Functions;
import blob.util.Pair;
import blob.aqp.MixerView;
import blob.windows.AppWindow;

public class ScreenManager implements ScreenProvider {
	public final App<?, ?> engine;

	/**
	 * True while the pending page's screen stands in for current. Only applyPending sets it, and
	 * only after checking that pending is not null, so getCurrent can read pending.current.
	 */
	public boolean transitioning;

	/**
	 * Set for the duration of doShow; a nested show on the same thread sees it and is posted for
	 * later.
	 */
	private boolean switching = false;

	public final MixerView game;

	public final LaunchPlatform platform = new LaunchPlatform();

	public Handler<?, ?, ?> current;

	public final ValueModel<Handler<?, ?, ?>> listeners = ParamFactory.create(null);

	/**
	 * The last message posted to the screens; the screens that take messages listen to it.
	 */
	public final ValueModel<Object> messages = ParamFactory.create(null);

	protected final StateStack backStack;

	/**
	 * Page whose screen getCurrent returns during a transition; doShow hands a matching screen to
	 * it instead of switching.
	 */
	private PageView.PageState pending;

	public final void closeCurrent(boolean paramBoolean) {
		this.transitioning = false;
		// A missing or inactive current screen is left as it is, and the transition flag stays
		// cleared.
		if (this.current == null || !this.current.isActive()) {
			return;
		}
		this.game.activate(this.current);
		if (paramBoolean) {
			refreshScreen();
		}
	}
	public final void applyPending() {
		if (this.pending == null) return;
		this.transitioning = true;
		this.game.activate(this.pending.current);
		refreshScreen();
	}
	public final void setPending(PageView.PageState page) {
		// A null page first reactivates the current screen without a menu refresh, then clears
		// pending.
		if (page == null) {
			closeCurrent(false);
		}
		this.pending = page;
	}
	public final boolean handleBack() {
		if (this.current == null) {
			this.game.closeWindow();
			return false;
		}
		// The screen may consume back itself; only when it declines does the stack go back, and
		// either way back counts as handled.
		if (!this.current.onBackPressed()) {
			navigateBack();
		}
		return true;
	}
	@Override
	public final <T extends Handler<?, ?, ?>> T getScreen(int id) {
		return this.engine.getScreen(id);
	}
	/**
	 * The window of the app and the view it shows.
	 */
	public final AppWindow getFrame() {
		return this.engine.getFrame();
	}
	public final StateStack getBackStack() {
		return this.backStack;
	}
	public final Handler<?, ?, ?> getCurrent() {
		if (this.transitioning) {
			return this.pending.current;
		}
		return this.current;
	}
	/**
	 * Takes the screen's frames off the back stack, so going back no longer returns to it.
	 */
	public final void removeScreen(Handler<?, ?, ?> screen) {
		synchronized (this.backStack) {
			// Matching is by handler id, so every frame of that screen is removed, not only the
			// top one.
			this.backStack.frames.removeIf(frame -> frame.id == screen.handlerId);
		}
	}
	public final void pushBlankEntry() {
		// The blank frame is inserted just before the last element of frames.
		this.backStack.frames.add(this.backStack.frames.size() - 1, new StateStack.Frame(6, new ApplicationContext()));
	}

	public void refreshScreen() {
		new MainThreadTask(() -> showScreen(getCurrent())).runOrPost();
	}

	/**
	 * Builds a fresh Handles, lets the screen fill it in onUpdate, and hands it to the game view
	 * as the menu.
	 */
	private void showScreen(Handler<?, ?, ?> activity) {
		Handles menu = new Handles();
		activity.onUpdate(menu);
		this.game.setMenu(menu);
	}

	public void activate(Effect event) {
		this.game.postEvent(event);
	}

	public void setTitle(String text) {
		this.game.setTitle(text);
	}
	public void showMessage(String message) {
		this.game.showMessage(message);
	}
	/**
	 * A message for the code, for a row picked in a list; filled in and then posted.
	 */
	public SelectMessage obtainMessage(int code) {
		return new SelectMessage(code);
	}

	/**
	 * Hands the message to the screens' listeners on the main thread.
	 */
	public void post(Object message) {
		new MainThreadTask(() -> messages.update(message, this)).runOrPost();
	}

	/**
	 * The UI string of the id. The program's strings stay hidden, so the id comes back as text,
	 * undecoded.
	 */
	public String getString(int id) {
		return String.valueOf(id);
	}
	public void setSubtitle(String text) {
		this.game.showMessage(text);
	}
	public void setContent(Effect content) {
		this.game.postEvent(content);
	}
	public void add(Effect content) {
		this.game.postEvent(content);
	}
	public void close() {
		navigateBack();
	}
	/**
	 * Leaves a screen that cannot be shown, as back does.
	 */
	public void abort() {
		navigateBack();
	}
	/**
	 * Shows empty content, for a screen that has nothing to show.
	 */
	public void showEmpty() {
		setContent(new Effect(this));
	}
	public void setMenuVisible(boolean visible) {
		this.game.setMetering(visible);
	}
	public ScreenManager(MixerView game, LauncherScreen engine) {
		this.engine = engine;
		this.game = game;
		this.backStack = new StateStack(engine);
	}
	public void navigateBack()
	{
		new MainThreadTask(() -> {
			// With no nested entry there is nothing to go back to, so the current screen ticks and
			// the window closes.
			if (!backStack.hasNested())
			{
				Logger.info("Screen", "No previous activity on stack - closing window");
				if (current != null) current.tick();
				game.closeWindow();
				return;
			}
			StateStack stack;
			Pair pair;
			if ((stack = this.backStack).hasNested()) {
				// Drops the top frame and resets prevFlags before pop returns the screen and state
				// to show. The callback then restores that screen through the game's host.
				stack.frames.pop();
				stack.prevFlags = 0;
				pair = stack.pop();
			} else {
				pair = new Pair<>(stack.context.getScreen(1), null);
			}
			Pair newScreen = pair;
			Logger.info("Screen", ("Going back to " + ((Handler) newScreen.first).handlerId));
			doShow((Handler) newScreen.first, (ApplicationContext) newScreen.second, screen -> {
				game.getHost().restore((Handler) newScreen.first);
			});
		}).runOrPost();
	}
	public final void showNow(Handler<?, ?, ?> screen) {
		show(screen, shown -> {});
	}
	public void show(Handler<?, ?, ?> screen) {
		show(screen, shown -> {});
	}
	public void show(Handler<?, ?, ?> screen, Functions.MenuOwner<Handler<?, ?, ?>> callback) {
		if (screen == null)
		{
			showWithCallback(null, callback);
			return;
		}
		// A non-null screen goes through the screen manager of the engine's view, which may be a
		// different instance from this one.
		engine.view.getScreenManager().showWithCallback(screen, callback);
	}

	public final void showWithCallback(Handler<?, ?, ?> activity, Functions.MenuOwner<Handler<?, ?, ?>> onComplete) {
		new MainThreadTask(() -> {
			doShow(activity, null, onComplete);
		}).runOrPost();
	}
	public final void popBack() {
		// Checked before posting to skip a needless task, and again inside it because the stack
		// may change before the task runs.
		if (!this.backStack.hasEntries()) return;
		new MainThreadTask(() -> {
			if (this.backStack.hasEntries()) {
				Pair newScreen = this.backStack.pop();
				this.doShow((Handler) newScreen.first, (ApplicationContext) newScreen.second, shown -> {});
			}
		}).runOrPost();
	}
	public final void reloadCurrent() {
		if (this.current == null) return;
		new MainThreadTask(() -> {
			// Example: a screen with flags 0 is saved, shown again with flags 2 and its state
			// restored, and the callback sets flags back to 0 once it is shown.
			ApplicationContext state = new ApplicationContext();
			this.current.saveState(state);
			Handler<?, ?, ?> activity = getScreen(this.current.handlerId);
			int prevFlags = activity.flags;
			activity.flags = 2;
			this.doShow(activity, state,
				shown -> shown.flags = prevFlags);
		}).runOrPost();
	}
	private synchronized void doShow(Handler<?, ?, ?> activity,
									 ApplicationContext saveState, Functions.MenuOwner<Handler<?, ?, ?>> onComplete) {
		// The method is synchronized but reentrant, so a show started from a callback during a
		// switch on the same thread is reposted instead of running inside it.
		if (this.switching) {
			new MainThreadTask(() -> doShow(activity, saveState, onComplete)).post();
			return;
		}
		this.switching = true;
		try {

			if (this.pending != null) {
				Handler<?, ?, ?> pendingActivity = this.pending.current;
				if ((pendingActivity != null) &&
					(activity != null) &&
					(pendingActivity.getKey() == activity.getKey())) {
					this.pending.show(activity, onComplete);
					return;
				}
			}
			engine.analytics.track(new AnalyticsEvent("screen", "activityChange").put("id", (activity
					== null) ? ("null") : String.valueOf(activity.handlerId)));

			// The incoming screen hears of the outgoing one before the outgoing one ticks.
			if (activity != null) activity.onChildEvent(this.current);
			if (this.current != null) {
				synchronized (backStack) {
					this.current.tick();
					// The outgoing screen's state goes into the top frame only when no state was
					// passed in and the stack has entries. Back and reload pass state, so the
					// stored frame is kept.
					if (saveState == null && this.backStack.hasEntries()) {
						this.current.saveState(this.backStack.frames.peek().state);
					}
				}
			}
			// A null target clears the scene and current and passes null to the callback, leaving
			// the back stack as it is.
			if (activity == null) {
				Logger.info("Screen", "Changing to null activity");
				this.game.resetScene();
				this.current = null;
				onComplete.exec(null);

				return;
			}
			Logger.info("Screen", ("Changing activity to " + activity.handlerId));
			// backStack.update is called with the new screen before that screen is attached and
			// restored.
			this.backStack.update(activity);

			activity.attach(this);
			if (saveState != null) activity.restoreState(saveState);
			this.current = activity;
			this.transitioning = false;
			// Activation runs before listeners hear of the change, so they see a screen that has
			// already refreshed and rendered.
			activate(this.current);
			listeners.update(this.current, this);
			onComplete.exec(activity);
		} finally {
			this.switching = false;
		}
	}

	protected void activate(Handler<?, ?, ?> activity) {
		// A screen that is no longer active is tracked as an invalid service state; current is
		// cleared and the window closes.
		if (!activity.isActive()) {
			Analytics.getInstance().track(new AnalyticsEvent("screen", "Service state invalid"));
			this.current = null;
			this.engine.getWindow().close();
			return;
		}
		activity.attach(this);
		synchronized (this.backStack) {
			activity.refresh();
			activity.render();
			// The menu is rebuilt only for the current screen and not mid-transition, when
			// getCurrent would point at the pending screen.
			if ((this.current == activity) && (!this.transitioning)) {
				showScreen(activity);
			}
		}
	}
}
