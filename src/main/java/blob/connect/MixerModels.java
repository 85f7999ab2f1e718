package blob.connect;

import blob.catalog.Brand;
import blob.mixer.MixOutput;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;

import java.util.ArrayList;
import java.util.List;

/**
 * The supported mixers as the API lists them: one entry per console family, with its brand and
 * its models.
 */
public final class MixerModels {
	public List<ConsoleEntry> consoles = new ArrayList<>();

	/**
	 * One console family: its id and name, its brand, and its models by id and name.
	 */
	public static final class ConsoleEntry {
		public int consoleId;
		public String name;
		public String brand;
		public List<ModelEntry> models = new ArrayList<>();

		public ConsoleEntry(Brand brand, MixerModel family) {
			this.consoleId = family.getModelId();
			this.name = family.getName();
			this.brand = brand.name;
			for (MixOutput output : family.getOutputs()) {
				models.add(new ModelEntry(output.number, output.name));
			}
		}
	}

	/**
	 * One model of a console family.
	 */
	public static final class ModelEntry {
		public int modelId;
		public String name;

		public ModelEntry(int modelId, String name) {
			this.modelId = modelId;
			this.name = name;
		}
	}

	/**
	 * The mixer in use: its console family, its model and the version it runs.
	 */
	public static final class CurrentMixer {
		public int consoleId;
		public String console;
		public int modelId;
		public String model;
		public String version;

		public CurrentMixer(ChannelController<?> player) {
			var context = player.getContext();
			this.consoleId = context.model.getModelId();
			this.console = context.model.getName();
			this.modelId = context.variant;
			this.model = context.name;
			this.version = context.version == null ? "" : context.version.format();
		}
	}
}
