package blob.nodes;

import blob.config.ApplicationContext;
import blob.controls.ControlNode;
import blob.editor.MixerEditor;
import blob.geometry.PointF;
import blob.geometry.PointI;
import blob.group.NodeGroup;
import blob.lookup.FoundItem;
import blob.mix.ServiceContext;
import blob.options.Option;
import blob.pathkey.Location;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An element of a layout: its type, its place and size on the layout grid, its controls and its
 * settings. Subclasses build the widget that shows it.
 */
public abstract class BaseNode implements FoundItem {
    public final Location info;
    private static int lastId;
    public int nodeId = ++lastId;
    public final List<ControlNode> controls = new ArrayList<>();
    private final List<NodeGroup> groups = Collections.singletonList(new NodeGroup(controls));
    /**
     * Label pattern; "[label]" and "[value]" are replaced by the main control's label and value.
     */
    public String title = "[label]";
    public int sizeMode = 1;
    public int orientationMode = 0;
    public int layer;
    public boolean locked;
    public float scrollOffset;
    public int span = 1;
    public ServiceContext serviceContext;
    /**
     * The value range shown, as fractions of the full range.
     */
    public float colorStart = 0f;
    public float colorEnd = 1f;

    public final PointF position = new PointF(0, 0);
    public final PointF size = new PointF(0, 0);
    public final PointF gridPosition = new PointF(0, 0);
    public final PointF gridSize = new PointF(0, 0);
    public final PointF flippedGridPosition = new PointF(0, 0);
    public final PointF flippedGridSize = new PointF(0, 0);
    public final PointI startCell = new PointI(0, 0);
    public final PointI endCell = new PointI(0, 0);
    public final PointI flippedStartCell = new PointI(0, 0);
    public final PointI flippedEndCell = new PointI(0, 0);
    public final PointF portraitPosition = new PointF(0, 0);
    public final PointF portraitSize = new PointF(0, 0);
    public final PointF landscapePosition = new PointF(0, 0);
    public final PointF landscapeSize = new PointF(0, 0);

    public BaseNode(Location type) {
        this.info = type;
    }

    /**
     * The node's controls, as one group.
     */
    @Override
    public List<NodeGroup> getGroups() {
        return groups;
    }

    public void attach(ServiceContext context) {
        this.serviceContext = context;
    }

    /**
     * The sizes the node may take, as cell extents; the first is for portrait, the last for
     * landscape.
     */
    public abstract PointF[] getSizes();

    public PointF getMinSize() {
        PointF min = new PointF(getSizes()[0]);
        for (PointF s : getSizes()) {
            min.x = Math.min(min.x, s.x);
            min.y = Math.min(min.y, s.y);
        }
        return min;
    }

    public PointF getMaxSize() {
        return new PointF(Float.MAX_VALUE, Float.MAX_VALUE);
    }

    public int getColumns() {
        return 0;
    }

    public int getKind() {
        return 0;
    }

    /**
     * The corner points of each default size, placed at the origin.
     */
    public PointF[] getAnchors() {
        PointF[] sizes = getSizes();
        PointF[] anchors = new PointF[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            anchors[i] = new PointF(sizes[i]);
        }
        return anchors;
    }

    public PointF getMinCorner() {
        return getMinSize();
    }

    public PointF getMaxCorner() {
        return getMaxSize();
    }

    /**
     * Moves the position by the offset, then scales position and size.
     */
    public void transform(float xoffs, float yoffs, float width, float height) {
        position.set((position.x + xoffs) * width, (position.y + yoffs) * height);
        size.set(size.x * width, size.y * height);
    }

    public void updateLayout() {
    }

    /**
     * Run before the node's widget is built.
     */
    public void prepare() {
    }

    /**
     * Runs the actions of the main control in the given editor.
     */
    public void trigger(ApplicationContext config, MixerEditor editor) {
        if (!controls.isEmpty()) {
            controls.get(0).actions.perform(config, editor);
        }
    }

    public List<ControlNode> getControls() {
        return controls;
    }

    /**
     * The control with the given id, or null.
     */
    public ControlNode getAction(String id) {
        for (ControlNode c : controls) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /**
     * The active action of the first control, or null.
     */
    public blob.core.BaseAction getPrimaryAction() {
        return controls.isEmpty() ? null : controls.get(0).actions.getActive();
    }

    public boolean acceptsDrop(List<Widget> candidates, float x, float y, float maxWidth, float maxHeight) {
        return false;
    }

    public String getName() {
        return info.path;
    }

    public void setLabel(String title) {
        this.title = title;
    }

    /**
     * The label pattern filled from the first control.
     */
    public String getTitle() {
        return controls.isEmpty() ? title : controls.get(0).format(title);
    }

    /**
     * The id under which the layouts find this node, as LayoutEvent.findNode matches it.
     */
    public String getUiUuid() {
        return String.valueOf(nodeId);
    }

    @Override
    public String getId() {
        return getUiUuid();
    }

    /**
     * A fresh id, so a copy of a node is told apart from its original.
     */
    public void renewId() {
        nodeId = ++lastId;
    }

    public void load(ApplicationContext config) {
        nodeId = config.getInt("id", nodeId);
        lastId = Math.max(lastId, nodeId);
        title = config.getString("label", title);
        sizeMode = config.getInt("sizeMode", sizeMode);
        orientationMode = config.getInt("orientationMode", orientationMode);
        layer = config.getInt("layer", layer);
        locked = config.getBoolean("locked", locked);
        colorStart = config.getFloat("minValue", colorStart);
        colorEnd = config.getFloat("maxValue", colorEnd);
        readPoint(config, "pos", position);
        readPoint(config, "size", size);
        readPoint(config, "gridPos", gridPosition);
        readPoint(config, "gridSize", gridSize);
        readPoint(config, "fGridPos", flippedGridPosition);
        readPoint(config, "fGridSize", flippedGridSize);
        readPoint(config, "pPos", portraitPosition);
        readPoint(config, "pSize", portraitSize);
        readPoint(config, "lPos", landscapePosition);
        readPoint(config, "lSize", landscapeSize);
        readCell(config, "start", startCell);
        readCell(config, "end", endCell);
        readCell(config, "fStart", flippedStartCell);
        readCell(config, "fEnd", flippedEndCell);
    }

    /**
     * The node's config; its type is kept in the "ui" child.
     */
    public ApplicationContext writeConfig() {
        ApplicationContext config = new ApplicationContext();
        ApplicationContext ui = new ApplicationContext();
        ui.putString("type", info.host);
        config.put("ui", ui);
        config.putInt("id", nodeId);
        config.putString("label", title);
        config.putInt("sizeMode", sizeMode);
        config.putInt("orientationMode", orientationMode);
        config.putInt("layer", layer);
        config.putBoolean("locked", locked);
        config.put("minValue", colorStart);
        config.put("maxValue", colorEnd);
        writePoint(config, "pos", position);
        writePoint(config, "size", size);
        writePoint(config, "gridPos", gridPosition);
        writePoint(config, "gridSize", gridSize);
        writePoint(config, "fGridPos", flippedGridPosition);
        writePoint(config, "fGridSize", flippedGridSize);
        writePoint(config, "pPos", portraitPosition);
        writePoint(config, "pSize", portraitSize);
        writePoint(config, "lPos", landscapePosition);
        writePoint(config, "lSize", landscapeSize);
        writeCell(config, "start", startCell);
        writeCell(config, "end", endCell);
        writeCell(config, "fStart", flippedStartCell);
        writeCell(config, "fEnd", flippedEndCell);
        return config;
    }

    /**
     * Loads the node from a stored config; the editor is the one the node's actions run in.
     */
    public void loadConfig(ApplicationContext config, MixerEditor editor) {
        load(config);
    }

    /**
     * Takes the config again after its settings were edited.
     */
    public void applyConfig(ApplicationContext config) {
        load(config);
    }

    public final ApplicationContext getConfig() {
        return writeConfig();
    }

    public ConfigGroup buildConfigs(ApplicationContext config) {
        return new ConfigGroup();
    }

    /**
     * Adds the layout items of every node to a settings section: the label pattern when asked
     * for, and the size mode.
     */
    public final void addLayout(ConfigSection section, ApplicationContext config, boolean withLabel) {
        if (withLabel) {
            section.addItem(ConfigItem.text("Label").bind("label", config));
        }
        ConfigItem.ChoiceItem mode = ConfigItem.choice("Size");
        mode.options = new Option[] {Option.create("Fixed", 0), Option.create("Scaled", 1)};
        section.addItem(mode.bind("sizeMode", config));
    }

    public abstract LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean withDetail);

    /**
     * The widget drawn for this node in a canvas; by default its layout widget.
     */
    public Widget createCanvas(ScreenManager screen, boolean withDetail) {
        return createWidget(screen, withDetail);
    }

    private static void readPoint(ApplicationContext c, String key, PointF p) {
        p.set(c.getFloat(key + "X", p.x), c.getFloat(key + "Y", p.y));
    }

    private static void writePoint(ApplicationContext c, String key, PointF p) {
        c.put(key + "X", p.x);
        c.put(key + "Y", p.y);
    }

    private static void readCell(ApplicationContext c, String key, PointI p) {
        p.x = c.getInt(key + "X", p.x);
        p.y = c.getInt(key + "Y", p.y);
    }

    private static void writeCell(ApplicationContext c, String key, PointI p) {
        c.put(key + "X", p.x);
        c.put(key + "Y", p.y);
    }
}
