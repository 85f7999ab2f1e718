package blob.mididriver;

import blob.device5.DriverWrapper;
import blob.device5.PacketDriver;
import blob.device5.TypedDriver;
import blob.midi3.ElementSource;
import blob.midi3.MidiDeviceManager;
import blob.net.ByteCounter;
import blob.parser2.BpmCalculator;
import blob.parser2.MidiParser;
import blob.payload2.ByteData;
import blob.support.DriverException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;

/**
 * The desktop backend: it reaches the ports through the JDK's javax.sound.midi.
 */
public final class JavaMidiDriver extends MidiDriver {
    @Override
    public ElementSource createSource(MidiDeviceManager manager) {
        return new PortSource();
    }

    /**
     * A device that is both an input and an output stays open while either side uses it.
     */
    static void closeUnused(MidiDevice device) {
        if (device.getTransmitters().isEmpty() && device.getReceivers().isEmpty()) {
            device.close();
        }
    }

    /**
     * Lists the system's MIDI devices as inputs (those with transmitters) and outputs (those with
     * receivers); the JDK's own synthesizer and sequencer are left out.
     */
    static final class PortSource implements ElementSource {
        private final List<DriverWrapper> inputs = new ArrayList<>();
        private final List<blob.device5.MidiDriver<?>> outputs = new ArrayList<>();

        @Override
        public void start() {
            for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
                MidiDevice device;
                try {
                    device = MidiSystem.getMidiDevice(info);
                } catch (MidiUnavailableException e) {
                    continue;
                }
                if (device instanceof Sequencer || device instanceof Synthesizer) {
                    continue;
                }
                String id = info.getName() + "_" + info.getVendor();
                if (device.getMaxTransmitters() != 0) {
                    DriverWrapper holder = new DriverWrapper();
                    holder.displayName = info.getName();
                    holder.label = info.getDescription();
                    holder.deviceId = id;
                    holder.setDriver(new Input(device, holder));
                    inputs.add(holder);
                }
                if (device.getMaxReceivers() != 0) {
                    PacketDriver holder = new PacketDriver();
                    holder.displayName = info.getName();
                    holder.label = info.getDescription();
                    holder.deviceId = id;
                    holder.setDriver(new Output(device));
                    outputs.add(holder);
                }
            }
        }

        @Override
        public void stop() {
            for (DriverWrapper input : inputs) {
                input.disconnect();
            }
            inputs.clear();
            for (blob.device5.MidiDriver<?> output : outputs) {
                output.disconnect();
            }
            outputs.clear();
        }

        @Override
        public Collection<DriverWrapper> getControls() {
            return new ArrayList<>(inputs);
        }

        @Override
        public Collection<blob.device5.MidiDriver<?>> getElements() {
            return new ArrayList<>(outputs);
        }
    }

    /**
     * Reads one device's transmitter and hands the bytes to the parser, as the CoreMIDI input does.
     */
    static final class Input implements blob.device5.Driver, Receiver {
        private final MidiDevice device;
        private final MidiParser parser;
        private final BpmCalculator clock;
        private final ByteCounter meter = new ByteCounter();
        private Transmitter transmitter;

        Input(MidiDevice device, DriverWrapper holder) {
            this.device = device;
            this.clock = new BpmCalculator(holder);
            this.parser = new MidiParser(holder, clock);
        }

        @Override
        public ByteCounter getInfo() {
            return meter;
        }

        /**
         * Opens the device and takes its transmitter; an input started again gives up the one it had.
         */
        @Override
        public void start() throws DriverException {
            stop();
            try {
                device.open();
                transmitter = device.getTransmitter();
            } catch (MidiUnavailableException e) {
                closeUnused(device);
                throw new DriverException("Could not open input: " + e.getMessage());
            }
            transmitter.setReceiver(this);
        }

        @Override
        public void stop() {
            if (transmitter != null) {
                transmitter.close();
                transmitter = null;
            }
            closeUnused(device);
        }

        @Override
        public void send(MidiMessage message, long timeStamp) {
            byte[] data = message.getMessage();
            int length = message.getLength();
            if (length == 0) {
                return;
            }
            if (length < 3) {
                clock.onMessage(data);
                return;
            }
            meter.add(length);
            parser.feed(data, length);
        }

        @Override
        public void close() {
        }
    }

    /**
     * Sends to one device's receiver: short messages as they are, byte blocks starting with 0xF0
     * as system exclusive.
     */
    static final class Output implements TypedDriver<ByteData> {
        private final MidiDevice device;
        private final ByteCounter meter = new ByteCounter();
        private Receiver receiver;

        Output(MidiDevice device) {
            this.device = device;
        }

        @Override
        public ByteCounter getInfo() {
            return meter;
        }

        @Override
        public void start() throws DriverException {
            try {
                device.open();
                receiver = device.getReceiver();
            } catch (MidiUnavailableException e) {
                closeUnused(device);
                throw new DriverException("Could not open output: " + e.getMessage());
            }
        }

        @Override
        public void stop() {
            if (receiver != null) {
                receiver.close();
                receiver = null;
            }
            closeUnused(device);
        }

        @Override
        public void sendMessage(ByteData message) {
            byte[] bytes = message.bytes;
            meter.add(bytes.length);
            byte[] trimmed = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
            send(trimmed);
        }

        @Override
        public void sendBytes(byte[] midiData) {
            meter.add(midiData.length);
            send(midiData);
        }

        private void send(byte[] bytes) {
            Receiver target = receiver;
            if (target == null || bytes.length == 0) {
                return;
            }
            try {
                MidiMessage message;
                if (bytes[0] == (byte) 0xF0) {
                    message = new SysexMessage(bytes, bytes.length);
                } else if (bytes.length == 1) {
                    message = new ShortMessage(bytes[0] & 0xFF);
                } else {
                    message = new ShortMessage(bytes[0] & 0xFF, bytes[1] & 0xFF, bytes.length > 2 ? bytes[2] & 0xFF : 0);
                }
                target.send(message, -1);
            } catch (InvalidMidiDataException e) {
                e.printStackTrace();
            }
        }
    }
}
