/*
 * Routes stage input to three layers: the page-state overlay across the top, one root card below
 * it, and popup cards above both. Keys and presses go to the children from last to first until one
 * consumes them, then fall back to the current handler or a swipe gesture controller. Drags,
 * releases and moves reach every layer. Layout and card closing share the lock on cards with the
 * tasks in GameStage.
 */
package blob.stage;

import blob.handler.Handler;
import blob.frame.Frame;
import blob.effect.Effect;
import blob.touch.ControlPanelController;
import blob.menu.PageState;
import blob.ui3.PopupBase;
import blob.clrouting.Dimens;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public final class InputRouter extends Effect {
	/**
	 * Popup cards managed by this router, newest last. Changes and
	 * iteration lock on this list.
	 */
	public final List<PopupBase> cards = new ArrayList<>(2);

	/**
	 * Title area laid out at the top; it is also the first child added.
	 */
	public PageState overlay;

	/**
	 * Starts as an empty Frame. GameStage's ActivateCardTask replaces it and keeps it at index 0
	 * of the children.
	 */
	public Widget rootCard = new Frame(this.context);

	private final ControlPanelController swipeGesture;

	public InputRouter(ScreenManager engine,
					   PageState overlay,
					   GameStage stage) {
		super(engine);
		this.overlay = overlay;
		addChild(overlay);

		this.swipeGesture = new ControlPanelController(stage);
	}

	@Override
	public final void layout(float x, float y, float width, float height) {
		super.layout(x, y, width, height);
		// Example: a scale of 2 gives a 92-high title and a gap of 2, so the root card starts 94
		// below y and is 94 shorter.
		float titleHeight = Dimens.scale * 46.0F;
		overlay.layout(x, y, width, titleHeight);

		float gap = Dimens.scale;
		rootCard.layout(x, y + titleHeight + gap, width, height - titleHeight - gap);

		synchronized (this.cards) {
			// Popups get the full bounds and cover the title area too.
			for (PopupBase card : this.cards) {
				card.layout(x, y, width, height);
			}
		}
	}

	public final void closeCard(PopupBase card, boolean forceClose) {
		synchronized (this.cards) {
			// A null card means the newest one, the last in the list, and an empty list is a
			// no-op. A disabled card stays open unless forceClose is set.
			if (card == null) {
				if (this.cards.isEmpty()) return;
				PopupBase lastCard = this.cards.get(this.cards.size() - 1);
				if ((!lastCard.enabled) && (!forceClose)) return;
				this.cards.remove(this.cards.size() - 1);
				dismiss(lastCard);
			} else {
				if ((!card.enabled) && (!forceClose)) return;
				this.cards.remove(card);
				dismiss(card);
			}
		}
	}

	@Override
	public final boolean keyDown(int keyCode) {
		for (int i = this.children.size() - 1; i >= 0; i--) {
			if (this.children.get(i).keyDown(keyCode)) {
				return true;
			}
		}

		// When no child takes the key, the current handler of the context decides through
		// acceptsKey.
		Handler<?, ?, ?> activity = context.current;
		if (activity == null) return (false);
		return (activity.acceptsKey(keyCode));
	}

	@Override
	public final boolean keyTyped(char character) {
		for (int i = this.children.size() - 1; i >= 0; i--) {
			if (this.children.get(i).keyTyped(character)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean keyUp(int keyCode) {
		for (int i = this.children.size() - 1; i >= 0; i--) {
			if (this.children.get(i).keyUp(keyCode)) {
				return true;
			}
		}

		Handler<?, ?, ?> activity = context.current;
		if (activity == null) return (false);
		return (activity.handlesKey(keyCode));
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		for (int i = this.children.size() - 1; i >= 0; i--) {
			if (this.children.get(i).touchDown(screenX, screenY, pointer, button)) {
				// A widget took the press, so the swipe controller is set back to 2 on both values
				// and its long-press tracking is reset, which keeps a gesture from starting under
				// a widget.
				ControlPanelController gesture = this.swipeGesture;
				gesture.firstValue = 2;
				gesture.secondValue = 2;
				gesture.longPress.reset();
				return true;
			}
		}
		ControlPanelController swipe = this.swipeGesture;
		// An unclaimed press records state 1 for the pointer; only when both values are then 1
		// does the long-press helper check for a double tap.
		if ((swipe.setValue(pointer, 1)) &&
				(swipe.firstValue == 1) &&
				(swipe.secondValue == 1)) {
			swipe.longPress.isDoubleTap();
		}
		return (false);
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		// Drags cannot be consumed: every card, then the overlay and then the root card receive
		// them, and the result is always true.
		for (int i = this.cards.size() - 1; i >= 0; i--) {
			this.cards.get(i).touchDragged(screenX, screenY, pointer);
		}
		this.overlay.touchDragged(screenX, screenY, pointer);
		this.rootCard.touchDragged(screenX, screenY, pointer);
		return (true);
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		ControlPanelController swipe = this.swipeGesture;
		boolean consumed = false;
		// A release that completes state 3 on both values resets them to 2. If the long press is
		// confirmed, the release ends here without any widget seeing it.
		if ((swipe.setValue(pointer, 3)) &&
				(swipe.firstValue == 3) &&
				(swipe.secondValue == 3)) {
			swipe.firstValue = 2;
			swipe.secondValue = 2;
			consumed = swipe.longPress.confirmLongPress();
		}

		if (consumed) {
			return true;
		}

		// The extra bound check keeps the loop valid when a card's touchUp closes cards and
		// shrinks the list.
		for (int i = this.cards.size() - 1; (i >= 0) && (i < this.cards.size()); i--) {
			this.cards.get(i).touchUp(screenX, screenY, pointer, button);
		}
		this.overlay.touchUp(screenX, screenY, pointer, button);
		this.rootCard.touchUp(screenX, screenY, pointer, button);
		return (true);
	}

	@Override
	public final boolean mouseMoved(int x, int y) {
		for (int i = this.cards.size() - 1; i >= 0; i--) {
			if (this.cards.get(i).mouseMoved(x, y)) {
				return true;
			}
		}

		// No card took the move, so both the overlay and the root card receive it, and it is
		// reported as handled either way.
		this.overlay.mouseMoved(x, y);
		this.rootCard.mouseMoved(x, y);
		return true;
	}
}
