/*
 * ExCollector writes the constant's name after "error at".
 */
package com.aldelin.ex;

/** Where in the SDK an error was collected. */
public enum ExNode {
    LOGIN, LOGOUT
}
