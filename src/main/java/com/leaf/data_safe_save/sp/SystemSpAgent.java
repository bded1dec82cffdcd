/*
 * Encrypted preferences in the system_safe_save file, with only inherited methods.
 */
package com.leaf.data_safe_save.sp;

public final class SystemSpAgent extends SecureSpAgent {

    public SystemSpAgent() {
        super("system_safe_save");
    }


}
