package blob.subscription2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.codec.Base64Codec;
import blob.config.ApplicationContext;
import blob.sync.DataSink;

import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeterSubscriptionHandlerTest {
	/** The SQ, whose offline session has an analyzer. */
	private static final int CONSOLE = 5;

	@TempDir
	Path home;

	@Test
	void binaryMetersAreFixedPointWithFactor100() throws Throwable {
		ProgramWindow.run(home, CONSOLE, program -> {
			final float[] frame = new float[program.controller.rtaSource.spectrum.getValue().length];
			frame[0] = -12.34f;
			program.controller.rtaSource.spectrum.update(frame, null);

			final List<ApplicationContext> sent = new ArrayList<>();
			final MeterSubscriptionHandler handler = new MeterSubscriptionHandler(new DataSink() {
				public void publish(ApplicationContext message) {
					sent.add(message);
				}

				public void publish(String identity, String tag, Object value) {
				}
			});
			handler.session = program.controller;
			final MeterSubscription subscription = new MeterSubscription();
			subscription.path = "/console/metering2/1";
			subscription.binary = true;
			final MeterItem analyzer = new MeterItem();
			analyzer.type = 10;
			subscription.items.add(analyzer);
			handler.meterSubscriptions.add(subscription);
			handler.buffer.onTick.run();

			final String data = sent.get(0).getChild("body").getString("b", null);
			assertEquals(-1234, ByteBuffer.wrap(Base64Codec.decode(data, 3)).getShort());
		});
	}
}
