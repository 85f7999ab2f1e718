/*
 * Declares a reverb whose six controls all read slot 0 of the owning VirtualInternalFx and are
 * added flat with addParam, without the per-channel node tree the delay effects build. The two
 * level controls share the static levelSteps table, and the decay control uses its own time table,
 * all through PiecewiseRange. The two delays and the high decay use linear ranges.
 */
package blob.effects6;

import blob.dynamics5.PiecewiseRange;

/**
 * Vss3 effect
 */
public final class Vss3ReverbEffect extends EffectBase {

    /**
     * Room names offered for display. declareParameters does not reference them.
     */
    final String[] roomNames = {
            "Small Booth", "Home Room", "Dialog Alley", "Small Wood Room", "A Small Room", "Intimate Studio", "Small Room", "Tight & Natural", "Room Conversation", "Furnished Room 2", "Studio 20x20 ft", "Drew Room", "Piano Close", "Clear Guitar Room", "Wide Ambient Chamber",
            "Small Dense Hall", "Slap Hall", "Acoustic Gtr Ambience", "Clear Room", "Livingroom", "Band Rehearsal Room", "The Studio", "In The Room", "Studio 40x40 ft", "Hit Room", "Ambient Hall",
            "Stage and Hall", "Acoustic Guitar Space", "Medium Vocal Hall", "Bright Theatre ", "Big Empty Club", "Venue Warm 1", "Concert 1", "Bright Guitar Hall", "Concert Arena", "Concert Piano", "Piano Hall 1st Row", "Empty Arena",
            "Ballad Vocal Hall", "Grand Vocal Hall", "Large Warm Hall", "Back There", "WoodHall", "Church", "Sound Col", "5000 Hall", "Cathedral", "Large Church", "Medium Church", "Warm Cathedral", "Cologne Cathedral",
            "Drum Plate Stuff", "Drum Wood Plate", "Piano Plate", "Stairway Plate", "Slapback Plate", "Ambient Plate", "Silky Gold Plate", "Gold Plate", "EMT 141", "Leader Of The Band", "VocalDry",
            "Vocal Room", "VocalWet", "Slapback Vox 1", "Vocal Hall 1", "Vocal Chamber", "Bright Male Vox", "Vocal Bright", "Vocal Deep", "Vocal Female", "Vocal Deep Male",
            "Large Vocal Hall", "Kick & Bass Ambience", "Drum Room", "Small Perc Room", "Drum Room Xpander", "Bright Shoe Gaze Snare", "Snare Room Bright", "Tom-Tom Reverb", "Bossa Nova Perc Room", "Hard Drum Space",
            "Puk Drum Ambience", "Overhead Mics", "Dance Snare", "Drum Perc Soft 1", "Perc Straight Tail",
            "Store Room", "Studio Small", "The Alley", "Near The Wall", "WoodFlr", "Large Office", "Conference Room", "Dance Studio", "Forest 2", "StoneWall", "Venue 1",
            "Small Stairway", "Forest 1", "Airport PA", "Small Tower Hall", "On The Street",
            "Dark Tunnel", "Empty Nightclub", "Parking Garage", "Parking Distant", "Long Swimmingpool"
    };
    /**
     * Shared by the early and reverb level controls: -100, then -70, then steps of 5 from -40 up
     * to 0, with 0.0 repeated at the end.
     */
    static final float[] levelSteps = {
            -100.0f,
            -70.0f,
            -40.0f,
            -35.0f,
            -30.0f,
            -25.0f,
            -20.0f,
            -15.0f,
            -10.0f,
            -5.0f,
            0.0f,
            0.0f};

    /**
     * Keeps nothing itself; declareParameters reaches the unit's slots through fx.
     */
    protected Vss3ReverbEffect(VirtualInternalFx virtualInternalFx) {
        super(virtualInternalFx);
    }

    @Override
    public final void declareParameters() {
        // Only slot 0 is used, unlike the two-slot delays and the M350 reverb.
        VirtualInternalFx.ParameterSet slot = fx.getSlot(0);
        // Each level control gets its own PiecewiseRange, but both read the same static array, so
        // editing it changes both.
        addParam("earlyLvl", slot.getParam("earlyLevel").curve(new PiecewiseRange(levelSteps, " dB", 0, "Early Level", 0.5f)));
        addParam("revLvl", slot.getParam("reverbLevel").curve(new PiecewiseRange(levelSteps, " dB", 0, "Rev. Level", 0.5f)));
        // Early and reverb delay differ only in their labels and their third argument, 100 against
        // 200.
        addParam("earlyDelay", slot.getParam("earlyDelay").range("Early Delay", 0.0f, 100.0f, 1.0f, false, " ms", 0, 0.0f));
        addParam("revDelay", slot.getParam("reverbDelay").range("Rev. Delay", 0.0f, 200.0f, 1.0f, false, " ms", 0, 0.0f));
        addParam("hiDecay", slot.getParam("hiDecay").range("High Decay", 0.1f, 2.5f, 0.01f, false, "", 2, 0.0f));
        // Sixteen decay breakpoints: 0.1 to 0.9 in steps of 0.2, then 2 to 20 in steps of 2, with
        // 20 repeated.
        final float[] timeSteps = new float[]{
                0.1f,
                0.3f,
                0.5f,
                0.7f,
                0.9f,
                2.0f,
                4.0f,
                6.0f,
                8.0f,
                10.0f,
                12.0f,
                14.0f,
                16.0f,
                18.0f,
                20.0f,
                20.0f
        };
        // Unlike the level tables, this one carries the unit " s" and passes 2 where the level
        // tables pass 0.
        addParam("decay", slot.getParam("decay").curve(new PiecewiseRange(timeSteps, " s", 2, "Decay", 0.5f)));
    }


    @Override
    public final String getDisplayName() {
        return "VSS3";
    }


    @Override
    public final String getCategory() {
        return "Reverb";
    }
}
