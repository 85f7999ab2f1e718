package blob.property2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.tree4.ContainerNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DeferredSelectorTest {

	@Test
	void aStoredNameThatTheScaleOffersNoOptionForIsDropped() {
		final ValueModel<String> stored = ParamFactory.create("STD");
		final IndexedOptionProperty model = new IndexedOptionProperty(stored, new String[] { "STD", "SOUL", "MACH4" },
				new ChoiceType("Model", new ChoiceOption("PEQ", 0, 0), new ChoiceOption("Soul Analogue", 1, 1)));
		final List<Integer> looked = new ArrayList<>();
		final DeferredSelector<ContainerNode> selector = new DeferredSelector<>(model, new PropertyFactory[0], true, null,
				new DeferredSelector.NodeSource<ContainerNode>() {
					@Override
					public ContainerNode findNode(final int index) {
						looked.add(index);
						return null;
					}

					@Override
					public void select(final ContainerNode node) {
					}

					@Override
					public void apply(final ContainerNode node) {
					}
				});

		stored.update("MACH4", null);
		assertEquals(List.of(), looked);
		assertEquals(0, selector.getValue());

		stored.update("SOUL", null);
		assertEquals(List.of(1), looked);
		assertEquals(1, selector.getValue());
	}
}
