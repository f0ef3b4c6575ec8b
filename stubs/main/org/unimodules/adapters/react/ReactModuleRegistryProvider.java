// Stand-in for Expo's unimodules registry provider: it holds the packages; see README.
package org.unimodules.adapters.react;

import java.util.List;

import org.unimodules.core.interfaces.Package;

public class ReactModuleRegistryProvider {
  private final List<Package> mPackages;

  public ReactModuleRegistryProvider(List<Package> packages, List<?> singletonModules) {
    // singletonModules is dropped, unlike Expo's provider, which keeps it for the registries it
    // builds.
    mPackages = packages;
  }
}
