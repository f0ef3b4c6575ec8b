package com.welledor.jiggy.packages;

import expo.modules.filesystem.FileSystemPackage;
import expo.modules.permissions.PermissionsPackage;

import g.a.a.b_2;
import g.a.d.d_2;

import java.util.Arrays;
import java.util.List;

import l.d.a.j.i_2;

public class ExpoPackageList {
  /**
   * Builds a new list on every call. MainApplication reads it once, when its field is initialised.
   */
  public List<i_2> getPackages() {
    return Arrays.<i_2>asList(
        new b_2(),
        new FileSystemPackage(),
        new g.a.b.b_2(),
        new PermissionsPackage(),
        new d_2());
  }
}
