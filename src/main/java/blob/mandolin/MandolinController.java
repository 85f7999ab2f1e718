/*
 * Reads the chunks MandolinConnection passes on and turns them into changes to the parameter
 * registry, the show panel and the uploader. Marker-19 chunks carry parameter values, either as
 * live updates for the updater or as full sets written into MandolinRegistry under a path prefix
 * chosen by key space. Marker-24 chunks carry names and marker-7 chunks carry panel commands. A
 * few exact chunk shapes start a show load, and marker-12 replies go to the uploader.
 * applySettings creates the updater and gives the uploader its device context and panel, so it
 * must run before live updates arrive.
 */
package blob.mandolin;

import blob.callback2.Callback;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.wu.Decoder;
import blob.zl.ControlHandle;
import blob.net.AddressEntry;
import blob.lx.ShowPanel;
import blob.mg.ParamUpdater;
import blob.resource.Record;
import blob.zf.Connection;
import blob.util.Strings;

import java.io.UnsupportedEncodingException;

public final class MandolinController extends AbstractController
        implements MandolinConnection.ConnectionListener {
    
    
    private final DeviceUploader            uploader;
    
    /** Applies live parameter updates from the device. */
    private       ParamUpdater              updater;
    
    
    /**
     * The registry is created before the uploader that receives it, and the controller becomes the
     * connection's listener so forwarded chunks reach onPacket.
     */
    public MandolinController(MandolinConnection connection) {
        super(connection);
        engine = new MandolinRegistry();
        connection.controller = this;
        connection.onNodeChanged(this);
        uploader = new DeviceUploader(connection, (MandolinRegistry) engine);
    }
    
    
    @Override
    public final void applySettings(Settings settings) {
        // updater is null until this runs, so getStats returns null before it. The uploader gets
        // its context and panel, and beginQuiet receives the negation of settings.enabled, all
        // before super.applySettings.
        updater = (ParamUpdater) context.createSession();
        uploader.device = context;
        uploader.panel = (ShowPanel) context.monitorState;
        uploader.beginQuiet(!settings.enabled);
        super.applySettings(settings);
    }
    
    
    @Override
    public final Decoder getStats() { return updater; }
    
    @Override
    public final ControlHandle getOutput() { return uploader; }
    
    /**
     * Casts the inherited settings field to MandolinConnection and sends through it.
     */
    @Override
    public final void send(byte[] packet) {
        ((MandolinConnection) settings).send(packet);
    }
    
    
    @Override
    public final void onPacket(Record packet) {
        if (packet.header.marker == 19) {
            // Flag bit 0x08 marks a live update, which goes to the updater without touching the
            // registry.
            if ((packet.header.flags & 0x08) != 0) {
                // Apply as live update.
                updater.applyPacket(packet);
                return;
            }
            
            if (packet.header.isUnset()) {
                // A complete parameter set from the device.
                int keySpaceId = (packet.getTableSize() >> 8) & 0x00ff;
                if (keySpaceId == 0x0000) {
                    uploader.addProgress(((MandolinRegistry) engine)
                            .applyRecord(packet, ""));
                    
                } else if (keySpaceId == 0x0002) {
                    uploader.addProgress(((MandolinRegistry) engine)
                            .applyRecord(packet, "/cfg/"));
                    
                } else if (keySpaceId == 0x0003) {
                    uploader.addProgress(((MandolinRegistry) engine)
                            .applyRecord(packet, "/show/"));
                    
                } else if (keySpaceId == 0x0005) {
                    uploader.addProgress(((MandolinRegistry) engine)
                            .applyRecord(packet, ""));
                    
                } else {
                    return;
                }
            }
            return;
            
        } else if (packet.header.marker == 24) {
            int nameIndex = packet.getMagic();
            // Drops chunks whose length leaves fewer than 8 bytes after the header. The name count
            // is bits 16 to 23 of the table size, and only key space 5 is accepted.
            if (packet.header.length - 8 < 8) return;
            int keySpaceId = (packet.getTableSize() >> 8) & 0x00ff;
            int count = (packet.getTableSize() >> 16) & 0x00ff;
            if (keySpaceId != 5) return;
            byte[] body = packet.body;
            String name;
            int exclusiveEnd = 8;
            try {
                // Names are stored one after another, each ended by a zero byte.
                for (int index = 0; index < count; index++) {
                    // The scan starts after the first 8 body bytes. Each zero byte ends one name,
                    // stored under nameIndex, which starts at the magic and rises by one per name.
                    // For example magic 10, count 3 and "ab\0\0cd\0" give 10 "ab", 11 "" and 12
                    // "cd". If fewer zeros remain than count, the later passes find nothing.
                    for (int offset = exclusiveEnd; offset < body.length; offset++) {
                        if (body[offset] != 0) continue;
                        int length = offset - exclusiveEnd;
                        if (length <= 0) {
                            name = "";
                        } else {
                            name = new String(body, exclusiveEnd, length, "utf-8");
                        }
                        ((MandolinRegistry) engine).setName(nameIndex, name);
                        nameIndex++;
                        exclusiveEnd = offset + 1;
                        break;
                    }
                }
                return;
                
            } catch (UnsupportedEncodingException ex) {
                return;
            }
        
        } else if (packet.header.marker == 7) {
            // The magic is the command and the table size is the panel index. Commands 1, 2, 3 and
            // 5 are the numbers MandolinRegistry's panel commands send.
            int command = packet.getMagic();
            if (command == 1) {
                if (packet.wordCount() < 0) return;
                // Mark the entry as current on the panel.
                int indexOfModel = packet.getTableSize();
                if (uploader.panel != null) {
                    uploader.panel.current.set(Integer.valueOf(indexOfModel), null);
                }
                // Once the entry is marked current, a reload is requested with true.
                uploader.requestReload(true);
                return;
                
            } else if (command == 2) {
                if (packet.wordCount() < 0) return;
                // Add the entry to the panel unless it is already listed.
                int indexOfModel = packet.getTableSize();
                if (uploader.panel != null) {
                    for (ShowPanel.ChannelInfo strip : uploader.panel.entries) {
                        if (strip.index() != indexOfModel) continue;
                        return;
                    }
                    // An entry is appended only when none with this index exists.
                    uploader.panel.entries.add(new ShowPanel.ChannelInfo(indexOfModel));
                }
                return;
                
            } else if (command == 3) {
                if (packet.wordCount() < 0) return;
                // Remove the entry from the panel.
                int indexOfModel = packet.getTableSize();
                if (uploader.panel != null) {
                    for (int i = 0; i < uploader.panel.entries.size(); i++) {
                        if (uploader.panel.entries.get(i).index() != indexOfModel) continue;
                        // Only the first entry with a matching index is removed.
                        uploader.panel.entries.remove(i);
                        return;
                    }
                }
                return;
                
            } else if (command == 5) {
                if (packet.body.length < 12) return;
                // The name is the body from byte 12 on, decoded with the platform default charset
                // and passed through Strings.cleanText; a 16-byte body gives a 4-byte name. Only
                // an entry already listed is renamed.
                String name = Strings.cleanText(new String(packet.body, 12, packet.body.length - 12));
                int index = packet.getTableSize();
                if (uploader.panel != null) {
                    for (ShowPanel.ChannelInfo strip : uploader.panel.entries) {
                        if (strip.index() != index) continue;
                        strip.name.set(name, null);
                        return;
                    }
                }
                return;
                
            } else if (command == 12) {
                // Command 12 is ignored. Other commands, such as 6, fall through to the checks
                // below.
                return;
            }
        }
        
        // A marker-7 command 6 and a marker-6 chunk with magic 3 both start a show load, but only
        // with an 8-byte body and a table size of 1.
        if (packet.header.marker == 7
                && packet.body.length == 8
                && packet.getMagic() == 6
                && packet.getTableSize() == 0x00000001) {
            uploader.startShowLoad();
            return;
        }
        
        if (packet.header.marker == 6
                && packet.body.length == 8
                && packet.getMagic() == 3
                && packet.getTableSize() == 0x00000001) {
            uploader.startShowLoad();
            return;
        }
        
        // Marker-12 chunks with the set flag state go to the uploader as replies.
        if (packet.header.marker == 0x0c && packet.header.isSet()) {
            uploader.handleReply(packet);
        }
    }
    
    @Override
    public final AddressEntry getFilter() {
        return new AddressEntry(((MandolinConnection) settings).transport.getRemoteAddress());
    }
    
    
    
    // NETWORK CALLBACKS =======================================================
    
    @Override
    public final void onConnectionLost(Callback callback) { onError("Connection lost"); }
    
    /**
     * Heartbeat timeouts and onResult report a status change with true, while a lost connection or
     * closed session reports an error.
     */
    @Override
    public final void onHeartbeatTimeout(Callback callback) { onStatusChanged("Connection timeout", true); }
    
    @Override
    public final void onSessionClosed(Connection connection, String reason) { onError("Connection lost"); }
    
    @Override
    public final void onResult(Connection connection) { onStatusChanged("Connection timeout", true); }
}
