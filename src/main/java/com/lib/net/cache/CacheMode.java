/*
 * Two sources for a request's data: the server alone or the cache alone.
 */
package com.lib.net.cache;

/**
 * Where a request's data comes from.
 */
public enum CacheMode {
    OnlyServer, OnlyCache
}
