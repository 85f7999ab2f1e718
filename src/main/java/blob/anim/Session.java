package blob.anim;

import blob.config.ApplicationContext;

/**
 * A session with one console of a {@link ModelFamily}: the requests it sends and the replies it
 * takes, under the family's settings.
 */
public abstract class Session<REQUEST, REPLY> {
  protected final ApplicationContext context;

  protected Session(ApplicationContext context) {
    this.context = context;
  }
}
