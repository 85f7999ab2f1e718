/*
 * Shows a text prompt whose filter reacts to typed test commands. Depending on the text, it keeps
 * a background thread busy for ten seconds, throws an exception on the calling thread or on a new
 * thread, or opens a numbered editor on the current mixer screen.
 */
package blob.ui2;

import blob.annotations.ContextField;
import blob.input.WidgetControl;
import blob.executors.BackgroundExecutors;
import blob.mixer5.MixerScreen;
import blob.stage.ScreenManager;
import blob.handler.Handler;

public final class SecretModeDialog {
    @ContextField
    private final ScreenManager context;

    public SecretModeDialog(ScreenManager context) {
        this.context = context;
    }

    public final void showSecretPrompt() {
        WidgetControl prompt = context.game.appBridge.createDialog(context, "Secret mode", "", "", "Ok");
        // The filter compares the whole text against each command and always returns true, so no
        // input is ever rejected.
        prompt.setTextFilter(x -> {
            if ("anr".equals(x)) {
                // The sleep runs on the background executor, not on the prompt's thread; an
                // interrupt only ends it early.
                BackgroundExecutors.background.executor().execute(() -> {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                    }
                });
            } else if ("crash".equals(x)) {
                throw new RuntimeException("Crash test");
            } else if ("crashAsync".equals(x)) {
                // The exception thrown on the new thread is not caught here, so it goes to that
                // thread's uncaught-exception handling instead of the prompt.
                new Thread(() -> {
                    throw new RuntimeException("Crash test");
                }).start();
            } else if ("cl".equals(x)) {
                Handler s = context.current;
                // Each editor command does nothing unless the current screen is a MixerScreen.
                if (s instanceof MixerScreen) {
                    ((MixerScreen) s).openEditor(25);
                }
            } else if ("ql".equals(x)) {
                Handler s = context.current;
                if (s instanceof MixerScreen) {
                    ((MixerScreen) s).openEditor(26);
                }
            } else if ("sd".equals(x)) {
                Handler s = context.current;
                if (s instanceof MixerScreen) {
                    ((MixerScreen) s).openEditor(21);
                }
            } else if ("dmix".equals(x)) {
                Handler s = context.current;
                if (s instanceof MixerScreen) {
                    ((MixerScreen) s).openEditor(22);
                }
            }
            return true;
        });
        prompt.show2();
    }
}
