/*
 * Holds the C2D messaging permission name as a string constant that code can reference.
 */
package com.quabemex.questions;

public final class Manifest {
    public static final class permission {
        /**
         * Permission for google C2D messaging.
         */
        public static final String C2D_MESSAGE = "com.quabemex.android.sdk.permission.C2D_MESSAGE";
    }
}
