package blob.app;

import blob.mix.Lifecycle;

/**
 * The app that hosts the screens, as the panel builders take it.
 */
public abstract class AppBase<C extends Context<S>, S extends Lifecycle> extends App<C, S> {
    protected AppBase(AppController platform, C context) {
        super(platform, context);
    }
}
