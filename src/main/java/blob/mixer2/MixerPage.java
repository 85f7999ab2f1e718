/*
 * Section panel with three controls: a group-mode panel, a knob and a bus-settings chooser.
 * buildLayout lists only the visible controls, in the order group mode, bus settings, knob, which
 * differs from the order in which they are added as children.
 */
package blob.mixer2;

import blob.effect.Effect;
import blob.editors.Chooser;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.layout6.LayoutBase;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;
import blob.panels.SectionPanel;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;

public final class MixerPage extends SectionPanel {
	public final Chooser busSettings = new Chooser(context);

	public MixerPage(ScreenManager manager) {
		super(manager);

		// groupMode and modeSelector are declared further down, but field initialisers run before
		// this part of the constructor, so both are already set.
		addChild(groupMode);
		addChild(modeSelector);
		addChild(busSettings);
	}

	@Override
	public LayoutBase buildLayout() {
		SpacedLayout l = new ListBuilder(0, Dimens.padding);

		// Hidden controls are left out of the list entirely; if all three are hidden, the list is
		// empty.
		if (groupMode.isVisible()) l.addChild(groupMode);
		if (busSettings.isVisible()) l.addChild(busSettings);
		if (modeSelector.isVisible()) l.addChild(modeSelector);

		return l;
	}

	/**
	 * Label plus mode chooser; DynamicsPage binds the chooser to a two-entry boolean mapping.
	 */
	public static final class GroupPanel extends Effect {
		private final TextLabel label = new TextLabel(context, "Group mode");
		public final Chooser modeChooser = new Chooser(context, "Group mode");

		public GroupPanel(ScreenManager manager) {
			super(manager);
			addChild(label);
			addChild(modeChooser);
		}

		@Override
		public LayoutNode buildLayout() {
			SpacedLayout l = new ListBuilder(0, Dimens.padding);
			l.addChild(label);
			l.addChild(modeChooser);
			return l.getLayout();
		}
	}

	public final GroupPanel groupMode = new GroupPanel(context);
	public final ArcKnob modeSelector = new ArcKnob(context);
}
