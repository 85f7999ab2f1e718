package blob.clock;

import blob.config.ApplicationContext;
import blob.controls3.ControlBase;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The MIDI clock of a device as a control: its value is the tempo the clock ticks at. It only
 * receives, drives no mixer value and stores no settings of its own.
 */
public final class ClockControl extends ControlBase {
	private final String name;
	private final ValueModel<Integer> tempo = ParamFactory.create(0);

	public ClockControl(ServiceContext context, MidiDevice port, String name) {
		super(context, port);
		this.name = name;
		this.title = "MIDI Clock";
	}

	@Override
	protected void initMappings() {
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ValueModel<?> getModel() {
		return tempo;
	}

	@Override
	public void onChange(Object source, int event, boolean live) {
	}

	@Override
	public void refresh() {
	}

	/**
	 * Takes the tempo the clock reports, in beats per minute.
	 */
	@Override
	public void setValue(int value) {
		lastValue = value;
		tempo.update(value, this);
	}

	@Override
	protected void save(ApplicationContext config) {
	}
}
