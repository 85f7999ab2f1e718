package blob.params;

import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

/**
 * Fixed parameter ids; the model is not consulted.
 */
public class ParamIds extends ModelAccessor {

	public ParamIds(ConsoleModel m) {
		super(m);
	}

	public int getFirstId() {
		return 0x1009;
	}

	public int getSecondId() {
		return 0x1002;
	}

	public int getThirdId() {
		return 0x1003;
	}

	/**
	 * The address of the parameter with the id: the id in decimal.
	 */
	public String getParameters(int id) {
		return String.valueOf(id);
	}

}
