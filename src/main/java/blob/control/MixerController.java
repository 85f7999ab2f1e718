package blob.control;

import blob.clrouting.Attachable;
import blob.clrouting.ClickHandler;
import blob.mixers.MixerScreen;
import blob.settings7.MixerEntry;

/**
 * Handles the choices of the mixer screen: a click on a button, the pick of a saved mixer, and the
 * licence state that decides which mixers can be opened.
 */
public interface MixerController extends Attachable, ClickHandler<MixerEntry>, MixerScreen.LicenseChecker {
}
