package blob.acb;

import blob.render.SpriteRenderer;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Runs an action from the draw loop once per period, the first time after the given delay.
 */
public final class Ticker {
	
	private final Runnable action;
	
	private final long period;
	
	private final long delay;
	
	private long next = -1L;
	
	public Ticker(Runnable action, long period, long delay) {
		this.action = action;
		this.period = period;
		this.delay = delay;
	}
	
	public final void draw(SpriteRenderer batch, TextureRegion region) {
		final long now = System.currentTimeMillis();
		if(next < 0L)
			next = now + delay;
		if(now < next)
			return;
		next += period;
		if(next <= now)
			next = now + period;
		action.run();
	}
	
}
