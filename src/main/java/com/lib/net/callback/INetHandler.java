package com.lib.net.callback;

/**
 * Handler given to HttpTask.netHandle: progress plus outcome.
 */
public interface INetHandler extends IErrorHandler, IProgress {
}
