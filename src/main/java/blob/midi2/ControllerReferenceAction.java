/*
 * References a control on a MIDI device by device uid and control uid; the resolved ControlBase
 * feeds getTarget and the titles. attach registers with the device manager, and then
 * bindController picks the device by legacy index if set, else by uid. It then registers with that
 * device's control group, after which resolveControl finds the control and marks the action bound.
 * Legacy indices are turned into uids when resolved, and save writes only uids.
 * buildControllerMenu builds the device/control selection tree.
 */
package blob.midi2;

import blob.config.ApplicationContext;
import blob.controls3.ControlBase;
import blob.core.BaseAction;
import blob.list.ItemList;
import blob.device5.MidiDevice;
import blob.midi3.ControlGroup;
import blob.midi3.ControlListener;
import blob.midi3.MidiDeviceManager;
import blob.midi3.PortListener;
import blob.mix.ServiceContext;
import blob.tree2.TreeNode;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ControllerReferenceAction extends BaseAction implements ControlListener, PortListener {
	@Deprecated
	private int controllerIdx = -1, midiDeviceIdx = -1;
	public String controllerUid, midiDeviceUid;
	
	MidiDeviceManager deviceManager;
	MidiDevice device;
	ControlBase referencedControl;
	
	public ControllerReferenceAction(ServiceContext operationContext) {
		super(null, operationContext);
	}

	@Override
	public final void shiftIndex() {
		// Moves a legacy control index up by one; no effect when it is -1.
		if (controllerIdx >= 0)
			controllerIdx++;
	}

	@Override
	public final float getLevel() {
		return 0;
	}

	@Override
	public final boolean isOn() {
		return false;
	}

	@Override
	public final void trigger(Object message) {}

	@Override
	public final void setChannelMask(int channelMask) {}

	@Override
	public final void setLevel(float value, Object message) {}

	@Override
	public final Object getTarget() {
		return referencedControl;
	}

	@Override
	public final String getTitle() {
		return referencedControl == null ? "Ref action" : "Ref to " + referencedControl.title;
	}

	@Override
	public final String getSubtitle() {
		return referencedControl == null ? "" : referencedControl.title;
	}

	@Override
	public final String getCategory() {
		return "Controller";
	}

	@Override
	public final void detach() {
		if (deviceManager != null)
			deviceManager.removeListener(this);
		if (device != null)
			device.persistence.removeListener(this);
		super.detach();
	}

	@Override
	public final void attach() {
		deviceManager = context.getMidiDriver();
		// Without a MIDI driver nothing is bound and referencedControl stays null.
		if (deviceManager == null)
			return;
		deviceManager.addListener(this).then(result -> bindController());
	}
	
	private void bindController() {
		// Unbind previous listeners
		if (device != null)
			device.persistence.removeListener(this);
		
		// Select MIDI device
		if (midiDeviceIdx >= 0) {
			// Old kind
			List<MidiDevice> devices = deviceManager.devices;
			if (midiDeviceIdx < 0 || midiDeviceIdx >= devices.size())
				return;
			device = devices.get(midiDeviceIdx);
			// Now we also have the id
			midiDeviceUid = device.deviceId;
		}
		else {
			device = deviceManager.findDevice(midiDeviceUid);
		}
		
		// When the device cannot be found, a held control is cleared and a change is announced
		// once.
		if (device == null) {
			if (referencedControl != null) {
				referencedControl = null;
				notifyChanged(true, true, false, this, 0);
			}
			return;
		}
		
		// Resolution and setBound wait until registration with the device's control group
		// completes.
		device.persistence.addListener(this).then(result -> {
			resolveControl();
			setBound(true);
		});
	}
	
	private void resolveControl() {
		// Select control
		ControlBase control;
		if (controllerIdx >= 0) {
			// We have an old Mapping with index
			List<ControlBase> controls = device.persistence.controls;
			if (controllerIdx < 0 || controllerIdx >= controls.size())
				return;
			control = controls.get(controllerIdx);
			// Now we also have the uid
			controllerUid = control.getUid();
		}
		else {
			// Resolve the uid
			control = null;
			ControlGroup cg = device.persistence;
			// A linear search by uid; a null controllerUid never matches, leaving control null.
			for (ControlBase ctrl : cg.controls)
				if (ctrl.getUid().equals(controllerUid)) {
					control = ctrl;
					break;
				}
		}
		
		// Identity comparison, so only a different control object triggers a notification.
		if (control != referencedControl) {
			referencedControl = control;
			notifyChanged(true, true, false, this, 0);
		}
	}

	@Override
	public final boolean setState(boolean active, Object message) {
		return false;
	}

	public static List<Pair<ControlBase, TreeNode>> buildControllerMenu(MidiDeviceManager midiMgr, ItemList<TreeNode> menu) {
		final List<Pair<ControlBase, TreeNode>> menuAssoc = new ArrayList<>();
		
		TreeNode deviceNode = TreeNode.create("Midi controller action");
		// Choosing a device node stores its deviceId under "midiDeviceUid", and its child control
		// nodes store their uid under "controllerUid". The returned pairs map each control to its
		// node.
		deviceNode.key = "midiDeviceUid";
		TreeNode selectMidiDeviceNode = deviceNode.setName("Select the midi controller from which the action should be referenced");
		selectMidiDeviceNode.style = 4;
		for (MidiDevice mididev : new ArrayList<>(midiMgr.devices)) {
			TreeNode midiNode = TreeNode.create(mididev.name);
			midiNode.value = mididev.deviceId;
			midiNode.key = "controllerUid";
			
			// Sorting a copy keeps the device's own control order untouched.
			List<ControlBase> controls = new ArrayList<>(mididev.persistence.controls);
			Collections.sort(controls, (left, right) -> left.title.compareToIgnoreCase(right.title));
			for (ControlBase el : controls) {
				TreeNode controlNode = TreeNode.create(el.title);
				controlNode.value = el.getUid();
				menuAssoc.add(new Pair<>(el, controlNode));
				midiNode.addChild(controlNode);
			}
			selectMidiDeviceNode.addChild(midiNode);
		}
		menu.add(selectMidiDeviceNode);
		
		return menuAssoc;
	}
	
	@Override
	public final void load(ApplicationContext config) {
		// controllerUid falls back to null when absent, while the other keys keep their current
		// values.
		controllerUid = config.getString("controllerUid", (String)null);
		controllerIdx = config.getInt("controllerIdx", controllerIdx);
		midiDeviceIdx = config.getInt("midiDevice", midiDeviceIdx);
		midiDeviceUid = config.getString("midiDeviceUid", midiDeviceUid);
	}

	@Override
	public final void save(ApplicationContext config) {
		config.putString("controllerUid", controllerUid);
		config.putString("midiDeviceUid", midiDeviceUid);
	}

	@Override
	public final void onDeviceAdded(MidiDevice midiDevice) {}

	@Override
	public final void onDevicesChanged(MidiDevice midiDevice) {
		bindController();
	}

	@Override
	public final void onControlAdded(ControlBase sub) {
		// Retries resolution only while nothing is referenced, so a newly added control with the
		// stored uid gets picked up.
		if (referencedControl == null)
			resolveControl();
	}

	@Override
	public final void onControlUpdated(ControlBase sub) {
		if (sub != null)
			resolveControl();
	}

	@Override
	public final void onControlRemoved(ControlBase sub) {
		// Re-resolves only when the removed control is the referenced one, which usually leaves it
		// null.
		if (sub == referencedControl)
			resolveControl();
	}
}
