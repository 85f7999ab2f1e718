package blob.balance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.param.ParamFactory;

import org.junit.jupiter.api.Test;

class StereoBalanceLinkTest {

	@Test
	void aLowEdgeAboveTheHighEdgePutsTheCentreBetweenThem() {
		final ParamFactory<Integer> centre = ParamFactory.create(0);
		final ParamFactory<Float> low = ParamFactory.create(0f);
		final ParamFactory<Float> high = ParamFactory.create(1f);
		new StereoBalanceLink(centre, ParamFactory.create(0), low, high);
		low.update(0.6f, "user");
		high.update(0.2f, "user");
		assertEquals(102, centre.getValue());
	}
}
