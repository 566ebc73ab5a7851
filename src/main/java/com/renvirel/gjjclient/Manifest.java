/*
 * Holds the package-qualified MAPS_RECEIVE permission name as a string constant.
 */
package com.renvirel.gjjclient;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.renvirel.gjjclient.permission.MAPS_RECEIVE";
    }
}
