// Stand-in for Expo's unimodules registry provider: it holds the packages; see README.
package org.unimodules.adapters.react;

import java.util.List;

import l.d.a.j.i_2;

public class ReactModuleRegistryProvider {
  private final List<i_2> mPackages;

  public ReactModuleRegistryProvider(List<i_2> packages, List<?> singletonModules) {
    mPackages = packages;
  }
}
