package blob.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel3.DrBoxIdentification;
import blob.protocol.Packet;
import blob.session2.StartupSequence;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class TransportTest {

    @Test
    void versionReplyIsWhatTheConnectionReadsFromTheTransport() {
        final DrBoxIdentification identification = new DrBoxIdentification();
        final Transport transport = new Transport(identification, new StartupSequence());
        final Packet request = identification.createSysexMessages().get(0);
        final Packet reply = new Packet();
        reply.payload = "GLD-80 V1.4 rev 12\0".getBytes(StandardCharsets.US_ASCII);

        transport.device.parseVersion(request, reply);

        assertEquals("GLD-80 V1.4 rev 12", transport.device.version);
    }
}
