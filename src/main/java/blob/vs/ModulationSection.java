/*
 * Builds the Max 100 view from the flat pool: a four-way mode from params[0] and a speed of 0.1 to
 * 10 Hz from params[1], both of them side 0 slots.
 */
package blob.vs;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.effects.ParamGroupNode;

public final class ModulationSection
    extends ParamGroupNode<EqPlugin>
{
    public ModulationSection(final EqPlugin owner)
    {
        super( owner, 1);
    }

    @Override
    public final void build()
    {
        addParam("mode", effect.params[0].choiceParam( new ChoiceType("Mode", new ChoiceOption[]{
            new ChoiceOption("I", 0, 0),
            new ChoiceOption("II", 1, 1),
            new ChoiceOption("III", 2, 2),
            new ChoiceOption("IV", 3, 3)
        }) ) );
        addParam("spd", effect.params[1].floatParam("Speed", .1f, 10f, -1, 250, true, " Hz", 0, 0f) );
    }

    @Override
    public final String getName(){
        return "Max 100";
    }

    @Override
    public final String getCategory(){
        return "Modulation";
    }
}
