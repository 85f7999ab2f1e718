/*
 * Draws one textured quad over the widget's bounds through its own ScreenRenderer and shader, and
 * lets subclasses add shader uniforms. draw pauses the caller's sprite batch to do this. It
 * flushes pending sprites, reserves room for one quad, writes the four corner vertices and renders
 * them. It then binds the batch's shader again and restores the pushed state. The renderer's apply
 * callback sets u_projTrans and then calls applyUniforms, which the nested grids override to send
 * hue, HSV, RGB or grid-size values. The hue, HSV and RGB grids listen for color changes and copy
 * each value into fields that the next render reads.
 */
package blob.abs;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.color.Color;
import blob.color.HsvColor;
import blob.render.SpriteRenderer;
import com.badlogic.gdx.graphics.Texture;
import blob.handle.ShaderHandle;
import blob.render.Renderer;
import blob.render.ScreenRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

public class GridEffect extends Widget {
    private final Texture texture;
    /**
     * Holds the shader program that the renderer's apply callback reads each time it renders.
     */
    private final ShaderHandle region;
    private final ScreenRenderer renderer;

    public GridEffect(ScreenManager manager, ShaderHandle region, Texture texture) {
        super(manager);
        this.texture = texture;
        this.region = region;

        // Because applyUniforms runs inside this callback, values stored by a subclass's
        // dataChanged reach the shader on the next render, after the projection matrix is set.
        this.renderer = new ScreenRenderer(region, 50, 50) {
            @Override
            public final void apply(Matrix4 projTrans) {
                final ShaderProgram shader = region.program;
                shader.setUniformMatrix("u_projTrans", projTrans);
                applyUniforms(region.program);
            }
        };
    }

    @Override
    public final void updateListeners() {
        renderer.render();
    }

    @Override
    public void onBoundsChanged() {

    }

    @Override
    public final void draw(SpriteRenderer rend, float alpha) {
        rend.setColor(1, 1, 1, 1);
        // Paired with popState at the end of draw, so the batch state pushed here is restored once
        // the quad is out.
        rend.pushState();

        final SpriteRenderer batch = rend.currentSlot.batch;
        // Set on every draw so the renderer samples this widget's texture, whatever it used
        // before.
        renderer.texture = texture;
        // Sprites queued before this widget are sent first, so they end up beneath the quad.
        batch.flush();
        rend.currentSlot.apply();

        // Local copies of the bounds used to build the quad's corners.
        float x = boundsX;
        float y = boundsY;
        float w = boundsWidth;
        float h = boundsHeight;

        // find a batch with room for one quad, moving on to the next batch when full
        SpriteRenderer target = batch;
        while (true) {
            // A target batch that has not begun drawing is an error and stops the search at once.
            if (!target.isDrawing()) {
                throw new IllegalStateException("Begin must be called before draw");
            }
            SpriteRenderer next;
            // If the current slot now holds another batch, the search restarts with that batch.
            if ((next = rend.currentSlot.batch) != target) {
                target = next;
                continue;
            }
            // Four vertices and six indices make one quad as two triangles; the loop ends only
            // when this reservation succeeds.
            if (renderer.reserve(4, 6)) {
                break;
            }
            // When the reservation fails, the next slot's batch is tried.
            target = target.nextSlot().batch;
        }
        // Uses the target batch's projection matrix, so the quad shares the batch's coordinate
        // space.
        renderer.prepare(target.getProjectionMatrix());

        // Example: x=10, y=20, w=100, h=50 gives right=110 and top=70.
        float right = x + w;
        float top = y + h;
        float color = target.getPackedColor();
        float depth = 0f;

        // Corners go bottom-left, top-left, top-right, bottom-right, with v=1 at y and v=0 at top,
        // so the texture's top row sits at the quad's top edge.
        renderer.vertex(x, y, depth, color, 0.0f, 1.0f);
        renderer.vertex(x, top, depth, color, 0.0f, 0.0f);
        renderer.vertex(right, top, depth, color, 1.0f, 0.0f);
        renderer.vertex(right, y, depth, color, 1.0f, 1.0f);
        // The quad is drawn now, over what the batch holds, and the batch's shader is bound again.
        target.flush();
        renderer.render();
        target.getShader().bind();
        rend.popState();
    }

    @Override
    public final boolean touchDown(float mX, float mY, int pointer) {
        return false;
    }

    @Override
    public final void touchDragged(float mX, float mY) {

    }

    @Override
    public final void touchUp(float mX, float mY, int pointer) {

    }

    /**
     * Hook called by the renderer after u_projTrans is set; by default it sends nothing.
     */
    public void applyUniforms(ShaderProgram shader) {

    }

    @Override
    public void dispose() {

    }

    /**
     * Grid driven by the palette shader and texture from ColorShaders, sending only the hue.
     */
    public static final class HueGrid extends GridEffect
            implements ChangeListener {
        /**
         * Stays 0 until the first updateHue.
         */
        private float hue;
        public ValueModel<HsvColor> hsvBinding;

        public HueGrid(ScreenManager manager, ColorShaders resources) {
            super(manager, resources.paletteShader, resources.texture);
        }

        @Override
        public final void dispose() {
            // The binding is a public field and may never be set, hence the null check before
            // removing the listener.
            if(hsvBinding != null)
                hsvBinding.removeListener(this);
        }

        public final void updateHue(HsvColor value) {
            // Only the hue is copied; saturation and value of the color are dropped.
            this.hue = value.hue;
        }

        @Override
        public final void applyUniforms(ShaderProgram shader) {
            shader.setUniformf("u_h", hue);
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            // The value is cast to HsvColor and source is ignored; any other value type throws
            // ClassCastException.
            updateHue((HsvColor) value);
        }
    }

    /**
     * Grid whose shader gets the widget's size and a fixed cell size.
     */
    public static final class SizedGrid extends GridEffect {
        private final float gridSize;

        public SizedGrid(ScreenManager manager, ShaderHandle region, Texture texture) {
            super(manager, region, texture);
            // Fixed at 12 for every SizedGrid.
            this.gridSize = 12;
        }

        @Override
        public final void applyUniforms(ShaderProgram shader) {
            // Sent on every render, so the shader always sees the current bounds, in the same
            // units.
            shader.setUniformf("u_width", boundsWidth);
            shader.setUniformf("u_height", boundsHeight);
            shader.setUniformf("u_gridSize", gridSize);
        }
    }

    /**
     * HSV grid with mode 4 whose applyUniforms is empty, so none of HsvGrid's hue, saturation,
     * value or mode uniforms are sent.
     */
    public static final class PlainHsvGrid extends HsvGrid {

        public PlainHsvGrid(ScreenManager manager, ShaderHandle region, Texture texture) {
            super(manager, region, texture, 4);
        }

        @Override
        public final void applyUniforms(ShaderProgram shader) {

        }
    }

    /**
     * Grid that sends full HSV values and a mode to its shader, updated from an HsvColor binding.
     */
    public static class HsvGrid extends GridEffect
            implements ChangeListener {
        public ValueModel<HsvColor> hsvBinding;
        float hue;
        /**
         * Saturation and value start at 1 and hue at 0, until updateHsv is called.
         */
        float saturation = 1;
        float value = 1;
        private final int mode;

        public HsvGrid(ScreenManager manager, ShaderHandle region, Texture texture, int mode) {
            super(manager, region, texture);
            this.mode = 4;
        }

        @Override
        public final void dispose() {
            // Only a binding that has been set is detached.
            if(hsvBinding != null)
                hsvBinding.removeListener(this);
        }

        public final void updateHsv(HsvColor value) {
            // All three components are copied at once, so a single render never mixes an old hue
            // with a new saturation.
            this.hue = value.hue;
            this.saturation = value.saturation;
            this.value = value.value;
        }

        @Override
        public void applyUniforms(ShaderProgram shader) {
            shader.setUniformf("u_h", hue);
            shader.setUniformf("u_s", saturation);
            shader.setUniformf("u_v", value);
            shader.setUniformi("u_mode", mode);
        }

        @Override
        public void dataChanged(Object value, Object source) {
            // value must be an HsvColor, or the cast throws ClassCastException; source is not
            // used.
            updateHsv((HsvColor) value);
        }
    }

    /**
     * Grid that sends red, green and blue values and a mode to its shader, updated from a Color
     * binding.
     */
    public static final class RgbGrid extends GridEffect
            implements ChangeListener {
        ValueModel<Color> rgbBinding;
        float alpha;
        float red;
        float green;
        float blue;
        private final int mode;

        public RgbGrid(ScreenManager manager, ShaderHandle region, Texture texture, int mode) {
            super(manager, region, texture);
            this.mode = mode;
        }

        @Override
        public final void dispose() {
            if(rgbBinding != null)
                rgbBinding.removeListener(this);
        }

        public final void onItemSelected(Color color) {
            this.alpha = color.getAlphaFraction();
            this.red = color.getBlueFraction();
            this.green = color.getGreenFraction();
            this.blue = color.getRedFraction();
        }

        @Override
        public final void applyUniforms(ShaderProgram shader) {
            // The stored components and the mode are sent on each render.
            shader.setUniformf("u_r", red);
            shader.setUniformf("u_g", green);
            shader.setUniformf("u_b", blue);
            shader.setUniformi("u_mode", mode);
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            // value must be a Color, or the cast throws ClassCastException.
            onItemSelected((Color) value);
        }
    }

}
