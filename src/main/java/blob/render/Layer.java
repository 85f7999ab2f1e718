package blob.render;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.function.Supplier;

/**
 * A shader program that a kind of drawing goes through, with the maker of the per-batch state
 * that feeds it.
 */
public final class Layer {
    public final ShaderProgram shader;
    public final Supplier<?> stateFactory;

    public Layer(ShaderProgram shader, Supplier<?> stateFactory) {
        this.shader = shader;
        this.stateFactory = stateFactory;
    }
}
