package blob.amf;

import blob.clrouting.Dimens;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.acf.DefaultValueEditor;
import blob.acf.ValueEditor;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.fontcache.Constants;
import blob.widget.Widget;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.knob.KnobSettings;
import blob.automation.AutomationTarget;
import blob.data.ObservableValue;
import blob.regain.TrackView;

import java.util.function.Supplier;

/**
 * Fine editor popup for a float parameter; unpinning it opens the knob view instead.
 */
public class FineEditorPanel extends EffectPanel<ValueEditor> {

	public FineEditorPanel(ScreenManager sm) {
		this(sm, new KnobSettings(0, 2, 0));
	}

	/**
	 * Static, so the fine mode is shared by every fine editor and stays when a new one opens.
	 */
	private static final ValueModel<Boolean> fineEnabled = ParamFactory.create(false);

	@Override
	public void buildMenu(Handles h) {
		super.buildMenu(h);

		h.addItem(3, "Fine", Constants.EMPTY, 0).binding = fineEnabled;
	}

	@Override
	public void menuItemSelected(int id, Widget myWidget) {
		super.menuItemSelected(id, myWidget);

		if (id == 3) {
			// global value for fine editor!
			fineEnabled.update(Boolean.valueOf( ! fineEnabled.getValue().booleanValue()), this);
			// Applies the toggled mode to this editor only; others pick it up when they are
			// created.
			editor.setFine(fineEnabled.getValue().booleanValue());
			return;
		}
	}


	/**
	 * The key the bound value is automated under, where a subclass offers automation.
	 */
	protected Supplier<String> automationKey;
	protected AutomationTarget automation;
	protected TrackView trackView;

	/**
	 * Binds the value and the automation that records it; the track view is made on the first call.
	 */
	public void attach(ObservableValue<Float> value, AutomationTarget target) {
		if (trackView == null && (trackView = createTrackView()) != null) {
			addChild(trackView);
		}
		automation = target;
		bindValue(value);
	}

	/**
	 * The view laid over the editor's track; none by default.
	 */
	public TrackView createTrackView() {
		return null;
	}

	/**
	 * Creates the editor component; subclasses may supply another one.
	 */
	protected DefaultValueEditor createProcessor() {
		return new DefaultValueEditor(context);
	}

	public FineEditorPanel(ScreenManager sm, KnobSettings config) {
		super(sm);

		editor = createProcessor();

		editor.setStyle(config);
		editor.readOnly = true;
		editor.showLabel = true;
		editor.setFine(fineEnabled.getValue().booleanValue());

		add(editor);
	}

	@Override
	public final void setPinned(boolean pin) {
		if (!pin) {
			// Unpinning returns to the knob view with the same binding and position.
			BasicEditorPanel basic = new BasicEditorPanel(context);
			basic.setActive(active);

			basic.bind(value, range);
			basic.setTitle2(title2);

			basic.offset.set(offset);
			basic.show();
			hide();
			return;
		}

		super.setPinned(true);
	}

	
	@Override
	public final void setActive(boolean active) {
		super.setActive(active);

		// Only turning active on changes the editor; turning it off leaves the step range and
		// highlight as they were.
		if (active) {
			editor.setStepRange(2, 1);
			editor.setHighlighted(active);
		}
	}

	@Override public final float fitWidth(float w) {
		return 6 * Dimens.unitWidth;
	}

	@Override public final float computeHeight(float w, float h) {
		return 2 * Dimens.unitHeight;
	}

	@Override public void layoutContent(float x, float y, float w, float h) {
		DockLayout dl = new DockLayout(0);

		dl.setTop(titleLabel);

		// Padding around the editor is four margins on each side.
		float extract = 4 * Dimens.margin;
		dl.center = new Extractor(editor).setInset(extract).getLayout();

		dl.getLayout().layout(x, y, w, h);
	}

}
