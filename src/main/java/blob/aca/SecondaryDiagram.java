/*
 * Adds a third handle and a horizontal line to the data diagram, tied to the drive of the
 * channel's secondary parameter block. On a route change it looks up that block, builds three
 * handles with the third in its own style group, and listens to the block's drive and bypass
 * models before the base class binds the main route. Each relayout draws the line at the drive's
 * normalized height. Dragging the third handle up or down writes that drive, and the bypass model
 * switches the third handle's style.
 */
package blob.aca;

import blob.stage.ScreenManager;
import blob.render.SpriteRenderer;
import blob.alz.ShapeBuilder;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.dw.ParamIds;
import blob.effect.ParamControl;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;

public final class SecondaryDiagram extends DataDiagram {
    private PolygonRegion handle1Mesh;

    public SecondaryDiagram(ScreenManager screen, boolean touchDraw) {
        super(screen, touchDraw);
    }

    @Override
    public final void onRouteChanged(
            final ParamControl route,
            Channel channel,
            ChannelController controller) {
        final ParamControl p2 = channel.blocks.find(
                ParamIds.SECONDARY
        );

        // A missing block, or one that is the routed control itself, leaves the third handle out.
        if (p2 != null && p2 != route) {
            {
                final ValueModel<Float> rangeSource2 = p2.getDrive();
                final ValueModel<Boolean> enableSource2 = p2.getBypass();
                this.secondarySource = enableSource2;
                this.secondaryValue = rangeSource2;
                this.handles = new Handle[]{
                        new Handle(this.handleGroup),
                        new Handle(this.handleGroup),
                        // third handle uses its own style group
                        new Handle(this.secondaryHandles)
                };

                // Changes to the secondary drive reach dataChanged, which relayouts unless a
                // handle is held.
                this.secondaryValue.addListener(this);
                // The current bypass value is applied at once, so the third handle starts with the
                // right style.
                this.secondarySource.addListener(this.secondaryEnabledListener);
                this.secondaryEnabledListener.dataChanged(
                        this.secondarySource.getValue(), null
                );
            }
        }

        // The base class binds the main route after the secondary setup.
        super.onRouteChanged(route, channel, controller);
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (this.secondarySource != null)
            this.secondarySource.removeListener(this.secondaryEnabledListener);
        if (this.secondaryValue != null)
            this.secondaryValue.removeListener(this);
    }

    @Override
    public final void draw(SpriteRenderer renderer, float parentAlpha) {
        super.draw(renderer, parentAlpha);

        // The line mesh exists only after updateLayout has run with a secondary drive.
        if (this.handle1Mesh == null)
            return;

        // The line is drawn over the base curve in the third handle's colour.
        renderer.setColor(this.secondaryHandles.color);
        renderer.draw(this.handle1Mesh, this.boundsX, this.boundsY);
    }

    @Override
    public final void onHandleMove(
            int index,
            Handle handle,
            float touchX,
            float touchY,
            float screenX,
            float screenY) {
        // touchY is 0 at the top, so 1 - touchY makes the top the highest value; for example,
        // touchY 0.25 writes 0.75 before snapping.
        if (index == 2) {
            if (this.secondaryValue != null)
                this.setModelValue(this.secondaryValue, 1F - touchY);

            return;
        }

        super.onHandleMove(index, handle, touchX, touchY, screenX, screenY);
    }

    @Override
    public final void updateLayout() {
        // The base curve is laid out first, and the line is built on top of it.
        super.updateLayout();

        final ValueModel<Float> p = this.secondaryValue;

        if (p == null)
            return;

        // scaleY turns this normalized value into a height; for example, 0.75 over a height of 200
        // gives 50 below bounds.y.
        final float base = p.getStyle()
                .normalize(p.getValue());

        // One segment, from the left edge of bounds across the view width.
        final ShapeBuilder balance = new ShapeBuilder(
                1,
                this.lineWidth,
                this.getPlotRect()
        );

        final float x = this.bounds.x;
        final float y = this.bounds.y;

        balance.moveTo(
                x,
                y + this.scaleY(base)
        );
        balance.lineTo(
                x + this.grid.viewBounds.width,
                y + this.scaleY(base)
        );

        // third handle sits at the left end of the line
        this.setHandle(2, x, y + this.scaleY(base));

        this.handle1Mesh = balance.build(whiteRegion);
    }

    private final HandleGroup secondaryHandles = new HandleGroup();
    /**
     * The same switch as the base enabledListener, applied to the third handle's group.
     */
    protected final ChangeListener<Boolean> secondaryEnabledListener = (value, source) -> this.secondaryHandles.applyStyle(value? enabledStyle : normalStyle);
    private ValueModel<Boolean> secondarySource;
    private ValueModel<Float> secondaryValue;
}
