/*
 * Holds the analog and digital reference level values. ReferenceLevelsFactory.create binds each
 * value to its preferences parameter with default 0, registers it with the builder's registry, and
 * returns a new instance with both fields set. Both fields stay null on an instance made without
 * the factory.
 */
package blob.tt;

import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.builder.NodeBuilderBase;
import blob.tk.Host;
import blob.async.TaskQueue;

public final class ReferenceLevels {
	public ValueModel<Integer> analogReferenceLevel;
	public ValueModel<Integer> digitalReferenceLevel;

	public static final class ReferenceLevelsFactory extends NodeBuilderBase<ReferenceLevels, Host> {
		public ReferenceLevelsFactory(Host source) {
			super(source);
		}

		public final ReferenceLevels create() {
			ReferenceLevels instance = new ReferenceLevels();
			ParamBuilder analogParams = this.params;
			TaskQueue analogTasks = this.source.tasks;
			// Each value is stored on the instance before registration, so the registry receives
			// the same object that callers read.
			ValueModel<Integer> analog = analogParams.bind(
				"sonicview/preferences/analog_reference_level", 0);
			instance.analogReferenceLevel = analog;
			this.registry.register(
				instance.analogReferenceLevel);
			ValueModel digital;
			ParamBuilder digitalParams = this.params;
			TaskQueue digitalTasks = this.source.tasks;
			digital = digitalParams.bind(
				"sonicview/preferences/digital_reference_level", 0);
			instance.digitalReferenceLevel = digital;
			this.registry.register(
				instance.digitalReferenceLevel);
			return instance;
		}
	}
}
