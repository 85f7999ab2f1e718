/*
 * Extends MixerRouting's load step with a global settings page, a talkback section, a solo section
 * and a slot panel. Each one is registered on the connection under its own ChannelSettings key.
 * All four are added after the parent has loaded, and only when the edit is not offline.
 */
package blob.nj;

import blob.mixer20.ChannelSettings;
import blob.panel4.SlotPanel;
import blob.mixer13.GlobalSettings;
import blob.mixer13.SoloSection;
import blob.mixer13.Talkback;
import blob.effect.EffectBase;
import blob.params.ParameterDef;

public class TalkbackRouting extends MixerRouting {
   public TalkbackRouting(EffectBase effect) {
      super(effect);
   }

   @Override
   public void onLoad(blob.edit.EditContext editContext) {
      super.onLoad(editContext);
      if (!editContext.settings.offline) {
         GlobalSettings globalSettings;
         (globalSettings = new GlobalSettings(this)).getAttributes().position = 27;
         // MixerRouting's onPostLoad looks up this preferences key to read the "mgOver" value.
         this.connection.register(globalSettings, ChannelSettings.preferences);
         Talkback talkback;
         ParameterDef definition;
         (definition = (talkback = new Talkback(this)).getAttributes()).title = "Talkback";
         definition.position = 27;
         this.connection.register(talkback, ChannelSettings.ToolbarSettings.tb);
         SoloSection soloSection;
         (soloSection = new SoloSection(this)).getAttributes().position = 27;
         this.connection.register(soloSection, ((ChannelSettings.MonitorSettings)null).monitor);
         // The slot panel receives the name provider created in onConfigure.
         SlotPanel slotPanel = new SlotPanel(this.renderContext, this, this.settings);
         this.connection.register(slotPanel, ChannelSettings.automix);
      }
   }
}
