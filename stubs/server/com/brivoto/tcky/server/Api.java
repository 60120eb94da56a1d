package com.brivoto.tcky.server;

/**
 * One area of the backend stand-in (account, orders, ...). BackendServer creates every class of
 * this package whose name ends in "Api" once and calls register(), which adds its routes with
 * BackendServer.route(UrlConfig.X, handler).
 */
public interface Api {

    void register();
}
