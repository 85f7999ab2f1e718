package blob.modes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ModeDescriptorTest {
	@Test
	void twoEqualDescriptorsAreOneKeyInAHashSet() {
		final Set<ModeDescriptor> modes = new HashSet<>();
		modes.add(ModeDescriptor.gate());
		modes.add(ModeDescriptor.gate());
		assertEquals(1, modes.size());
	}
}
