package blob.midashd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.eqlabel.PathCodec;
import blob.executors.BackgroundExecutors;
import blob.linking.ConsoleConverters;
import blob.model2.ValueModel;
import blob.net.NetworkUtils;
import blob.platform.DefaultPlatformSupport;

import org.junit.jupiter.api.Test;

import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.ParameterOuterClass.Parameter;

class MeterSessionTest {
	@Test
	void aMuteStatusTheConsoleSendsAsANumberSwitchesTheStripsMuteValue() throws Exception {
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final MeterSession session = new MeterSession(new MidasHdConnection(NetworkUtils.findByName(null)));
		final String key = PathCodec.encodeParams("enPPCIntegerMessage", PathCodec.keyFor(0, 0), "enMuteStatus");
		final ValueModel<Boolean> mute = new ConsoleConverters(session.getEngine()).bind(key, false);
		session.onParameter(Parameter.newBuilder().setKey(key).setValue(ConsoleValue.newBuilder().setInt32(1)).build());
		assertEquals(true, mute.getValue());
		session.onParameter(Parameter.newBuilder().setKey(key).setValue(ConsoleValue.newBuilder().setInt32(0)).build());
		assertEquals(false, mute.getValue());
	}
}
