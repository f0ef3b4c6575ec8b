// Stand-in for an Expo unimodules package that ExpoPackageList names; it exports nothing here.
// See README.
package expo.modules.filesystem;

import l.d.a.j.i_2;

public class FileSystemPackage implements i_2 {
}
