/*
 * A HostBase set up with an SdQuantumDevice. It supplies DynamicsFactory as the processor factory
 * and SendPorts as the session panel.
 */
package blob.mixerfactory;

import blob.copypaste.ProcessorFactory;
import blob.mixer.device.SdQuantumDevice;
import blob.dynamics2.DynamicsFactory;
import blob.hostbase.HostBase;
import blob.app.LauncherScreen;
import blob.stage.ScreenManager;
import blob.sends.SendPorts;
import blob.mixers.AccessSettingsPanel;

public final class MixerFactory extends HostBase {

	public MixerFactory() {
		super(new SdQuantumDevice());
	}

	@Override
	public final ProcessorFactory createProcessorFactory(final LauncherScreen context) {
		return new DynamicsFactory(context);
	}

	@Override
	public final AccessSettingsPanel createSession(final ScreenManager context) {
		return new SendPorts(context);
	}

}
