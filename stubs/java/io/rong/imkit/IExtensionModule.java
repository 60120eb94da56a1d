package io.rong.imkit;

/**
 * Stand-in for RongCloud IMKit's IExtensionModule (a module adding plugins to the chat input
 * panel). The input panel is not rebuilt here, so the interface has no methods yet.
 */
public interface IExtensionModule {
}
