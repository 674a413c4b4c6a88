/*
 * A final class with no members beyond its implicit public constructor.
 */
package com.telvavex;

public final class EmptyHolder {
}
