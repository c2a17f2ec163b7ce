/*
 * Declares the app's custom permission name as a string constant.
 */
package com.eldevex;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.gxty.permission.JPUSH_MESSAGE";
    }
}
