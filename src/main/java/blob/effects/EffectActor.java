package blob.effects;

import blob.effect.Effect;
import blob.render.SpriteRenderer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Puts an {@link Effect} and the widgets under it on a stage: the stage's batch draws them.
 */
public final class EffectActor extends Actor {
    public final Effect effect;

    public EffectActor(Effect effect) {
        this.effect = effect;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw((SpriteRenderer) batch, parentAlpha);
    }
}
