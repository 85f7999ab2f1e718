package blob.oscpath;

/**
 * Mute-group paths in the {@code MIXER:Current/MuteGrpCtrl/...} address
 * form, where the index argument selects the mute group.
 */
public final class MuteGroupPaths extends OscPathBuilder {

    /** {@code MIXER:Current/MuteGrpCtrl/Label/Name <index> 0}. */
    @Override
    public String muteLabel(int index) {
        // The index becomes the first numeric argument, and the sub-index is fixed at 0. This
        // replaces the base "Mixing/Mute" form.
        return "MIXER:Current/MuteGrpCtrl/Label/Name " + index + " 0";
    }

    /** {@code MIXER:Current/MuteGrpCtrl/On <index> 0}. */
    @Override
    public String muteSetup(int index) {
        // Replaces the base "Setup/MuteMaster" form with the same index placement.
        return "MIXER:Current/MuteGrpCtrl/On " + index + " 0";
    }
}
