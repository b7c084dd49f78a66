// Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.ConsoleMessage: a page's console line.
package com.tencent.smtt.export.external.interfaces;

/**
 * One console message of a page.
 */
public interface ConsoleMessage {
    String message();
}
