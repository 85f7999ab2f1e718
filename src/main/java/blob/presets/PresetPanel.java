package blob.presets;

import blob.clrouting.Dimens;
import blob.dropdowns.Dropdown;
import blob.knob.Knob;
import blob.layouts.StackLayoutPanel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.panels.EffectPanel;
import blob.param.ParamFactory;
import blob.presetdata.Preset;
import blob.processing.ProcessContext;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * An effect panel with presets: a selector of the presets of the processed block and an input and
 * an output control. A subclass adds its own controls in buildHeader and buildControls and takes
 * the values of the preset picked in the selector in applyPreset.
 */
public abstract class PresetPanel extends EffectPanel
{
	protected final Dropdown presetSelector = new Dropdown(context, "Preset");
	protected final Knob inputControl = new Knob(context);
	protected final Knob outputControl = new Knob(context);
	protected final PresetBinding presetBinding = new PresetBinding();

	private final ValueModel<Integer> selectedPreset = ParamFactory.create(-1);
	private final List<Preset> presets = new ArrayList<>();

	public PresetPanel(ScreenManager context)
	{
		super(context);
		addChild(presetSelector);
		addChild(inputControl);
		addChild(outputControl);
		selectedPreset.addListener(new SelectionListener());
	}

	/**
	 * Shows the presets in the selector, with none of them picked.
	 */
	public void loadPresets(List<? extends Preset> list)
	{
		presets.clear();
		presets.addAll(list);
		Option<?>[] options = new Option<?>[presets.size()];
		for (int i = 0; i < options.length; i++)
		{
			options[i] = Option.of(presets.get(i).getName(), i);
		}
		selectedPreset.update(-1, this);
		presetSelector.setItems(options, selectedPreset);
	}

	/**
	 * Takes the values of the preset; the subclass binds its controls to them.
	 */
	public void applyPreset(Preset preset)
	{
		presetBinding.current = preset;
	}

	public abstract void buildHeader(StackLayoutPanel main);

	public abstract void buildControls(StackLayoutPanel main);

	/**
	 * The header row above the controls row.
	 */
	@Override
	public Widget buildContent()
	{
		StackLayoutPanel header = new StackLayoutPanel(0, Dimens.spacing);
		buildHeader(header);
		StackLayoutPanel controls = new StackLayoutPanel(0, Dimens.spacing);
		buildControls(controls);
		StackLayoutPanel content = new StackLayoutPanel(0, Dimens.spacing);
		content.append(header.build());
		content.append(controls.build());
		return content.build();
	}

	/**
	 * Lays the panel out again, after controls were shown or hidden.
	 */
	public void invalidateLayout()
	{
		onBoundsChanged();
	}

	/**
	 * The presets of the block being processed and the model of the band or section they are
	 * applied to.
	 */
	public static final class PresetBinding
	{
		public List<? extends Preset> presets = new ArrayList<>();
		public ValueModel<Integer> target;
		public ProcessContext<?> context;
		public Preset current;

		public void bind(List<? extends Preset> presets, ValueModel<Integer> target, ProcessContext<?> context)
		{
			this.presets = presets;
			this.target = target;
			this.context = context;
		}
	}

	final class SelectionListener implements ChangeListener<Integer>
	{
		@Override
		public void dataChanged(Integer index, Object source)
		{
			if (index != null && index >= 0 && index < presets.size())
			{
				applyPreset(presets.get(index));
			}
		}
	}
}
