package com.dalbemex.tyhealthapp.view.rebound;

/**
 * This class listens to a SpringSystem to detect when it has transitioned to
 * or from steady state. This is useful when you want to make the best choice
 * about when to not render frames. If you can detect in your listener that all
 * of the springs have come to rest and update your state accordingly then
 * SpringSystem will be able to detect that your application is at rest and will be
 * able to stop sending advance requests.
 */
public interface SpringSystemListener {
  /**
   * Runs before the system integrates its springs.
   */
  void onBeforeIntegrate(BaseSpringSystem springSystem);
  /**
   * Runs after integration, when a listener can check whether every spring has come to rest.
   */
  void onAfterIntegrate(BaseSpringSystem springSystem);
}
