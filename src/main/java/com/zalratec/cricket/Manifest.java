package com.zalratec.cricket;

/**
 * Holds the package-scoped permission name as a constant string.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission required to receive Google Cloud Messaging and prevent other
     * apps from doing the same.
     */
    public static final String C2D_MESSAGE="com.zalratec.cricket.permission.C2D_MESSAGE";
  }
}
