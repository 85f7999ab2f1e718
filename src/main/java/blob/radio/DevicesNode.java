/*
 * Keeps a "devices" child that holds one DeviceNode per device in the registry. rebuild recreates
 * them all while holding the registry list's lock. While active, the node listens to that list: it
 * adds a DeviceNode for each added device, and onChange removes the child named by each changed
 * device's id. Reset is passed on to this node's direct children.
 */
package blob.radio;

import blob.model.Device;
import blob.devices.DeviceRegistry;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.collections.ObservableList;
import blob.tree4.ActivatableNode;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;

public final class DevicesNode extends ActivatableNode implements ListEditListener {
  private final DeviceRegistry deviceRegistry;

  ControlBase devicesNode = new ControlBase();

  public DevicesNode(DeviceRegistry deviceRegistry) {
    this.deviceRegistry = deviceRegistry;

    devicesNode.getAttributes().name = "devices";

    super.attach(devicesNode, false);
  }

  @Override
  public final void rebuild() {
    synchronized (deviceRegistry.devices) {
      devicesNode.clearChildren();
      for (Device device : deviceRegistry.devices) {
        // Nodes made here are attached with notify false, unlike those from acceptItem, which pass
        // true.
        addDevice(devicesNode, device, false);
      }
    }
  }

  @Override
  public final void onActivate() {
    synchronized (deviceRegistry.devices) {
      deviceRegistry.devices.addListener(this);

      // Rebuilds under the lock that guards registration, so the children match the list when
      // listening starts.
      refresh();
    }
  }

  @Override
  public final void onDetach() {
    synchronized (deviceRegistry.devices) {
      deviceRegistry.devices.removeListener(this);
    }
  }

  @Override
  public final void onReset() {
    // Because reset has already set depth to zero, this getChildren call refreshes the node first.
    for (ParameterNode device : getChildren()) {
      device.reset();
    }
  }

  @Override
  public final void onChange(ObservableList source, int index, int count) {
    // Removes each device in index..index+count-1 by its id, the same name each DeviceNode gives
    // itself.
    for (int i = index; i < index + count; ++i) {
      Device device = (Device) source.get(i);
      devicesNode.removeChild(String.valueOf(device.id), true);
    }
  }

  private static void addDevice(ControlBase devicesNode, Device device, boolean notify) {
    devicesNode.attach(new DeviceNode(device), notify);
  }

  @Override
  public final void onRemove(Object object, EditableList source, int index, int count) {
    Device device = (Device) object;
  }

  @Override
  public final void onReplace(Object object, Object newValue, EditableList source, int index) {
    Device oldDevice = (Device) object;

    Device device = (Device) newValue;
  }

  @Override
  public final boolean acceptItem(Object item, EditableList source, int index, int count) {
    Device device = (Device) item;
    // A non-null item is one addition; a null item means the source's range index..index+count-1
    // was added.
    if (device != null) {
      addDevice(devicesNode, device, true);
    } else for (int i = index; i < index + count; ++i) {
      device = (Device) source.get(i);
      addDevice(devicesNode, device, true);
    }
    return false;
  }
}
