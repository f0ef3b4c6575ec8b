// Stand-in for the Expo unimodules package interface; see README.
package org.unimodules.core.interfaces;

/**
 * Declares no methods, while the unimodules interface has default ones that create a package's
 * modules and view managers.
 */
public interface Package {
}
