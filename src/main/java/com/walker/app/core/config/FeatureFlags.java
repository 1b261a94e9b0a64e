/*
 * Holds one global, mutable switch that starts out on.
 */
package com.walker.app.core.config;

public class FeatureFlags {
    public static boolean enabled = true;
}
