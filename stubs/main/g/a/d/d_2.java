// Stand-in for an Expo unimodules package that ExpoPackageList names; it exports nothing here.
// See README.
package g.a.d;

import l.d.a.j.i_2;

public class d_2 implements i_2 {
}
