// Stand-in for AndEngine: the camera is stretched over the whole view.
package org.andengine.engine.options.resolutionpolicy;

/**
 * Empty here; AndEngine's fills all available view space.
 */
public class FillResolutionPolicy {
}
