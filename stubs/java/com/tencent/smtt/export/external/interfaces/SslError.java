// Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.SslError: a certificate problem of a page.
package com.tencent.smtt.export.external.interfaces;

/**
 * A certificate problem met while loading a page.
 */
public interface SslError {
}
