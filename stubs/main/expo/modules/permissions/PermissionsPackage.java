// Stand-in for an Expo unimodules package that ExpoPackageList names; it exports nothing here.
// See README.
package expo.modules.permissions;

import l.d.a.j.i_2;

public class PermissionsPackage implements i_2 {
}
