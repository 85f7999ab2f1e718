/*
 * Holds a public list of bindings and starts or stops each one in list order.
 */
package blob.binding3;

import java.util.ArrayList;
import java.util.List;

public final class BindingGroup
{
	public final List<Binding> bindings = new ArrayList<>(1);

	public final void start()
	{
		for (Binding binding : bindings)
		{
			binding.start();
		}
	}
	
	public final void stop()
	{
		for (Binding binding : bindings)
		{
			binding.stop();
		}
	}
	
}
