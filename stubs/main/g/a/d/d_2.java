// Stand-in for an Expo unimodules package that ExpoPackageList names; it exports nothing here.
// See README.
package g.a.d;

import org.unimodules.core.interfaces.Package;

public class d_2 implements Package {
}
