// Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.WebResourceError: why a load failed.
package com.tencent.smtt.export.external.interfaces;

/**
 * A failed load.
 */
public interface WebResourceError {
    CharSequence getDescription();
}
