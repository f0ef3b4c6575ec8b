// Stand-in for the Expo unimodules package interface, under the name ExpoPackageList uses; see README.
package l.d.a.j;

public interface i_2 {
}
