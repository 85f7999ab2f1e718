package blob.channel8;

public final class SidechainSlot extends blob.fader.SendSlot{

    private blob.model2.ValueModel<Float> gainSource;

    public SidechainSlot(int group) {
        super(group);
    }

    @Override
    public final void setLevel(final blob.model2.ValueModel<Float> gainSource) {
        // Keeps the level so applyEnabled(true) can put it back after it is cleared.
        this.gainSource = gainSource;
        super.setLevel(gainSource);
    }

    public final void applyEnabled(final boolean enabled){
        if(enabled){super.setLevel(gainSource);}
        else{super.setLevel((blob.model2.ValueModel) null);}
    }
}
