/*
 * Drives the first download of mixer state as a state machine advanced by FileData replies. State
 * 0 waits for the extension index, state 1 applies the console tree held by the connection, state
 * 2 waits for the project list, and state 3 collects one scene list per project. start clears
 * pending requests and sends the first request from a new thread. Each reply to handleResponse
 * moves the machine on, and states 2 and 3 reset the timeout. Values go to the HandlerRegistry
 * through loadTree, projects and scenes go into the PresetManager, and the run ends through
 * finish, or through fail when timeout names the state that stalled.
 */
package blob.mixer15;

import blob.aou.NamedFile;
import blob.aou.MessageHeader;
import blob.aou.FileRequest;
import blob.aou.FileData;
import blob.aou.BinaryMessage;
import blob.ac.BinaryJsonReader;
import blob.message.KeyValue;
import blob.util.ArrayUtil;
import blob.config.ApplicationContext;
import blob.api.ApiException;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.buffer.ExtendedBuffer;
import blob.choice.ChoiceType;
import blob.mixer20.ChannelController;
import blob.qp.ModelEntry;
import blob.qp.MixerSettings;
import blob.ql.ChannelModuleSettings;
import blob.qv.PresetEntry;
import blob.qv.PresetManager;
import blob.handler2.HandlerRegistry;
import blob.zl.ControlHandle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PresetSyncer extends ControlHandle {
  private final MixerLink connection;
  private final HandlerRegistry listener;
  private final KeyValue buffer = new KeyValue();
  /**
   * Maps each scene-list request id to its project; filled in state 2 and drained as replies
   * arrive in state 3.
   */
  private final Map<Integer, NamedFile> pendingPresets = new HashMap<>();
  /**
   * Count of scene-list replies received and requests sent; they drive the progress value and
   * detect the last reply.
   */
  private int loadedScenes = 0;
  private int totalScenes = 0;
  private int state = 0;

  /**
   * Package-private so the controller's applySettings can set them before begin; they are null
   * until then.
   */
  ChannelController<?> context;
  PresetManager presets;
  MixerSettings bank;
  ChannelModuleSettings mixer;

  public PresetSyncer(MixerLink connection, HandlerRegistry listener) {
    super(10000);
    this.connection = connection;
    this.listener = listener;
  }

  @Override
  public final void start() {
    pendingPresets.clear();
    (new Thread(this::requestExtensionIndex, "sync")).start();
  }
  @Override
  public final void stop() {}

  private void requestExtensionIndex() {
    // Counters are reset here so a restarted run begins from state 0 with no progress.
    this.state = 0;
    this.loadedScenes = 0;
    this.totalScenes = 0;
    FileRequest request = new FileRequest(new MessageHeader());
    // Id 0 marks the index request; state 0 parses only a reply carrying id 0.
    request.requestId = 0;
    request.path = "ZRtrextensions/extensions.index";
    this.connection.sendMessage(request);
  }

  public final void handleResponse(FileData msg) {
    // Replies that arrive while the syncer is not active are dropped.
    if (!isActive()) return;
    if (this.state == 0) {
      // Replies with another id skip parsing but still move the machine to state 1 below.
      if (msg.id == 0) {
        BinaryMessage zbcMsg = new BinaryMessage(new MessageHeader());
        zbcMsg.read(msg.data, (int)msg.length);
        try {
          BinaryJsonReader parser = new BinaryJsonReader();
          ExtendedBuffer input = new ExtendedBuffer(zbcMsg.payload);
          Object reply;
          // 123 ('{') starts an object, 91 ('[') an array
          byte marker = input.readByte();
          if (marker == 123) {
            ApplicationContext object = new ApplicationContext();
            parser.readObject(object, input);
            reply = object;
          } else {
            // Any other leading byte throws ApiException, which is caught below, so the model list
            // is left unchanged while the run still moves on.
            if (marker != 91) throw new ApiException();
            ConfigList array = new ConfigList();
            parser.readArray(array, input);
            reply = array;
          }
          // Object replies are not used; from a list, the ids of every product whose status is
          // "activated" are gathered from each element's "products" array.
          if (reply instanceof ConfigList) {
            ConfigList jsonList = (ConfigList)reply;
            List<String> products = new ArrayList<>();
            for (Object itProd : jsonList.items) {
              if (itProd instanceof ApplicationContext) {
                ConfigList pl = ((ApplicationContext)itProd).getArray("products");
                if (pl != null) {
                  for (Object itInfo : pl.items) {
                    if (itInfo instanceof ApplicationContext) {
                      ApplicationContext prodObj = (ApplicationContext)itInfo;
                      String prodId = prodObj.getString("id", "");
                      String status = prodObj.getString("status", "");
                      if (status.equals("activated")) products.add(prodId);
                    }
                  }
                }
              }
            }
            // The bank's models are rebuilt from the fixed model table, keeping only entries whose
            // productId was gathered above; with no activated products the list stays empty.
            this.bank.models.clear();
            for (ModelEntry p : ArrayUtil.concat(ArrayUtil.concat(new ModelEntry[0], new ModelEntry[] { new ModelEntry("presonus.fatcomp.britcomp", 3, "Brit", "FEF33155-7A9E-4F4E-B209-CFE86DDAFC8E"), new ModelEntry("presonus.fatcomp.classiccomp", 4, "Classic", "C38F9E1A-0127-4BB8-9377-40C545A50328"), new ModelEntry("presonus.fatcomp.comp160", 5, "160", "F0BD22BB-5FE8-4279-8B05-D089B4D7B0BB"), new ModelEntry("presonus.fatcomp.everest100", 6, "Everest C100A", "23F9C088-08BE-4259-9DCE-38720AE5DE73"), new ModelEntry("presonus.fatcomp.fc670", 7, "FC-670", "85DD5632-A536-49FF-894A-9329FC1124E4"), new ModelEntry("presonus.fatcomp.rc500", 9, "RC-500", "6A372968-AFA7-4A3F-805D-A09A4AE15777"), new ModelEntry("presonus.fatcomp.thetubep1b", 8, "Tube CB", "C3C32BBC-42E2-41A7-99B5-EA1D62F897B5"), new ModelEntry("presonus.fatcomp.vt1", 10, "VT1", "AF35E448-40EC-4C5A-A05C-B40A5AC0A42F") }), new ModelEntry[] { new ModelEntry("presonus.fateq.alpine550", 3, "Alpine EQ-550", "CBDD0DD3-C5EF-495A-B4C7-92EC5E8FE146"), new ModelEntry("presonus.fateq.baxandall", 4, "Baxandall", "B4D3497E-4B1C-4CFA-B859-A918C17CDA03"), new ModelEntry("presonus.fateq.rc500", 8, "RC-500", "63ADDF9B-0EC7-430A-AEBE-62B4CB5FBBD6"), new ModelEntry("presonus.fateq.solar69", 5, "Solar 69", "03819C3F-DC16-4B7B-B521-14B4042192F2"), new ModelEntry("presonus.fateq.thetube", 6, "Tube EQ", "09B38119-3945-40D1-BA33-2FA19620DAB0"), new ModelEntry("presonus.fateq.vintage3", 7, "Vintage 3-Band", "4635DE88-C3D2-4645-BC4D-8DFD116D6914"), new ModelEntry("presonus.fateq.vt1", 9, "VT1", "A0FAF452-D664-4BA2-90FC-6BD4AC469B29") })) {
                if (products.contains(p.productId)) this.bank.models.add(p);
            } 
            ((ChoiceType)this.mixer.lookup("peqModel")).setOptions(this.mixer.peqModel().getOptions());
            ((ChoiceType)this.mixer.lookup("compModel")).setOptions(this.mixer.compModel().getOptions());
          } 
        } catch (ApiException ApiException) {}
      } 
      this.state = 1;
      // The console tree is taken and cleared so it is applied only once.
      ApplicationContext obj = this.connection.console;
      this.connection.console = null;
      // With no console tree nothing further is sent, so the run stays in state 1 until the
      // timeout reports "parsing state".
      if (obj != null) {
        loadTree(obj, "");
        // Without a preset manager the run ends after the console values; otherwise the project
        // list is requested.
        if (this.context.monitorState == null) {
          finish();
        } else {
          this.state = 2;
          this.loadedScenes = 0;
          this.totalScenes = 0;
          FileRequest request = new FileRequest(new MessageHeader());
          request.requestId = 0;
          request.path = "Listpresets/proj";
          this.connection.sendMessage(request);
        } 
      } 
    } else if (this.state == 2) {
      // Both lists are cleared before refilling, so a repeated run does not duplicate entries.
      this.presets.presets.clear();
      this.presets.projects.clear();
      List<NamedFile> projects = parsePresetList(msg);
      this.state = 3;
      this.presets.projects.addAll(projects);
      List<FileRequest> requests = new ArrayList<>();
      // i counts sent requests, and j numbers them from 1 so they never clash with the index
      // request's id 0.
      int i = 0, j = 1;
      for (NamedFile qProj : projects) {
        // Placeholder locations hold no project and get no request.
        if (!"* Empty Location *".equals(qProj.title)) {
          FileRequest er = new FileRequest(new MessageHeader());
          er.requestId = j++;
          er.path = "Listpresets/proj/" + qProj.fileName;
          this.pendingPresets.put(Integer.valueOf(er.requestId), qProj);
          requests.add(er);
          i++;
        } 
      } 
      // When no real project exists there are no replies to wait for, so the run ends here.
      if (i == 0) {
        finish();
      } else {
        resetTimeout();
        // totalScenes is set before sending because each reply compares against it.
        this.totalScenes = i;
        for (FileRequest er : requests) this.connection.sendMessage(er); 
      } 
    } else if (this.state == 3) {
      this.loadedScenes++;
      resetTimeout();
      if (this.state == 0) {
        reportProgress(10);
      } else {
        if (this.state == 2) reportProgress(20); 
        // Scene replies map onto progress 30 to 100; after 3 of 7 replies, 3 × 70 / 7 = 30, giving
        // 60.
        reportProgress(Math.round(this.loadedScenes * 70.0F / this.totalScenes) + 30);
      } 
      List<NamedFile> scns = parsePresetList(msg);
      // The reply id selects the project; an unknown or repeated id adds no scenes but still
      // counts toward the total.
      NamedFile qProj = this.pendingPresets.remove(Integer.valueOf(msg.id));
      if (qProj != null) {
        PresetManager pm = this.presets;
        List<NamedFile> scenes = scns;
        NamedFile qProj0 = qProj;
        for (NamedFile qScn : scenes) {
          // Placeholders and titles ending in ".cnfg" are skipped, and an entry with a null title
          // is kept.
          if (!"* Empty Location *".equals(qScn.title) && (qScn.title == null || !qScn.title.endsWith(".cnfg"))) {
            // Each entry takes the current list size as its index, so indexes follow list order
            // across all projects.
            PresetEntry entry = new PresetEntry(pm.presets.size(), qProj0, qScn);
            pm.presets.add(entry);
          } 
        } 
      } 
      // After the last expected reply the manager is told that the scenes changed, and the run
      // ends.
      if (this.loadedScenes == this.totalScenes) {
        this.presets.onSceneChanged((Object) null);
        finish();
      } 
    } 
  }

  final void loadTree(ApplicationContext root, String path) {
    // Each "values" member maps a name to a list whose first item is the value; the key sent to
    // the listener is the path plus that name, through the shared buffer.
    ApplicationContext values = root.getObject("values");
    if (values != null) for (Map.Entry entry : values) {
        this.buffer.key = path + (String)entry.getKey();
        this.buffer.value = ((ConfigList)entry.getValue()).items.get(0);
        this.listener.findModel(this.buffer);
      }  
    ApplicationContext children = root.getObject("children");
    if (children != null) for (Map.Entry entry : children) {
        // Children recurse with the name and a slash appended, so under prefix "a/" a child "b"
        // holding value "c" gives key "a/b/c".
        String newPath = path + (String)entry.getKey() + "/";
        loadTree(((ConfigList)entry.getValue()).getContext(0), newPath);
      }  
  }

  private static List<NamedFile> parsePresetList(FileData msg) {
    List<NamedFile> ret = new ArrayList<>();
    ApplicationContext obj = null;
    ConfigFileWriter reader = new ConfigFileWriter();
    try {
      // Reads exactly msg.length bytes as UTF-8 text; a parse failure returns an empty list.
      obj = reader.parse(msg.data.readFixedString((int)msg.length, StandardCharsets.UTF_8));
    } catch (IOException e) {
      return ret;
    } 
    ApplicationContext pr = obj;
    ApplicationContext[] fs;
    // A missing "files" array gives an empty default, so the result is empty.
    int k = (fs = pr.getObjectArray("files", new ApplicationContext[0])).length;
    for (int j = 0; j < k; j++) {
      ApplicationContext f = fs[j];
      NamedFile scene = new NamedFile();
      // Name and title may be null when absent, which the title checks in state 3 allow for.
      scene.fileName = f.getString("name", (String) null);
      scene.title = f.getString("title", (String) null);
      ret.add(scene);
    } 
    return ret;
  }

  @Override
  public final void timeout() {
    // The message names the state that stalled; in state 3 it adds the reply count, for example
    // "scenes 2/5".
    String sm = "";
    switch (this.state) {
      case 0:
        sm = sm + "extensions";
        break;
      case 1:
        sm = sm + "parsing state";
        break;
      case 2:
        sm = sm + "projects";
        break;
      case 3:
        sm = sm + "scenes " + this.loadedScenes + "/" + this.totalScenes;
        break;
    } 
    fail("Timeout while waiting for " + sm);
  }
}
