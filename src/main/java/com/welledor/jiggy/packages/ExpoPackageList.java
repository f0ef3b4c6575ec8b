/*
 * Lists the five unimodule packages that MainApplication's ReactModuleRegistryProvider exposes to
 * React Native. A new list is built on each call.
 */
package com.welledor.jiggy.packages;

import expo.modules.filesystem.FileSystemPackage;
import expo.modules.permissions.PermissionsPackage;

import g.a.a.b_2;
import g.a.d.d_2;

import java.util.Arrays;
import java.util.List;

import org.unimodules.core.interfaces.Package;

public class ExpoPackageList {
  public List<Package> getPackages() {
    return Arrays.<Package>asList(
        new b_2(),
        new FileSystemPackage(),
        new g.a.b.b_2(),
        new PermissionsPackage(),
        new d_2());
  }
}
