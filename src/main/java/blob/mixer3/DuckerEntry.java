/*
 * Factory entry for a ducker view. Each create call asks the mixer platform for a data diagram
 * keyed by the option's id and wraps it in a passive diagram wrapper. MixerPlatform builds it for
 * key id 21 in slot 2.
 */
package blob.mixer3;

import blob.effect.ParamControl;
import blob.aca.DiagramBase;
import blob.aca.DiagramWrapper;
import blob.factory.FactoryEntry;
import blob.node.NodeBase;
import blob.options.Option;
import blob.stage.ScreenManager;

final class DuckerEntry extends FactoryEntry<NodeBase<ParamControl>>
{
    final Option option;
    final MixerPlatform mixer;



    DuckerEntry(MixerPlatform mixer, String icon, Option option)
    {
        super(icon, (byte) 0);

        this.mixer = mixer;
        this.option = option;
    }

    @Override
    public NodeBase create(ScreenManager screens)
    {
        DiagramBase diag = mixer.createDataDiagram(screens, false, option.id);

        return new DiagramWrapper.PassiveDiagramWrapper(screens, diag);
    }
}
