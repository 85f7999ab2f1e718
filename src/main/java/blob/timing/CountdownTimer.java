package blob.timing;

import blob.render.SpriteRenderer;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Runs an action once from the draw loop, when the timeout has run out after the given delay.
 */
public final class CountdownTimer {

	private final Runnable action;

	private final long timeout;

	private final long delay;

	private long due = -1L;

	private boolean done;

	public CountdownTimer(Runnable action, long timeout, long delay) {
		this.action = action;
		this.timeout = timeout;
		this.delay = delay;
	}

	public final void draw(SpriteRenderer batch, TextureRegion region) {
		if (done)
			return;
		final long now = System.currentTimeMillis();
		if (due < 0L)
			due = now + delay + timeout;
		if (now < due)
			return;
		done = true;
		action.run();
	}

}
