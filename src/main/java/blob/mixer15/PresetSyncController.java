/*
 * Routes messages arriving over the mixer connection. Parameter messages (PV, PS, PC) are copied
 * into one reused key/value buffer and handed to the engine. Fader and mute meter blocks are
 * written straight onto channel strips. JSON notices keep the preset list in step with renames,
 * deletions and stores. File and binary replies go to the PresetSyncer. applySettings must run
 * before messages arrive: it gives the syncer its context, preset manager, bank and mixer
 * settings, starts the meter session, and then calls begin. onHeader and reset stop any running
 * meter worker, and onHeader also swaps in the bank that the meter branches use to map channels to
 * strips.
 */
package blob.mixer15;

import blob.aou.MultiBitMessage;
import blob.aou.MeterMessage;
import blob.aou.PsMessage;
import blob.aou.PvMessage;
import blob.aou.PcMessage;
import blob.aou.NamedFile;
import blob.aou.Message;
import blob.aou.JsonMessage;
import blob.aou.FileData;
import blob.aou.BinaryMessage;
import blob.ac.BinaryJsonReader;
import blob.message.KeyValue;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.buffer.ExtendedBuffer;
import blob.util.Strings;
import blob.mixer20.ChannelController;
import blob.net.AddressEntry;
import blob.qp.MixerSettings;
import blob.ql.ChannelModuleSettings;
import blob.qv.PresetEntry;
import blob.qv.PresetManager;
import blob.group.ChannelGroup;
import blob.collections.ObservableList;
import blob.wu.Decoder;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.handler2.HandlerRegistry;
import blob.zl.ControlHandle;
import blob.stream.Listener;

import java.io.File;
import java.io.IOException;

public final class PresetSyncController extends AbstractController<HandlerRegistry, MixerLink> implements Listener {
  private final PresetSyncer syncHandler;
  /**
   * Shared by every PV, PS and PC message instead of being allocated per message, so its key and
   * value are overwritten by the next parameter message.
   */
  private final KeyValue messageBuffer = new KeyValue();
  /**
   * Set by onHeader from the renderer's model; the MS and MB branches look up channel groups in
   * it, so it must be set before meter messages arrive.
   */
  private MixerSettings presetBank;
  /**
   * Meter session created in applySettings; getStats returns it, onFinish feeds it MeterMessages,
   * and its worker is stopped on reset and on a new header.
   */
  private MeterController panel;

  protected PresetSyncController(MixerLink connection) {
    super(connection);
    // The engine has to exist before the syncer is built, because the syncer keeps it as the
    // handler for every value it loads.
    this.engine = new ParameterBridge();
    this.syncHandler = new PresetSyncer(connection, engine);
  }
  @Override
  public final ControlHandle getOutput() {
    return syncHandler;
  }

  @Override
  public final void onHeader(ChannelController<?> renderer) {
    super.onHeader(renderer);
    // Stops the worker of the session from earlier settings; before the first applySettings there
    // is none.
    if (this.panel != null) this.panel.worker.stop();
    presetBank = (MixerSettings)renderer.model;
  }
  @Override
  public final void applySettings(Settings settings) {
    super.applySettings(settings);
    // These fields are filled before begin because handleResponse and loadTree read them; the
    // casts throw ClassCastException if the context holds other types.
    syncHandler.context = context;
    syncHandler.presets = (PresetManager)context.monitorState;
    syncHandler.bank = (MixerSettings)context.model;
    syncHandler.mixer = (ChannelModuleSettings)context.busRouter;
    this.panel = (MeterController)context.createSession();
    this.panel.start();
    this.settings.relayListener = this;
    this.settings.onNodeChanged(this);
    syncHandler.begin();
  }
  @Override
  public final void reset() {
    if (this.panel != null) this.panel.worker.stop();
    super.reset();
  }
  @Override
  public final Decoder getStats() {
    return this.panel;
  }

  @Override
  public final void onStart(Message msg) {
    // Dispatches on the two-letter header code, and each branch casts to the message type that
    // code carries.
    String code = msg.header.code;
    if ("PV".equals(code)) {
      PvMessage pvMsg = (PvMessage)msg;
      this.messageBuffer.key = pvMsg.key;
      this.messageBuffer.value = pvMsg.value;
      this.engine.findModel(this.messageBuffer);
      return;

    }
    if ("PS".equals(code)) {
      PsMessage paramSes = (PsMessage)msg;
      this.messageBuffer.key = paramSes.key;
      this.messageBuffer.value = paramSes.value;
      this.engine.findModel(this.messageBuffer);
      return;

    }
    if ("MS".equals(code)) {
      MeterMessage meterMsg = (MeterMessage)msg;
      // Other MS meter ids fall through the later code checks, none of which match MS, so they are
      // ignored.
      if (meterMsg.meterId.equals("fdrs")) {
        // Each entry maps one channel to a run of length values starting at offset, written to
        // strips from the group's start; for example channel 2, offset 8, length 4 and group start
        // 16 put values[8..11] on strips 16..19, and the loop stops early at the end of either
        // array.
        for (int i = 0; i < meterMsg.entries.size(); i++) {
          MeterMessage.Entry meterInfo = meterMsg.entries.get(i);
          ChannelGroup route = presetBank.findChannelGroup(meterInfo.channel);
          if (route == null) continue;
          // Negative offsets or group starts are skipped so no array is indexed below zero.
          if (meterInfo.offset < 0 || route.start < 0) continue;
          for (int j = 0; j < meterInfo.length && meterInfo.offset + j < meterMsg.values.length && route.start + j < context.strips.length; j++) {
            float val = meterMsg.values[meterInfo.offset + j];
            blob.channel.Channel chn = context.strips[route.start + j];
            chn.controls.fader.setValue(Float.valueOf(val), null);
          }

        }
        return;

      }
    }
    if ("MB".equals(code)) {
      MultiBitMessage meterMsg = (MultiBitMessage)msg;
      if (meterMsg.meterId.equals("mt64")) {
        // Consecutive entries with the same channel are handled once, for the first of the run; a
        // channel that reappears after another channel is handled again.
        int prevTrack = -1;
        for (int i = 0; i < meterMsg.entries.size(); i++) {
          MeterMessage.Entry meterInfo = meterMsg.entries.get(i);
          if (meterInfo.channel != prevTrack) {
            prevTrack = meterInfo.channel;
            ChannelGroup route = presetBank.findChannelGroup(meterInfo.channel);
            if (route == null) continue;
            if (meterInfo.offset < 0 || route.start < 0) continue;
            for (int j = 0; j < meterInfo.length && meterInfo.offset + j < meterMsg.values.length && route.start + j < context.strips.length; j++) {
              float val = meterMsg.values[meterInfo.offset + j];
              blob.channel.Channel chn = context.strips[route.start + j];
              // Mute is turned on only when the value is exactly 0.0 and off otherwise; strips
              // without a mute control are left alone.
              if (chn.controls.mute != null) chn.controls.mute.setValue(Boolean.valueOf((val == 0.0F)), null);
            }

          }
        }
        return;

      }
    }
    if ("PC".equals(code)) {
      PcMessage fpMsg = (PcMessage)msg;
      this.messageBuffer.key = fpMsg.key;
      this.messageBuffer.value = fpMsg.value;
      this.engine.findModel(this.messageBuffer);
      return;

    }
    if ("JM".equals(code)) {
      JsonMessage jsonMsg = (JsonMessage)msg;
      ApplicationContext obj = null;
      ConfigFileWriter reader = new ConfigFileWriter();
      try {
        // If parsing throws, the whole notice is dropped.
        obj = reader.parse(jsonMsg.json);
      } catch (IOException e) {
        return;
      }
      // A missing id gives an empty string, which matches none of the notice types.
      String jmType = obj.getString("id", "");
      if ("RenamedPreset".equals(jmType)) {
        // Without a preset manager there is no list to update, so the notice is ignored.
        if (this.context.monitorState == null) return; PresetManager presets = (PresetManager)this.context.monitorState;
        ApplicationContext map = obj;
        PresetManager pm = presets;
        String file = map.getString("presetFile", "");
        String name = map.getString("presetName", "");
        NamedFile sp = new NamedFile();
        sp.fileName = (new File(file)).getName();
        // An entry matches when the full notified path contains its project file name and its
        // scene file name gives the same Strings.toKey value as the notified name; only the first
        // match takes the new file name and title and is registered again.
        int spKey = Strings.toKey(sp.fileName);
        for (PresetEntry pe : pm.presets) {
          if (file.contains(pe.project.fileName) &&
              Strings.toKey(pe.scene.fileName) == spKey) {
            pe.scene.fileName = sp.fileName;
            pe.scene.title = name;
            pe.register();
            break;
          }
        }
      }
      if ("DeletedPreset".equals(jmType)) {
        if (this.context.monitorState == null) return; PresetManager presets = (PresetManager)this.context.monitorState;
        ApplicationContext map = obj;
        PresetManager pm = presets;
        String type = map.getString("presetType", "");
        // Only scene presets ("scn") are removed; other preset types are ignored.
        if (type.equals("scn")) {
          String file = map.getString("presetFile", "");
          for (int i = 0; i < pm.presets.size(); i++) {
            if (pm.presets.get(i).getPresetPath().equals(file)) {
              // The other entries are renumbered 0, 1, 2… before removal so indexes keep matching
              // list positions; with four entries and index 1 deleted, entries 0, 2 and 3 become
              // 0, 1 and 2.
              int index = i, j = 0;
              for (int k = 0; k < pm.presets.size(); k++) {
                if (k != index) (pm.presets.get(k)).setIndex(j++);
              }
              pm.presets.remove(i);
              break;
            }
          }
        }
      }
      if ("StoredPreset".equals(jmType)) {
        if (this.context.monitorState == null) return; PresetManager presets = (PresetManager)this.context.monitorState;
        ApplicationContext map = obj;
        PresetManager pm = presets;
        String type = map.getString("presetType", "");
        if (type.equals("scn")) {
          String name = map.getString("presetName", "");
          // Dropping the first "presets/" lets the path be compared with the
          // "proj/<project>/<scene>" form built below; "presets/proj/A/s1.scn" becomes
          // "proj/A/s1.scn".
          String file = map.getString("presetFile", "").replaceFirst("presets/", "");
          PresetEntry existing = null;
          for (PresetEntry pe : pm.presets) {
            String entFile = "proj/" + pe.project.fileName + "/" + pe.scene.fileName;
            if (entFile.equals(file)) {
              existing = pe;
              break;
            }
          }
          // A new entry is added only if the scene's parent folder names a known project; it takes
          // the list size as its index and becomes both the selected and the hovered preset.
          if (existing == null) {
            File scnFile = new File(file);
            NamedFile qProj = pm.findProject(scnFile.getParentFile().getName());
            if (qProj != null) {
              NamedFile qScene = new NamedFile();
              qScene.title = name;
              qScene.fileName = scnFile.getName();
              ObservableList<PresetEntry> pl = pm.presets;
              PresetEntry pe = new PresetEntry(pl.size(), qProj, qScene);
              pl.add(pe);
              pm.selectedIndex.update(Integer.valueOf(pe.getIndex()), null);
              pm.hoveredIndex.update(pm.selectedIndex.getValue(), null);
            }
          }
        }
      }
      return;

    }
    if ("FD".equals(code)) {
      FileData fileMsg = (FileData)msg;
      // File replies drive the syncer's state machine, which drops them while it is not active.
      this.syncHandler.handleResponse(fileMsg);

    } else if ("ZB".equals(code)) {
      BinaryMessage zbcMsg = (BinaryMessage)msg;
      ApplicationContext reply = null;
      try {
        BinaryJsonReader parser = new BinaryJsonReader();
        ExtendedBuffer buffer = new ExtendedBuffer(zbcMsg.payload);
        reply = parser.read(buffer);
      } catch (Throwable e) {
        return;
      }
      String rcp = reply.getString("id", "");
      // A partial sync prefixes every key with the part name and a slash, so part "a" with value
      // "b" gives key "a/b"; a full sync uses no prefix.
      if ("SynchronizePart".equals(rcp)) {
        String part = reply.getString("part", "");
        this.syncHandler.loadTree(reply, part + "/");
        return;
      }
      if ("Synchronize".equals(rcp)) {
        this.syncHandler.loadTree(reply, "");

      }
    }  }

  @Override
  public final void onFinish(Message msg) {
    // Relies on applySettings having created the panel before the first meter message finishes.
    if (msg instanceof MeterMessage) this.panel.handleMessage((MeterMessage)msg);
  }
  @Override
  public final void send(byte[] data) {}
  @Override
  public final AddressEntry getFilter() {
    // The filter is built from the remote address of the current settings' socket.
    return new AddressEntry(this.settings.socket.getRemoteAddress());
  }
}
