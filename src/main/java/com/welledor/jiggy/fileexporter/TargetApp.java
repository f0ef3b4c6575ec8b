/*
 * Immutable pair of the name JS uses for an app and the package it maps to.
 */
package com.welledor.jiggy.fileexporter;

class TargetApp {
  final String name;
  final String packageName;

  TargetApp(String name, String packageName) {
    this.name = name;
    this.packageName = packageName;
  }
}
