package blob.link2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.async.TaskQueue;
import blob.channel.Channel;
import blob.param.ParamFactory;
import blob.surroundpan.SurroundPanner;
import blob.tree4.ControlBase;
import blob.tree4.RootNode;

import org.junit.jupiter.api.Test;

/**
 * Two tracks linked with auto-link on keep one surround-pan link between them.
 */
class TrackLinkerTest {
	private final TaskQueue queue = new TaskQueue("links");

	@Test
	void aChangeOutsideTheSurroundPanKeepsOnePanLink() {
		final ParamFactory<Float> x = ParamFactory.create(0.5f);
		final TrackLinker linker = new TrackLinker(null, track(x), track(ParamFactory.create(0.5f)), new LinkRegistry(), (path, def) -> true);
		linker.autoLink = true;
		linker.startLinking(false);

		linker.onValueChanged(null, "eq", null);

		assertEquals(1, x.listenerCount());
	}

	private Channel track(ParamFactory<Float> x) {
		final Channel track = new Channel(queue);
		track.paramTree = new RootNode(queue);
		final ControlBase pan = new ControlBase("surroundPan");
		pan.bind(SurroundPanner.panX, x);
		pan.bind(SurroundPanner.panY, ParamFactory.create(0.5f));
		track.paramTree.attach(pan, false);
		return track;
	}
}
