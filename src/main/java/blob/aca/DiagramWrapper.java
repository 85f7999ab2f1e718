/*
 * Node that hosts one diagram, forwards binding, index and click listener to it, and keeps it
 * square inside the node's bounds. A null parameter control hides the node instead of binding. The
 * passive subclass disables the diagram and draws it without the grid.
 */
package blob.aca;

import blob.clrouting.Attachable;
import blob.layout6.AspectRatioBox;
import blob.node.NodeBase;
import blob.strips.StripListener;
import blob.stage.ScreenManager;
import blob.render.SpriteRenderer;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.effect.ParamControl;

public class DiagramWrapper
	extends NodeBase<ParamControl>
	implements StripListener
{
	final DiagramBase diagram;

	public DiagramWrapper(ScreenManager context, DiagramBase diagram)
	{
		super(context);
		this.diagram = diagram;
		addChild(diagram);
	}

	@Override
	public final void onIndexChanged(int index)
	{
		// Written straight into the diagram's field, the same one its onIndexChanged sets.
		this.diagram.index = index;
	}

	@Override
	public final void setClickListener(Attachable clickListener)
	{
		this.diagram.listener = clickListener;
	}

	@Override
	public final void bindTrackSource(Channel channel, ChannelController controller)
	{
		this.diagram.bindTrackSource(channel, controller);
	}

	@Override
	public final void bind(
		ParamControl data,
		Channel channel,
		ChannelController<?> controller)
	{
		if(data == null)
		{
			this.visible = false;
			return;
		}

		this.diagram.onRouteChanged(data, channel, controller);
		// Visibility follows the diagram after binding.
		this.visible = this.diagram.isVisible();
	}

	@Override
	public void onBoundsChanged()
	{
		// A new 1:1 aspect box is built on each bounds change, so the diagram gets a square area
		// within these bounds.
		final AspectRatioBox box = new AspectRatioBox(1F);
		box.addChild(diagram);
		box.getLayout().layout(
			boundsX, boundsY,
			boundsWidth, boundsHeight
		);
	}

	@Override
	public void draw(SpriteRenderer renderer, float parentalAlpha)
	{
		if(!this.visible)
			return;

		// The grid is drawn first, under the curve and handles.
		diagram.drawHandles(renderer, parentalAlpha);
		diagram.draw(renderer, parentalAlpha);
	}

	public final static class PassiveDiagramWrapper
		extends DiagramWrapper
	{
		public PassiveDiagramWrapper(ScreenManager context, DiagramBase diagram)
		{
			super(context, diagram);
			// The diagram is disabled once here, so it never takes touches or shows handles.
			diagram.disable();
		}

		@Override
		public final void draw(SpriteRenderer renderer, float parentalAlpha)
		{
			if(!this.visible)
				return;

			this.diagram.draw(renderer, parentalAlpha);
		}
	}
}
