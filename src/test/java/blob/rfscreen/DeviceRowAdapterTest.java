package blob.rfscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import blob.devices.DeviceChannel;
import blob.model.Device;
import blob.param.ParamFactory;
import blob.range.ParamRange;
import blob.rows.Row;

class DeviceRowAdapterTest {

	@Test
	void anAddressWithAPercentSignIsShownAsEntered() {
		final Device device = new Device();
		device.model.update("ULXD4", null);
		device.name.update("Rack", null);
		device.info.manualAddress = "fe80::1%eth0";
		final DeviceChannel channel = new DeviceChannel(device, 0);
		channel.audioGain = ParamFactory.create(0f, new ParamRange(-24f, 24f, 3f, " dB", 0, "Out-Gain", 0));
		final Row row = new RfDeviceScreen.DeviceRowAdapter().toRow(channel);
		assertEquals("ULXD4 Rack\nfe80::1%eth0", row.cells[0].getValue());
	}
}
