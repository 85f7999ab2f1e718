/*
 * Shows short text messages as widgets laid over the whole stage and removes them after a set
 * time. show builds a TimedToast inside a MainThreadTask, sizes it to the stage and adds it to the
 * stage's router. The toast's countdown timer later calls the method that removes it, and the
 * timer is drawn in the toast's draw.
 */
package blob.ui2;

import blob.fontcache.TextRenderer;
import blob.stage.ScreenManager;
import blob.notify.Toaster;
import blob.render.SpriteRenderer;
import blob.aqo.MainThreadTask;
import blob.label.Label;
import blob.timing.CountdownTimer;
import blob.clrouting.Dimens;
import blob.aqp.MixerView;
import blob.widget.Widget;

public final class ToastManager implements Toaster {
    @Override
    public final void show(ScreenManager context, String text, int duration) {
        // A duration of 1 selects the long toast of 3000 ms; any other value gives 1500 ms.
        final int timeout = duration == 1 ? 3000 : 1500;
        
        new MainThreadTask(() -> {
            MixerView game = context.game;
            TimedToast toast = new TimedToast(context, text, timeout);
            blob.stage.GameStage scene = game.getStage();
            toast.layout(0.0F,0.0F,scene.width,scene.height);
            // removeFromWorld puts the toast on the stage; the countdown timer's addToWorld takes
            // it off when it finishes.
            toast.removeFromWorld();
        }).runOrPost();
    }

    public static class Toast extends Widget {
        private final Label label;

        public Toast(ScreenManager context, String text) {
            super(context);

            label = new Label(this.context, "");
            label.setWrap(true);
            label.setSizeIndex(TextRenderer.smallSize);
            label.setText(text);
        }

        @Override
        public final void dispose() {
        }

        @Override
        public void onBoundsChanged() {
            // The label band is one padding plus 1.2 line heights, placed at the bottom edge of
            // the bounds.
            float size = Dimens.padding + context.game.getTextRenderer().getRegion(TextRenderer.smallSize).getLineHeight() * 1.2F;
            // Example: with boundsY 0, a height of 800 and a band of 40, the label gets y 760 and
            // a height of 40.
            label.layout(boundsX, boundsY + boundsHeight - size, boundsWidth, size);
        }

        @Override
        public void draw(SpriteRenderer renderer, float parentAlpha) {
            // Flushing inside the pushed state sends anything already batched before the label is
            // drawn; popState then restores the renderer for the drawing that follows.
            renderer.pushState();
            renderer.flush();
            label.draw(renderer, parentAlpha);
            renderer.popState();
        }

        @Override
        public final boolean touchDown(float x, float y, int pointer) {
            // Touches are reported as not handled, and drag and up events are ignored, so the
            // toast takes no input.
            return false;
        }

        @Override
        public final void touchDragged(float x, float y) {
        }

        @Override
        public final void touchUp(float x, float y, int pointer) {
        }
    }

    public static final class TimedToast extends Toast {
        private final MixerView world;
        private final CountdownTimer timer;

        public TimedToast(ScreenManager context, String text, int timeoutMillis) {
            super(context, text);
            this.world = context.game;
            // The timer's callback is addToWorld, which removes the toast from the stage once
            // timeoutMillis have run.
            this.timer = new CountdownTimer(this::addToWorld, timeoutMillis,0L);
        }

        /**
         * Takes the toast off the stage; the timer calls it when the toast's time is over.
         */
        public final void addToWorld() {
            new MainThreadTask(() -> world.getStage().router.children.remove(this)).runOrPost();
        }

        /**
         * Puts the toast on the stage; {@link ToastManager#show} calls it.
         */
        public final void removeFromWorld() {
            new MainThreadTask(() -> world.getStage().router.children.add(this)).runOrPost();
        }

        @Override
        public final void draw(SpriteRenderer renderer, float parentAlpha) {
            // The timer is drawn with the white region before the label, so the text is drawn over
            // it.
            timer.draw(renderer, whiteRegion);
            super.draw(renderer, parentAlpha);
        }
    }
}
