/*
 * Sends payloads to a MIDI destination through an outgoing SendQueue for which this class is also
 * the handler; send only enqueues. start creates an output port named after the sink, checks that
 * the object at index is of type 3, keeps its endpoint and only then starts the queue. stop halts
 * the queue before the base class stop runs.
 */
package blob.midi;

import blob.device5.MidiDriver;
import blob.device5.TypedDriver;
import blob.support.DriverException;
import blob.log.LogThrottle;
import blob.logging.Logger;
import blob.payload2.Payload;
import blob.net.ByteCounter;
import blob.queue.SendQueue;

/**
 * CoreMIDI destination endpoint driver (MIDI output).
 */
public abstract class DestinationDriver<T extends Payload> extends AbstractMidiPort implements SendQueue.Handler<Payload>, TypedDriver<T> {
    protected MidiEndpoint endpoint;
    protected final SendQueue<Payload> outputBuffer;
    private final LogThrottle logger;

    public DestinationDriver(MidiSystem manager, int endpointIndex, MidiDriver<T> driver) {
        super(manager, endpointIndex, driver);
        this.outputBuffer = new SendQueue<>(this, "MidiOut", 300);
        this.logger = new LogThrottle();
        outputBuffer.mode = 0;
    }

    public final void send(Payload data) {
        // A rejected offer leaves the payload unsent, and the warning is submitted to LogThrottle
        // instead of being logged directly.
        if (!this.outputBuffer.offer(data)) {
            this.logger.submit(() -> Logger.warn("CoreMidiOutputDriver",
                    "Midi output " + sink.displayName + " too slow, overflowing"));
        }
    }

    @Override
    public final ByteCounter getInfo() {
        return meter;
    }

    @Override
    public final void start() throws DriverException {
        port = midi.createOutputPort("Output-" + sink.displayName);
        // stop() runs before throwing, halting the queue and calling the base stop.
        if (port == null) {
            stop();
            throw new DriverException("Could not create output port");
        }

        MidiTypedObject obj = midi.midiFindObjectById(index);
        if (obj.getType() != 3) {
            throw new DriverException("Object is not a destination");
        }

        endpoint = obj.asEndpoint();
        outputBuffer.start();
    }

    @Override
    public final void stop() {
        outputBuffer.stop();
        super.stop();
    }
}
