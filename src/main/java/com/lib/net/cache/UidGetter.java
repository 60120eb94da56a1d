/*
 * Supplies the current user id that user-specific cache rows are tagged and filtered by.
 */
package com.lib.net.cache;

public interface UidGetter {
    String getUid();
}
