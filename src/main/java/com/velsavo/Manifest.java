package com.velsavo;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name string, prefixed with the app package com.velsavo.
         */
        public static final String JPUSH_MESSAGE="com.velsavo.permission.JPUSH_MESSAGE";
    }
}
