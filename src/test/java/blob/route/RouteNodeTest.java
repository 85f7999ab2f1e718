package blob.route;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class RouteNodeTest {

	@Test
	void aDirectBranchWinsOverTheSameNameInAnEarlierNestedAlternation() {
		final Alternation nested = new Alternation();
		nested.appendBranch(new RouteNode.Branch("gain", new Alternation()));
		final RouteNode.Branch direct = new RouteNode.Branch("gain", new Alternation());
		final Alternation top = new Alternation();
		top.appendBranch(new RouteNode.Branch("input", nested));
		top.appendBranch(direct);
		assertEquals(List.of(direct), top.findBranches("gain"));
	}
}
