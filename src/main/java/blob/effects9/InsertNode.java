/*
 * Wraps another layout panel in an effect panel and adds an Insert options block with two knobs
 * and an icon. Bounds changes are forwarded to the wrapped panel. Each processBlock first lets the
 * wrapped panel process the block, then rebinds the knobs to the wet and dry parameters of the
 * InsertState in the rack slot at the frame's index.
 */
package blob.effects9;

import blob.engine.ModuleProcessor;
import blob.icons.Icon;
import blob.knob.Knob;
import blob.labels.Title;
import blob.layouts.FiniteLayoutPanel;
import blob.layouts.LayoutBuilder;
import blob.layouts.StackLayoutPanel;
import blob.layouts.TitledLayoutPanel;
import blob.panels.EffectPanel;
import blob.processing.ProcessContext;
import blob.slots.SlotRef;
import blob.state.InsertState;
import blob.clrouting.Dimens;
import blob.stage.ScreenManager;
import blob.widget.Widget;

public final class InsertNode extends EffectPanel
{

	private final blob.layout4.AbstractLayout panel;

	private final Title insertOptions = new Title(context, "Insert options");
	private final Knob wetSection = new Knob(context);
	private final Knob drySection = new Knob(context);
	private final Icon insertOutput = new Icon(context);

	public InsertNode(ScreenManager screen, blob.layout4.AbstractLayout panel)
	{
		super(screen);
		this.panel = panel;
		// This runs once before the children are added, so the wrapped panel's bounds handler has
		// already fired when it joins the view.
		onBoundsChanged();
		add(panel);
		add(insertOutput);
		add(wetSection);
		add(drySection);
		add(insertOptions);
	}

	@Override
	public final void onBoundsChanged()
	{
		super.onBoundsChanged();
		panel.onBoundsChanged();
	}

	@Override
	public final void processBlock(ModuleProcessor<?> p, SlotRef frame, int numSamples, ProcessContext<?> pc)
	{
		panel.process(p, frame, numSamples, pc);
		// The rack slot at frame.index must hold an InsertState, or this cast throws.
		final InsertState p2 = (InsertState) pc.rack.slots[frame.index];
		drySection.bindLabeled(p2.wet, "Wet");
		wetSection.bindLabeled(p2.dry, "Dry");
	}

	@Override
	public final Widget buildContent()
	{
		final FiniteLayoutPanel v = new FiniteLayoutPanel(Dimens.SPACING);
		v.center = panel;
		final LayoutBuilder options = new StackLayoutPanel(0, Dimens.SPACING);
		options.append(wetSection);
		options.append(drySection);
		// The two knobs are stacked under a titled panel built from the Insert options title and
		// the icon, and placed below the wrapped panel.
		v.setBottom(new TitledLayoutPanel(insertOptions, insertOutput, options.build()).build());
		return v.build();
	}

}
