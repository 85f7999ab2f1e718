/*
 * Holds app-wide observable values fed by connection callbacks. State changes become an
 * AppStateDto stored in taskQueue. Event code 1 sets busyFlag. Each new console value is passed to
 * the AppHost.
 */
package blob.api2;

import blob.mixer.MixerModel;
import blob.connection3.Event;
import blob.connection3.StateListener;
import blob.defer.EventBridge;
import blob.param.ParamFactory;
import blob.mix.MixService;
import blob.model2.ValueModel;
import blob.websocket.AppStateDto;

public final class AppStore implements EventBridge.EventListener, StateListener {

	public final ValueModel<Object> taskQueue = ParamFactory.create(null);
	public final ValueModel<MixerModel> consoleProperty = ParamFactory.create(null);
	public final ValueModel<Boolean> busyFlag = ParamFactory.create(false);

	final MixService engine;

	public AppStore(MixService engine, AppHost consoleObserver) {
		this.engine = engine;

		consoleProperty.addListener((value, source) -> {
			consoleObserver.setConsole(value);
		});
	}

	@Override
	public final void onStateChanged(Event evt, Object srcConsole) {
		// Building and storing the DTO is posted to the engine queue, so taskQueue listeners run
		// there.
		engine.msgQueue.post(() -> {
			var stateDto = new AppStateDto(evt.change);
			taskQueue.update(stateDto, srcConsole);
		});
	}

	@Override
	public final void onEvent(int what, Object src, Object extra) {
		// Any other event code is ignored.
		if(what == 1) {
			busyFlag.update(Boolean.TRUE, this);
		}
	}
}
