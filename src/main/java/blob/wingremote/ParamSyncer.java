/*
 * Runs the initial parameter sync on a background thread named "sync". It drains the Device's
 * buffered response frames through a decoder into the router. It then records every registered
 * list id as pending and requests each one. MixerSession removes ids as replies arrive and
 * finishes the sync when none remain.
 */
package blob.wingremote;

import blob.framing2.FrameCodec;
import blob.framing2.FrameDecoder;
import blob.framing2.MessageListener;
import blob.framing2.Message;
import blob.framing2.RequestMessage;
import blob.device4.Device;
import blob.zl.ControlHandle;

import java.util.HashSet;
import java.util.Set;

public final class ParamSyncer extends ControlHandle {

	private final Device session;
	private final ParamRouter router;
	Set<Integer> pendingIds = new HashSet<>();

	public ParamSyncer(final Device context, final ParamRouter router) {
		super(10000);
		session = context;
		this.router = router;
	}

	@Override
	public void stop() {
	}

	@Override
	public void start() {
		// A cancelled handle finishes immediately without starting the thread.
		if (cancelled) {
			finish();
			return;
		}

		new Thread(() -> {
			final Device device = session;
			final MessageListener listener = new MessageListener() {

				@Override
				public void onMessage(final Message message) {
				    router.sendParam(message);
				}

				@Override
				public void onRaw(final byte[] data) {
				}
			};
			// replay the frames buffered before the sync started
			synchronized (device.responses) {
				final FrameDecoder decoder = new FrameDecoder(listener);
				for (final byte[] frame : device.responses) {
					decoder.payloadParser.parse(frame, 0);
				}
				device.responses.clear();
			}

			// Copied from the router's list ids before any request goes out, so early replies find
			// their id in the set.
			pendingIds = new HashSet<>(router.intParams.keySet());

			for (final int paramId : pendingIds) {
				final RequestMessage request;
				(request = new RequestMessage()).id = paramId;
				session.sendRaw(FrameCodec.encodeMessage(request));
			}

			// With no registered lists, no reply will come to finish the sync, so it finishes
			// here.
			if (pendingIds.isEmpty()) {
				finish();
			}
		}, "sync").start();
	}
}
