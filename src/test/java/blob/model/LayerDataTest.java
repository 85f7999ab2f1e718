package blob.model;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import blob.async.TaskQueue;
import blob.defer.EventBridge;
import blob.effect.NoFirmware;
import blob.mix.ServiceContext;
import blob.mix2.ChannelManager;
import blob.mix2.MixChannel;
import blob.project.Project;
import blob.range.ParamRange;

class LayerDataTest {

	@Test
	void aMixChannelAddedToALayerIsInItForTheTargetAny() {
		final TaskQueue queue = new TaskQueue("layer-test");
		final Project project = new Project(new NoFirmware());
		project.busRouter = project.createBusRouter();
		project.busRouter.defaultColor = new ParamRange(-90.0f, 10.0f, 0.1f, " dB", "Level", 0.0f);
		project.deviceConfig = (ServiceContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {ServiceContext.class},
				(proxy, method, args) -> method.getReturnType() == TaskQueue.class ? queue : null);
		final MixChannel channel = new ChannelManager(project, new EventBridge(queue)).addChannel();

		final LayerData layer = new LayerData(0, "Layer", null);
		layer.addChannel(channel);
		assertNotNull(layer.lookup(channel, -99));
	}
}
