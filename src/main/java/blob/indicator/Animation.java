package blob.indicator;

import blob.render.SpriteRenderer;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A timed effect that a widget advances from its draw pass.
 */
public interface Animation {
    void draw(SpriteRenderer renderer, TextureRegion region);
}
