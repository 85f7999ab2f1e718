/*
 * Listens to one ControlModel whose integer value packs USB status in the low byte and SD status
 * in the next byte. Each byte is decoded to 0, 1 or 2 and stored with a matching label. The state
 * models start at 2 and the labels empty until the first change arrives.
 */
package blob.recorder;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.text.CommandText;
import blob.controls.ControlModel;
import blob.param.ParamFactory;
import blob.project.Project;
import blob.util.BitUtil;

/**
 * Decodes file system status into status models (USB and SD card state).
 */
public final class StorageStatus implements ChangeListener {
	final ValueModel<Integer> sdState = ParamFactory.create(2);
	final ValueModel<String> sdLabel = ParamFactory.create("");
	final ValueModel<Integer> usbState = ParamFactory.create(2);
	final ValueModel<String> usbLabel = ParamFactory.create("");


	public StorageStatus(Project host){
		var eu = host.getRenderContext();
		var opStage = new ControlModel(eu, CommandText.codeFourTwo(), 0, 3);
		host.getRenderContext().register(opStage);
		opStage.addListener(this);
	}

	@Override
	public final void dataChanged(Object newValue, Object context){
		Integer value = (Integer) newValue;
		int usb = value & 0xFF;
		// For a value of 0x0450, usb is 0x50 and sd is 0x04; bits above the second byte are
		// ignored.
		int sd = value >> 8 & 0xFF;

		// Decode USB (bit 4 = preparing, bit 6 = ready)
		int usbValue = 0;
		if(BitUtil.isSet(usb, 4)){ usbValue = 1; }
		// The ready test runs after the preparing test, so when both bits are set the state is 2.
		if(BitUtil.isSet(usb, 6)){ usbValue = 2; }
		this.usbState.update(usbValue, context);
		updateLabel(usbValue, usbLabel, "USB");

		// Decode SD (bit 0 = preparing, bit 2 = ready)
		int sdValue = 0;
		if(BitUtil.isSet(sd, 0)){ sdValue = 1; }
		if(BitUtil.isSet(sd, 2)){ sdValue = 2; }
		this.sdState.update(sdValue, context);
		updateLabel(sdValue, sdLabel, "SD Card");
	}

	// 2 = ready, 1 = preparing, 0 = removed
	private void updateLabel(int state, ValueModel<String> label, String trigger){
		if(state == 2){
			// Labels are updated with this object as context rather than the incoming context.
			label.update(trigger + " ready", this);
		}
		else if(state == 1){
			label.update(trigger + " preparing...", this);
		}
		else if(state == 0){
			label.update(trigger + " removed", this);
		}
	}
}
