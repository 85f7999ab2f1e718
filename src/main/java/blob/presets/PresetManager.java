/*
 * Library manager for presets that fills its entry list in one of two ways. Offline, it lists the
 * presets of the console's preset source. Online, it submits a loader that parses each incoming
 * packet into a snapshot, caches the snapshot's bytes and adds an entry. Recall either updates the
 * offline block's handler with the entry id or loads the cached bytes and sends them through the
 * channel's status-message manager. Saving, overwriting and deleting do nothing, and capacity is
 * zero.
 */
package blob.presets;

import blob.annotation.Component;
import blob.buffer.ByteReader;
import blob.cache.PresetCache;
import blob.collections.ObservableList;
import blob.console.Console;
import blob.core.ResponseHandler;
import blob.message.KeyValue;
import blob.files.LibraryFileManager;
import blob.channel3.ChannelFactory;
import blob.library.LibraryItem;
import blob.library.LibraryManager;
import blob.messages.StatusMessages;
import blob.mixer.MixerConsole;
import blob.offline.PresetInfo;
import blob.offline.PresetSlot;
import blob.offline.PresetSource;
import blob.mixer6.Snapshot;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

@Component(name = "presets")
public class PresetManager implements LibraryManager
{
    /**
     * Each new entry gets the list size at insertion as its first constructor argument, so the
     * first entry gets 0 and the next 1.
     */
    final ObservableList<LibraryItem> entries = new ObservableList<>();
    private final ChannelFactory<?> host;
    private final PresetSource<? extends PresetSlot> presets;
    private final Console settings;


    final PresetCache cache;

    private static final String TAG = "PresetManager";

    public PresetManager(ChannelFactory host, MixerConsole settings, PresetCache cache) {
        this.host=host;
        this.cache=cache;
        this.settings=settings;
        this.presets=settings.presets;
        if(settings.isOffline()) {
            for (PresetInfo entry : presets.getPresets()) {
                // Offline entries use the preset's bus as the second argument and 0 for both index
                // and group.
                entries.add(new PresetEntry(entries.size(), entry.bus, entry.getName(), 0, 0));
            }
            // The early return means no loader is submitted when offline.
            return;
        }

        LibraryFileManager r= host.getLibraryFileManager();
        PresetLoader loader=new PresetLoader(r.getString(259), this);
        settings.getRegistry().submit(loader, 1);
    }

    private void addEntry(Snapshot snapshot){
        // The snapshot's channel, bus and size become the entry's second argument, index and
        // group. A parsed type word of 1281 therefore becomes index 1281.
        PresetEntry entry =new PresetEntry(entries.size(), snapshot.channel, snapshot.name, snapshot.bus, snapshot.size);
        try {
            cache.store(snapshot, entry);
        } catch (IOException e) {
            // the entry is listed even when caching its data fails
        }
        entries.add(entry);
    }

    @Override
    public final ObservableList<LibraryItem> getRecent() {
        // A new empty list is returned on every call, so nothing added to it is kept.
        return new ObservableList<>();
    }

    @Override
    public final Iterable<? extends LibraryItem> getItems(int bus) {
        // The bus argument is ignored; every call returns the same live list.
        return entries;
    }

    @Override
    public final void save(int bus, int i, String query) {}

    @Override
    public final void overwrite(LibraryItem entry, int channel) {}

    @Override
    public final void delete(LibraryItem entry) {}

    @Override
    public final int getCapacity() {
        return 0;
    }

    @Override
    public final void recallById(int channel, int idx) {
        // A linear scan recalls only the first entry whose id matches; an unknown id does nothing.
        for(LibraryItem entry:entries){
            if(entry.getId()==idx){
                recall(entry,channel);
                break;
            }
        }
    }

    @Override
    public final void recall(LibraryItem entry, int channel) {
        if(settings.isOffline()){
            // Offline recall needs channel to be a valid index into blocks.
            presets.blocks[channel].handler.update(Integer.valueOf(entry.getId()), null);
        } else {
            // Online recall casts to PresetEntry, so any other LibraryItem throws
            // ClassCastException. If loading from the cache fails, the trace is printed and
            // nothing is sent.
            PresetEntry selected=(PresetEntry)entry;
            byte[] data;
            try {
               data = cache.load(selected);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            StatusMessages fx= (StatusMessages) host.createFxManager(channel);
            fx.sendMessage(selected, data, settings.getRegistry());
        }
    }


    static final class PresetLoader extends ResponseHandler {
        private final PresetManager manager;

        private PresetLoader(String path, PresetManager manager) {
            super(path);
            this.manager = manager;
        }

        @Override
        public final void handle(KeyValue keyValue){
            byte[] packet = (byte[]) keyValue.value;
            // 20-byte ASCII name, then a type word that decides the remaining layout
            Snapshot snapshot = new Snapshot();
            ByteReader reader = new ByteReader(packet);
            snapshot.name = reader.readString(20, StandardCharsets.US_ASCII);
            snapshot.bus = reader.readWord();
            // For type 1281, 2 bytes are skipped and a size word is read. If that word is also
            // 1281, the channel is read as a word, otherwise as a single byte. Every byte after
            // that becomes data.
            if (snapshot.bus == 1281) {
                reader.skip(2);
                snapshot.size = reader.readWord();
                if (snapshot.size == 1281) {
                    snapshot.channel = reader.readWord();
                } else {
                    snapshot.channel = reader.readByte();
                }
                snapshot.data = reader.readBytes(reader.getBuffer().length - reader.getPosition());
            } else if (snapshot.bus == 258) {
                reader.skip(34);
                snapshot.data = reader.readBytes(reader.getBuffer().length - reader.getPosition());
            }
            // Only type 1281 snapshots become entries. Type 258 and any other type are parsed as
            // far as their branch goes and then dropped.
            if(snapshot.bus==1281){
                manager.addEntry(snapshot);
            }
        }
    }
}
