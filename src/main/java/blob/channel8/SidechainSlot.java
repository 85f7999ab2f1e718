package blob.channel8;

public final class SidechainSlot extends blob.fader.SendSlot{

    private blob.model2.ValueModel<Float> gainSource;
    /**
     * Whether the slot takes part in the routing in the bus mode its switcher last applied.
     */
    public boolean active = true;

    public SidechainSlot(int group) {
        super(group);
    }

    @Override
    public final void setLevel(final blob.model2.ValueModel<Float> gainSource) {
        // Keeps the level so applyEnabled(true) can put it back after it is cleared.
        this.gainSource = gainSource;
        super.setLevel(gainSource);
    }

    @Override
    public final boolean isActive() {
        return active && super.isActive();
    }

    public final void applyEnabled(final boolean enabled){
        if(enabled){super.setLevel(gainSource);}
        else{super.setLevel((blob.model2.ValueModel) null);}
    }
}
