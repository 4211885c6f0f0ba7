package com.dalbemex.tyhealthapp.view.rebound;

/**
 * Defines an interface to be notified asynchronously of changes to a
 * Spring's end state or of intermediate spring step changes.
 */
public interface SpringListener {

  /**
   * Called periodically during the integration loop for a spring.
   *
   * @param spring the spring that the onSpringUpdate notification is coming from
   */
  void onSpringUpdate(Spring spring);

  /**
   * Called when a spring reaches a value where the spring force and velocity
   * are within the resting threshold for the spring system.
   *
   * @param spring the spring whose end state change is being reported
   */
  void onSpringAtRest(Spring spring);

  /**
   * Called each time a springs activate state changes from false to true.
   *
   * @param spring the spring that has become active.
   */
  void onSpringActivate(Spring spring);

  /**
   * Called each time a spring's end state changes. On slower devices it is possible
   * for a spring to go from at rest to active to at rest again before the SpringEngine
   * has had a change to run its complete integration loop.
   *
   * @param spring the spring whose end state change is being reported
   */
  void onSpringEndStateChange(Spring spring);
}
