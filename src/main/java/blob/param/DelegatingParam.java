/*
 * A ChannelParam whose strip follows an embedded ChannelSelectParam that has this object as its
 * listener. onChanged, setActive and onStripChanged pass the inner's strip to applyStrip, which
 * binds it on the executor unless nothing changed. save and load handle the inner first and this
 * object second. The applySettings hook runs after construction and after each load.
 */
package blob.param;

import blob.channel.Channel;
import blob.control.ParamLink;
import blob.mix.ServiceContext;
import blob.settings.SettingsList;
import blob.config.ApplicationContext;
import blob.tree2.TreeNode;

public abstract class DelegatingParam extends ChannelParam implements ParamLink {
    protected final ChannelSelectParam inner;

    public DelegatingParam(String str, ServiceContext serviceContext) {
        super(str, serviceContext);
        // The inner parameter exists before applySettings runs, so the hook can configure it.
        this.inner = new ChannelSelectParam(serviceContext);
        this.inner.embedded = true;
        this.inner.setListener(this);
        applySettings();
    }

    public final ChannelSelectParam getInner() {
        return this.inner;
    }

    @Override
    public final void refresh() {
        this.inner.refresh();
    }

    @Override
    public final void save(ApplicationContext applicationContext) {
        this.inner.save(applicationContext);
        super.save(applicationContext);
    }

    @Override
    public void load(ApplicationContext applicationContext) {
        this.inner.load(applicationContext);
        super.load(applicationContext);
        applySettings();
    }

    @Override
    public final void start() {
        // SoF is copied to the inner before it starts. Unlike ChannelParam.start, onStripChanged
        // is not called here.
        this.inner.followSof = this.sofEnabled;
        subscribeSof();
        this.inner.start();
    }

    protected abstract void applySettings();

    @Override
    public final void stop() {
        this.inner.shutdown();
        super.stop();
    }

    @Override
    public final SettingsList<TreeNode> getParams() {
        SettingsList<TreeNode> params = super.getParams();
        // Uses the first entry of the inner's first settings item whose value equals the inner
        // selection, and puts it first only if it has children.
        for (TreeNode treeNode : this.inner.getParams().items.get(0).children) {
            if (treeNode.value.equals(this.inner.selection)) {
                if (!treeNode.children.isEmpty()) {
                    params.items.add(0, treeNode);
                }
                return params;
            }
        }
        return params;
    }

    @Override
    protected final void onStripChanged() {
        applyStrip(this.inner.getStrip());
    }

    private void applyStrip(Channel channel) {
        this.executor.execute(() -> {
            Channel current = getStrip();
            if (channel == null) {
                bindStrip(null);
                return;
            }
            // Rebinding is skipped only when both the strip and the index are unchanged, so an
            // index change alone still rebinds.
            if (current == channel && computeIndex() == this.channelIndex) {
                return;
            }
            bindStrip(channel);
        });
    }

    @Override
    protected final int computeIndex() {
        // -99 means the inner sets no fixed index, and the SoF rule applies instead.
        return this.inner.fixedIndex != -99 ? this.inner.fixedIndex : super.computeIndex();
    }

    @Override
    public final void onChanged(Object obj, int i, boolean z) {
        applyStrip(this.inner.getStrip());
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void setActive(boolean z) {
        if (z) {
            onChanged(null, 0, false);
        } else {
            // Deactivation unbinds the strip through the same executor path.
            applyStrip(null);
        }
    }
}
