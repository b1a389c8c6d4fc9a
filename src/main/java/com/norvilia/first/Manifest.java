/*
 * Declares one custom permission name as a nested string constant.
 */
package com.norvilia.first;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String first = "getui.permission.GetuiService.com.norvilia.first";
    }
}
