/*
 * Base for models that stamp their version when saved: save sets modelVersion from the subclass,
 * then serializes the whole object through ConfigMapper.
 */
package blob.model3;

import blob.serial.Label;
import blob.annotation.Unmapped;
import blob.config.ApplicationContext;
import blob.config.ConfigMapper;

public abstract class PersistentModel {

	@Label("modelVersion")
	public int modelVersion;

	@Unmapped
	@Label
	public ApplicationContext data;

	public final ApplicationContext save() {
		this.modelVersion = getModelVersion();
		return ConfigMapper.serialize(this, false);
	}

	protected abstract int getModelVersion();

}
