/*
 * Builds the editor page for an expander module from three control sections and a curve view that
 * plots the transfer shape. updateProcessor binds the sections' knobs and button to the parameters
 * of the ExpanderState it is given. The curve view made by createMainView listens to the
 * threshold, lower and expander parameters, so any change to them redraws its path and moves its
 * two handles. Dragging handle 0 writes threshold, and dragging handle 1 writes lower and
 * expander, which feeds back through those same listeners.
 */
package blob.effects9;

import blob.button.Button;
import blob.chain.ChainEditor;
import blob.curves.CurveView;
import blob.mesh.MeshBuilder;
import blob.expander.ExpanderState;
import blob.geometry.PointF;
import blob.knob.Knob;
import blob.modulepanels.SignalSection;
import blob.modules.ModuleState;
import blob.model2.ChangeListener;
import blob.options.Option;
import blob.processing.ProcessContext;
import blob.sources.Source;
import blob.stage.ScreenManager;
import blob.widget.Widget;

public final class ExpanderNode extends ChainEditor.Page
{

	private final ExpSection expSection = new ExpSection(context);
	private final RangeSection rangeSection = new RangeSection(context);
	private final SignalSection filterSection = new SignalSection(context);

	public ExpanderNode(ScreenManager screen, Option<String> settings)
	{
		super(screen, settings);
		add(expSection);
		add(rangeSection);
		add(filterSection);
	}

	@Override
	public final CurveView createMainView(ScreenManager screen, Option<String> settings)
	{
		return new ExpanderProcessor(screen);
	}

	@Override
	public final void updateProcessor(ModuleState data, Source m, ProcessContext<?> pc)
	{
		super.updateProcessor(data, m, pc);

		// The page must be given ExpanderState data, because any other ModuleState type makes this
		// cast throw ClassCastException.
		final ExpanderState s = (ExpanderState) data;

		expSection.attackKnob.bind(s.attack);
		expSection.releaseKnob.bind(s.release);
		// The Exp toggle is a Button, not a knob, and it is bound to the exponential parameter.
		expSection.ratioKnob.bind(s.exponential);
		rangeSection.thresholdKnob.bind(s.threshold);
		rangeSection.lowerKnob.bind(s.lower);
		rangeSection.expanderKnob.bind(s.expander);

		filterSection.attach(data.signal(), m);
	}

	@Override
	public final Widget[] createCells()
	{
		return new Widget[]
		{ expSection, rangeSection, filterSection };
	}

	static final class ExpSection extends ChainEditor.Section
	{

		final Knob attackKnob = new Knob(context);
		final Knob releaseKnob = new Knob(context);
		final Button ratioKnob = new Button(context, "Exp");

		ExpSection(ScreenManager screen)
		{
			super(screen);

			add(attackKnob);
			add(releaseKnob);
			add(ratioKnob);
		}
	}

	static final class RangeSection extends ChainEditor.Section
	{

		final Knob thresholdKnob = new Knob(context);
		final Knob lowerKnob = new Knob(context);
		final Knob expanderKnob = new Knob(context);

		RangeSection(ScreenManager screen)
		{
			super(screen);

			add(lowerKnob);
			add(thresholdKnob);
			add(expanderKnob);
		}
	}

	public static final class ExpanderProcessor extends CurveView implements ChangeListener
	{

		/**
		 * Kept so that dispose can unregister from the same three parameters that bindModule
		 * registered with. It stays null until bindModule runs.
		 */
		private ExpanderState settings;

		public ExpanderProcessor(ScreenManager screen)
		{
			super(screen, true);
		}

		public ExpanderProcessor(ScreenManager screen, boolean linked)
		{
			super(screen, linked);
		}

		/**
		 * Does nothing; this view gets its data only through bindModule.
		 */
		@Override
		public final void attachSource(Source m, ProcessContext<?> pc)
		{
		}

		@Override
		public final void bindModule(ModuleState data, Source m, ProcessContext<?> pc)
		{
			final ExpanderState s = (ExpanderState) data;
			setCurve(s.curve());

			settings = s;
			s.expander.addListener(this);
			s.lower.addListener(this);
			s.threshold.addListener(this);
			// The plot area's range is taken from the threshold parameter's range.
			area.setRange(s.threshold.range());

			// The path is drawn once right away, so it is current before any listener fires.
			layoutHandles();
		}

		@Override
		public final void dispose()
		{
			super.dispose();
			// If bindModule never ran, no listeners were added and there is nothing to remove.
			if (settings == null)
			{
				return;
			}

			settings.expander.removeListener(this);
			settings.lower.removeListener(this);
			settings.threshold.removeListener(this);
		}

		@Override
		public final void onHandleMove(int id, CurveView.Handle h, float x, float y, float rx, float ry)
		{
			// Ids other than 0 and 1 are ignored.
			switch (id)
			{
				case 0:
					if (settings == null)
					{
						return;
					}

					dragX(settings.threshold, x);
					break;
				case 1:
					if (settings == null)
					{
						return;
					}

					dragX(settings.lower, x);
					// Handle 1 drives two parameters: its x sets lower, and its y goes to dragY
					// together with lower and expander.
					dragY(settings.lower, settings.expander, y);
					break;
			}
		}

		@Override
		public final void layoutHandles()
		{
			// This needs settings to be set by bindModule first, since all three values are read
			// from it.
			final float ly = normalized(settings.lower);
			final float ty = normalized(settings.threshold);
			final float lz = normalizedSpan(settings.threshold, settings.expander);

			// The path is three segments: from the origin to the threshold handle, then to the
			// lower handle, then a line running one full width left and one height further from
			// the lower handle.
			MeshBuilder p = newPath(3);

			final float x = area.bounds.x;
			final float y = area.bounds.y;
			final float h = area.bounds.height;
			final float size = area.bounds.width;

			float tx = toX(ty) + x;
			float tyc = toY(ty) + y;
			PointF vecOff = origin(0f);
			p.moveTo(vecOff.x, vecOff.y);
			p.lineTo(tx, tyc);
			placeHandle(0, tx, tyc);

			float lx = toX(ly) + x;
			// lz adds lz*h to the lower handle's y. For example, lz 0.25 with h 200 adds 50.
			float lyc = toY(ly) + y + lz * h;
			// The path point's y is capped at h, but the handle below is placed at the uncapped
			// lyc.
			p.lineTo(lx, Math.min(h, lyc));
			placeHandle(1, lx, lyc);
			p.lineTo(lx - size, lyc + h);
			setPath(p);
		}

		@Override
		public final void dataChanged(Object value, Object source)
		{
			// A change to any of the three watched parameters rebuilds the whole path and both
			// handles.
			layoutHandles();
		}

	}
}
