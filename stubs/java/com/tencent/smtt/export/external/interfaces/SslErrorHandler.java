// Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.SslErrorHandler: the answer to a certificate problem.
package com.tencent.smtt.export.external.interfaces;

/**
 * Decides what happens to a load that met a certificate problem.
 */
public interface SslErrorHandler {
    /** Stops the load. */
    void cancel();
}
