// Stand-in for an Expo unimodules package that ExpoPackageList names; it exports nothing here.
// See README.
package expo.modules.permissions;

import org.unimodules.core.interfaces.Package;

public class PermissionsPackage implements Package {
}
