package blob.signal;

import blob.avantis.MixerBase;
import blob.bound.BoundedParameter;
import blob.channel.Channel;
import blob.channel.ChannelManager;
import blob.ez.AbstractStageEngine;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.source.ControlSource;
import blob.stage.MixerManager;

import java.util.List;

/**
 * The signal generator of a stage console: its waveform, gain and switch, and one routing switch
 * for each mono input. Its values are bound at {@code SignalGenerator/...}, addresses used only
 * inside the program.
 */
public final class SignalGeneratorManager implements ControlSource {
	public final ChannelManager channels;
	public final MixerManager manager;
	private final AbstractStageEngine<?> engine;
	private final ValueModel<Integer> waveform;
	private final ValueModel<Float> gain;
	private final ValueModel<Boolean> enabled;
	private final ValueModel<Boolean>[] enables;

	@SuppressWarnings("unchecked")
	public SignalGeneratorManager(ChannelManager channels, MixerManager manager, HandlerRegistry registry,
			AbstractStageEngine<?> engine) {
		this.channels = channels;
		this.manager = manager;
		this.engine = engine;
		waveform = bind(registry, "waveform", 0);
		gain = bind(registry, "gain", 0.0f);
		enabled = bind(registry, "on", false);
		final int count = engine.model instanceof MixerBase ? ((MixerBase) engine.model).monoInputs.length : 0;
		enables = new ValueModel[count];
		for (int i = 0; i < count; i++) {
			enables[i] = bind(registry, "route/" + i, false);
		}
	}

	private <T> ValueModel<T> bind(HandlerRegistry registry, String name, T value) {
		final ValueModel<T> model = engine.bindingFactory.bind("SignalGenerator/" + name, value);
		registry.onRemoved(model);
		return model;
	}

	@Override
	public ValueModel<Integer> getWaveform() {
		return waveform;
	}

	@Override
	public ValueModel<Float> getGain() {
		return gain;
	}

	@Override
	public ValueModel<Boolean> getEnabled() {
		return enabled;
	}

	@Override
	public ValueModel<Boolean>[] getSourceEnables() {
		return enables;
	}

	/**
	 * The mono input strips, an option each, numbered as the routing switches.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Option<String>[] getOptions(ChannelController<?> controller) {
		final List<Channel> inputs = controller.getStripsForSection(((MixerBase) controller.model).monoInputs);
		final Option<String>[] options = new Option[Math.min(inputs.size(), enables.length)];
		for (int i = 0; i < options.length; i++) {
			options[i] = Option.of(inputs.get(i).toString(), i);
		}
		return options;
	}

	@Override
	public BoundedParameter getBounds() {
		return null;
	}

	@Override
	public Binding[] getBindings() {
		return new Binding[0];
	}
}
