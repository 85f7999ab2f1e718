/*
 * Callback MidiParser invokes for each 0xF8 clock byte; BpmCalculator implements it.
 */
package blob.parser2;

public interface Ticker
{
	void tick();
}
