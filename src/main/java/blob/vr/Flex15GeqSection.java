/*
 * A GEQ section sized for two band slots, so its build shows both GEQ units, A and B.
 */
package blob.vr;

public final class Flex15GeqSection
    extends GeqSection
{
    public Flex15GeqSection(final GeqPlugin owner){
        super(owner, 2);
    }

    @Override
    public final String getName(){
        return "Flex 15 GEQ";
    }
}
