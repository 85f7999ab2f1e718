package blob.usbio;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The USB stick port of a console: the stick's status text and the name of the stick in it.
 */
public class UsbService {
	public final ValueModel<String> status = ParamFactory.create("");
	public final ValueModel<String> deviceName = ParamFactory.create("");
}
