/*
 * Element source offering exactly one placeholder input and one placeholder output, each created
 * once. Every call returns the same instance in a one-element list, and start and stop do nothing.
 */
package blob.dummy;

import blob.midi3.ElementSource;
import blob.device5.DriverWrapper;
import blob.device5.MidiDriver;

import java.util.Collection;
import java.util.Collections;

public final class DummyDriverProvider implements ElementSource
{
	private final DummyInputDriver inputDriver = new DummyInputDriver();
	private final DummyOutputDriver outputDriver = new DummyOutputDriver();

	@Override
	public final void start() {}

	@Override
	public final void stop() {}

	@Override
	public final Collection<DriverWrapper> getControls()
	{
		return Collections.singletonList(this.inputDriver);
	}

	@Override
	public final Collection<MidiDriver<?>> getElements()
	{
		return Collections.singletonList(this.outputDriver);
	}
}
