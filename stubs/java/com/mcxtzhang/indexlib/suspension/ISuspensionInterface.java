package com.mcxtzhang.indexlib.suspension;

/** Stand-in for SuspensionIndexBar's ISuspensionInterface: an item that may start a titled group. */
public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
