package blob.strips;

public interface TypedListener<T extends blob.nodes.Node> extends blob.panels.PanelContent {

    /**
     * Called when the fader or channel source changes.
     */
    public void onSourceChanged(blob.effect.Processable<T> fader, blob.mix.MixChannel channel,
            blob.control.Controller<?> controller);
}
