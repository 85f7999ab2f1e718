/*
 * Hosts the game's input and popup cards on a libGDX stage stretched to the display size. Key,
 * touch and scroll events first adjust frame pacing, handle the back and function keys, or flip
 * the scroll direction. They then go to one InputRouter, which owns the overlay, the root card and
 * the popup cards. Card changes run as MainThreadTask runnables that edit the router's lists under
 * the lock on router.cards. Each event from the EventSource given to the constructor makes the
 * context update with the game view.
 */
package blob.stage;

import blob.frame.Frame;
import blob.crash.CrashLogger;
import blob.effects.EffectActor;
import blob.app.App;
import blob.app.Context;
import com.badlogic.gdx.graphics.OrthographicCamera;
import blob.ui2.KeyModifierTracker;
import blob.app.LauncherScreen;
import blob.logging.Logger;
import blob.menu.MenuItemSelectHandler;
import blob.menu.PageState;
import blob.platform.EventSource;
import blob.platform.Platform;
import blob.ui3.PopupBase;
import blob.render.DebugConfig;
import blob.render.SpriteRenderer;
import blob.scene.BaseStage;
import blob.mix.MixService;
import blob.aqo.FrameTiming;
import blob.aqo.MainThreadTask;
import blob.clrouting.Dimens;
import blob.defer.EventListener;
import blob.aqp.MixerView;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import blob.widgets.LoadingOverlay;
import blob.widget.Widget;

import com.badlogic.gdx.utils.Scaling;

public final class GameStage extends BaseStage implements EventListener<Object> {
	private static final Logger LOG = new Logger(5, GameStage.class);

	/**
	 * Context taken from the engine; onEvent updates it with the game view for each event
	 * received.
	 */
	private final Context<?> renderer;

	protected MixerView game;

	public int originX, originY, width, height;

	public PageState pageState;

	public final InputRouter router;

	private final KeyModifierTracker keyListener = new KeyModifierTracker(new KeyModifierTracker.KeyDownHandler() {
		@Override
		public final boolean keyDown(int keyCode, boolean shift, boolean control) {
			return false;
		}
	});

	/**
	 * Number of pointers currently pressed. touchDown raises it and touchUp lowers it, clamped at
	 * zero so an unmatched release cannot leave it negative.
	 */
	private int pressCount = 0;

	/**
	 * Scroll mode copied from the mixer device at construction. As scrolled shows, 2 turns
	 * scrolling off and 1 reverses both axes.
	 */
	public int orientation;

	public GameStage(MixerView game, ScreenManager screens,
					 SpriteRenderer spriteRenderer,
					 EventSource eventSource,
					 MenuItemSelectHandler userFrame) {
		super(new ScalingViewport(Scaling.stretch, Platform.display.getWidth(), Platform.display.getHeight(), new OrthographicCamera()),
				spriteRenderer);
		this.game = game;
		this.root.setTransform(false);
		App<?, ?> engine = game.getScreenManager().engine;
		this.renderer = engine.getContext();
		MixService mixer = (MixService) engine.getService();
		this.orientation = mixer.device.scrollMode;
		this.pageState = new PageState(screens, userFrame);
		this.router = new InputRouter(screens, pageState, this);
		eventSource.addListener(this);
		// The router is reached through an EffectActor on the root group, so it sits in the
		// stage's actor tree.
		this.root.addActor(new EffectActor(router));
	}
	/**
	 * Lays out a popup and appends it to both the card list and the router's children. Being last,
	 * it is first in the router's reverse-order input loops. It is sized to the router bounds, or
	 * to 200 by 200 at the router origin while those bounds are not yet positive.
	 */
	public final class AddCardTask implements Runnable {
		private AddCardTask(PopupBase popup) {
			this.popup = popup;
		}
		@Override
		public final void run() {
			Widget card = this.popup;
			synchronized (router.cards) {
				if (router.boundsWidth > 0.0F && router.boundsHeight > 0.0F) {
					card.layout(router.boundsX, router.boundsY, router.boundsWidth, router.boundsHeight);
				} else {
					card.layout(router.boundsX, router.boundsY, 200.0F, 200.0F);
				}
				router.cards.add(this.popup);
				router.children.add(card);
			}
		}
		private final PopupBase popup;
	}
	/**
	 * Closes one popup through the router or, when clearAll is set, closes every card in list
	 * order. In clear-all mode a disabled card ends the run at once unless force is set, and the
	 * list is cleared only after every card has been closed.
	 */
	public final class RefreshTask implements Runnable {
		boolean clearAll;
		public RefreshTask(PopupBase popup, boolean force) {
			this.popup = popup;
			this.force = force;
		}
		@Override
		public final void run() {
			if (this.clearAll) {
				boolean force = this.force;
				synchronized (router.cards) {
					for (PopupBase card : router.cards) {
						if (!card.enabled && !force) {
							return;
						}
						card.onClose();
						router.removeChild(card);
					}
					router.cards.clear();
					return;
				}
			}
			router.closeCard(this.popup, this.force);
		}
		private final PopupBase popup;
		private final boolean force;
	}
	// Moves the popup to the top of the card and widget lists.
	public final void refreshCard(PopupBase popup) {
		new MainThreadTask(() -> {
			synchronized (router.cards) {
				// Removing before adding keeps a single entry in each list; a popup that was in
				// neither list is simply added.
				router.cards.remove(popup);
				router.children.remove(popup);
				router.cards.add(popup);
				router.children.add(popup);
			}
		}).runOrPost();
	}
	public final void openCard(PopupBase popup) {
		new MainThreadTask(new AddCardTask(popup)).runOrPost();
	}
	public final void closeCard(PopupBase popup, boolean force) {
		new MainThreadTask(new RefreshTask(popup, force)).runOrPost();
	}
	public final void refresh() {
		// A null popup with clearAll set makes the task close all cards, and force true includes
		// disabled ones.
		RefreshTask task = new RefreshTask(null, true);
		task.clearAll = true;
		new MainThreadTask(task).runOrPost();
	}
	@Override
	public final void reset() {
		// Order matters here: popups are cleared first, then the game card becomes root, then the
		// page state resets before the base stage does.
		refresh();
		addGameCard();
		this.pageState.resetState();
		this.pageState.updateListeners();
		super.reset();
	}
	public final void addGameCard() {
		// Without a game view there is no screen manager for the Frame, so nothing is added.
		if (this.game == null) return;
		addCard(new Frame(this.game.getScreenManager()));
	}
	public final void addCard(Widget card) {
		if (card == null) return;
		new MainThreadTask(new ActivateCardTask(card)).postAndWait();
	}
	/**
	 * Makes a widget the router's root card, leaving a card that is already root alone. Otherwise
	 * it is wrapped in a LoadingOverlay when DebugConfig.instance exists and placed below the
	 * overlay plus a gap of Dimens.scale. It goes in at index 0 of the children so popups stay
	 * above it.
	 */
	final class ActivateCardTask implements Runnable {
		final Widget card;

		ActivateCardTask(Widget card) {
			this.card = card;
		}
		@Override
		public final void run() {
			Widget card = this.card;
			if (card != router.rootCard) {
				if (DebugConfig.instance != null) {
					card = new LoadingOverlay(router.context, card);
				}
				// Example: an overlay height of 46 and a scale of 1 give top 47; with no bounds
				// yet, the card gets 400 wide and 253 high at y 47.
				float top = router.overlay.boundsHeight + Dimens.scale;
				if (router.boundsWidth > 0.0F && router.boundsHeight > 0.0F) {
					card.layout(router.boundsX, router.boundsY + top, router.boundsWidth, router.boundsHeight - top);
				} else {
					card.layout(router.boundsX, router.boundsY + top, 400.0F, 300.0F - top);
				}
				// The previous root has updateListeners called and is taken out of the children
				// before the new one goes in.
				if (router.rootCard != null && router.rootCard != card) {
					router.rootCard.updateListeners();
					router.children.remove(router.rootCard);
				}
				router.rootCard = card;
				router.children.add(0, router.rootCard);
			}
		}
	}
	public final void setViewport(int x, int y, int w, int h) {
		// Only a zero-by-zero viewport is ignored, which keeps the last stored bounds; a single
		// zero side still passes.
		if ((w == 0) && (h == 0)) {
			return;
		}
		originX = x;
		originY = y;
		width = w;
		height = h;
		new MainThreadTask(() -> router.layout((float) x, (float) y, (float) w, (float) h)).postAndWait();
	}
	@Override
	public final boolean keyDown(int keyCode) {
		// 111 is escape, 4 is back
		if ((keyCode == 111) || (keyCode == 4)) {
			game.onBackPressed();
			return true;
		}
		// Back and escape return before the modifier tracker sees the key, so it is not told of
		// their press.
		keyListener.handleKeyDown(keyCode);
		// Key 141 goes to the game's function-key handler and is not routed further.
		if (keyCode == 141) {
			game.onFunctionKey();
			return true;
		}
		return this.router.keyDown(keyCode);
	}
	@Override
	public final boolean keyUp(int keyCode) {
		keyListener.handleKeyUp(keyCode);
		return this.router.keyUp(keyCode);
	}
	@Override
	public final boolean keyTyped(char character) {
		// Exceptions from routing are reported to CrashLogger and the key counts as unhandled, so
		// they do not propagate out of the stage.
		try {
			return this.router.keyTyped(character);
		} catch (Throwable e) {
			CrashLogger.report(e);
		}
		return false;
	}
	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		try {
			this.pressCount += 1;
			// Unless frameNanos is 1, any press sets the active frame interval and mode 1. touchUp
			// restores the idle interval and mode 2 when the last pointer lifts.
			if (LauncherScreen.frameNanos != 1L) {
				LauncherScreen.frameNanos = FrameTiming.ACTIVE_INTERVAL;
				LauncherScreen.frameMode = 1;
			}
			return this.router.touchDown(screenX, screenY, pointer, button);
		} catch (Throwable e) {
			CrashLogger.report(e);
		}
		return false;
	}
	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		try {
			return this.router.touchDragged(screenX, screenY, pointer);
		} catch (Throwable e) {
			CrashLogger.report(e);
		}
		return false;
	}
	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		try {
			this.pressCount -= 1;
			if (this.pressCount <= 0) {
				this.pressCount = 0;
				if (LauncherScreen.frameNanos != 1L) {
					LauncherScreen.frameNanos = FrameTiming.IDLE_INTERVAL;
					LauncherScreen.frameMode = 2;
				}
			}
			return this.router.touchUp(screenX, screenY, pointer, button);
		} catch (Throwable e) {
			CrashLogger.report(e);
		}
		return false;
	}
	@Override
	public final boolean mouseMoved(int x, int y) {
		return this.router.mouseMoved(x, y);
	}
	@Override
	public final boolean scrolled(float amountX, float amountY) {
		if (this.orientation == 2) {
			return false;
		}
		if (this.orientation == 1) {
			amountX = -amountX;
			amountY = -amountY;
		}
		return this.router.scrolled(amountX, amountY);
	}

	@Override
	public final void onEvent(int eventType, Object data) {
		// The event type and data are ignored; every event triggers the same update.
		this.renderer.update(this.game);
	}
}
