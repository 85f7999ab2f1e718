package blob.license;

import blob.app.App;
import blob.connection.ConnectionPacket;
import blob.connection3.ConnectionManager;
import blob.console.FirmwareTooOldException;
import blob.hostbase.HostBase;
import blob.mix.MixService;
import blob.mixer.MixOutput;
import blob.model.UnknownModelException;
import blob.settings.ControllerSettings;
import blob.stage.ScreenManager;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;

import java.io.IOException;
import java.util.List;

/**
 * Opens the selected console type offline: the model is asked for where the type has several,
 * then the session starts with the newest firmware of that model.
 */
public final class MixerConfigurator implements ConnectionManager.ConnectionListener
{
    private final ScreenManager screens;
    private final App<?, ?> app;
    private final LicenseContext context;
    private final ControllerSettings settings;

    public MixerConfigurator(ScreenManager screens, App<?, ?> app, LicenseContext context, ControllerSettings settings)
    {
        this.screens = screens;
        this.app = app;
        this.context = context;
        this.settings = settings;
    }

    public final void start()
    {
        final HostBase host = context.host;
        final List<MixOutput> models = host.getOutputs();
        if (models.size() == 1)
        {
            open(host, models.get(0).number);
            return;
        }
        String[] names = new String[models.size()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = models.get(i).name;
        }
        new ChoicePopup(screens, "Model", names, index -> open(host, models.get(index).number)).show();
    }

    private void open(HostBase host, int modelId)
    {
        final MixService service = (MixService) app.getService();
        service.msgQueue.post(() -> service.watcher.connectToIndex(host, modelId, settings, this, (player, resume) -> {
        }));
    }

    @Override
    public void askThenRun(String action, Runnable next)
    {
        MessageDialog.confirm(screens, "Offline", "A console is connected: " + action + " it first?")
                .setPositiveButton("Ok", id -> next.run())
                .setCancelButton("Cancel", null)
                .show();
    }

    @Override
    public void askBeforeConnect(ConnectionPacket response, Runnable next)
    {
        next.run();
    }

    @Override
    public void askBeforeSync(ConnectionPacket info, Runnable next)
    {
        next.run();
    }

    @Override
    public void onProtocolError(FirmwareTooOldException detected, ConnectionPacket info)
    {
        MessageDialog.showError(screens, "Firmware", detected.getMessage()).show();
    }

    @Override
    public void onRequestError(UnknownModelException e)
    {
        MessageDialog.showError(screens, "Offline", e.getMessage()).show();
    }

    @Override
    public void onIoError(IOException e)
    {
        MessageDialog.showError(screens, "Offline", e.getMessage()).show();
    }
}
