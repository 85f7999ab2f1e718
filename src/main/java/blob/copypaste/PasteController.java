/*
 * Drives copying the buffered channel to other channels. copyToChannels runs first: it records the
 * selection, stops early on an empty buffer, titles a configuration panel after the source strip
 * and wires its paste action to copyInBackground. That method refuses when a running session has
 * no connection; otherwise it shows a blocking popup and runs the copy on a background executor.
 */
package blob.copypaste;

import blob.annotation.Keep;
import blob.mixui.PasteConfigPanel;
import blob.context.Context;
import blob.ui3.MessageDialog;
import blob.ui3.TextPopup;
import blob.toast.Toast;
import blob.api.ApiException;
import blob.executors.BackgroundExecutors;
import blob.mixer20.ChannelController;
import blob.mixer.MixerUtility;
import blob.clipboard.SelectionState;
import blob.tabs.NamedTab;
import blob.stage.ScreenManager;
import blob.control.BitMaskConverter;
import blob.mix.MixService;

import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Handles interactive paste / copy-from operations inside a module:
 * shows the paste configuration panel, runs the {@link ChannelModule#copy}
 * operation on a background executor (with a blocking popup), and translates
 * results/errors into user-visible messages.
 */
public final class PasteController {

   @Keep
   private final ScreenManager context;

   private final ChannelController<?> session;

   private final MixerUtility copyBuffer;

   /**
    * This object's own selection; it is used to display copy-to options.
    */
   final SelectionState selection;

   public PasteController(ScreenManager context, MixerUtility copyBuffer, ChannelController<?> session) {
      this.session = session;
      this.copyBuffer = copyBuffer;
      this.context = context;

      // The selection is built over the mix service's channel state, so row filters and the panel
      // read the same channel data.
      MixService cctx = new Context(context).mixService;
      this.selection = new SelectionState(cctx.channelState);
   }

   public final void copyToChannels(int selectedIndex, int bus) {
      // The index is selected before the empty-buffer check, so it stays selected even when the
      // method returns with the toast.
      selection.select(selectedIndex);
      if (!copyBuffer.hasContent()) {
         Toast.show(context, "Nothing to paste", 0);
         return;
      }

      // The source index is used directly into session.strips, so it must lie within that array.
      int channel = copyBuffer.getSourceIndex();
      String label = session.strips[channel].info.getName();
      String shortLabel = session.strips[channel].info.getShortName();
      NamedTab[] tabs = copyBuffer.getTabs();

      String title = "Copy "+label+" to ...";
      String question = "Copy "+shortLabel+" to channel(s) ... ?";

      PasteConfigPanel configUi = new PasteConfigPanel(context, question, tabs, session, bus);
      configUi.setTitle(title);

      // The panel shares this controller's SelectionState instead of getting its own, so choices
      // made in it persist across later calls.
      configUi.selection = this.selection;

      /*
       * Each row filters the selection by the bit of its tab.
       */
      for (int i = 0; i < configUi.rows.length; i++) {
         // A tab with bit index 3 gets mask 1 << 3 = 8. Java uses only the low five bits of a
         // shift count, so an index of 32 would give mask 1 again.
         configUi.rows[i].setFilter(new BitMaskConverter(this.selection, 1 << configUi.tabs[i].getBitIndex()));
      }

      configUi.onPaste = this::copyInBackground;
      configUi.show();
   }

    private void copyInBackground(List<Integer> targetList, int targetBus) {
        // The copy is refused only when the session is running without a connected buffer; a
        // session that is not running goes ahead.
        if (session.isRunning() && !copyBuffer.isConnected()) {
            Toast.show(context, "You must be connected to a mixer", 0);
            return;
        }

        TextPopup popup = new TextPopup(context);
        popup.setTitle("Copying");
        popup.setLabel("Please wait...");
        // Disabled so the user cannot act until the finally block hides the popup.
        popup.setEnabled(false);
        popup.show();

        // ApiException and TimeoutException get error dialogs, and finally hides the popup on
        // every outcome. Any other exception ends up only in the Future that submit returns, so no
        // message appears for it.
        BackgroundExecutors.ResourceLoader.executor().submit(() -> {
            try {
                copyBuffer.copy(targetList, targetBus);
            } catch (ApiException error) {
                MessageDialog.showError(context, "Could not copy", error.getMessage()).show();
            } catch (TimeoutException e) {
                MessageDialog.showError(context, "Timeout", "Timeout while copying").show();
            } finally {
                popup.hide();
            }
        });
    }
}
