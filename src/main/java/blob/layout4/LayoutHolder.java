package blob.layout4;

import blob.block.BlockIndex;
import blob.context.Context;
import blob.devices.Device;
import blob.effect.Effect;
import blob.license.LicenseContext;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * Shows one rack of an effects device: the panel that the console's processors make for the
 * rack's block, bound to the slot that the page model selects.
 */
public class LayoutHolder extends Effect {
    /**
     * How the rack's slots are shown: all at once, or one page at a time.
     */
    public final Pager pager = new Pager();

    public boolean shown;

    private final ChannelController<?> controller;
    private final ChangeListener<Integer> pageListener = (page, source) -> bindPage();
    private ValueModel<Integer> page;
    private BlockIndex<?> block;
    private AbstractLayout layout;
    private boolean bypass;
    private boolean locked;

    public LayoutHolder(ScreenManager manager, ChannelController<?> controller) {
        super(manager);
        this.controller = controller;
    }

    /**
     * Shows the rack of the index of the device, on the slot the page model selects.
     */
    public void bind(Device device, int index, ValueModel<Integer> page) {
        bindItem(device, index, page);
    }

    public void bindItem(Device device, int index, ValueModel<Integer> page) {
        unbind();
        pager.pages = device.getPageCount();
        block = index >= 0 && index < device.racks.size() ? device.racks.get(index) : null;
        if (block == null) {
            return;
        }
        LicenseContext license = (LicenseContext) new Context(context).app.getContext();
        layout = license.processors.createLayoutFactory().createLayout(block, context);
        addChild(layout);
        this.page = page;
        page.addListener(pageListener);
        bindPage();
        applyEnabled();
        onBoundsChanged();
    }

    private void bindPage() {
        if (layout != null) {
            layout.bind(block, null, page.getValue(), controller);
        }
    }

    private void unbind() {
        if (page != null) {
            page.removeListener(pageListener);
            page = null;
        }
        if (layout != null) {
            removeChild(layout);
            layout.dispose();
            layout = null;
        }
        block = null;
    }

    /**
     * While bypassed, the rack's controls are shown but not taken.
     */
    public void setBypass(boolean bypass) {
        this.bypass = bypass;
        applyEnabled();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        applyEnabled();
    }

    private void applyEnabled() {
        if (layout != null) {
            layout.setEnabled(!bypass && !locked);
        }
    }

    @Override
    public void onBoundsChanged() {
        if (layout != null) {
            layout.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }

    @Override
    public void dispose() {
        unbind();
        super.dispose();
    }

    /**
     * The pages of the racks: a device whose racks have no pages shows all of a rack's slots at
     * once.
     */
    public static final class Pager {
        int pages;

        public boolean isMultiSlot() {
            return pages == 0;
        }
    }
}
