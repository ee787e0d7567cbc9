/*
 * Declares one permission name as a compile-time string constant.
 */
package com.alleto.haoyue;

public final class Manifest {
    public static final class permission {
        public static final String haoyue="getui.permission.GetuiService.com.pcjh.haoyue";
    }
}
