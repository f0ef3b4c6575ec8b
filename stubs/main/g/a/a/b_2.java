// Stand-in for an Expo unimodules package that ExpoPackageList names; it exports nothing here.
// See README.
package g.a.a;

import org.unimodules.core.interfaces.Package;

public class b_2 implements Package {
}
