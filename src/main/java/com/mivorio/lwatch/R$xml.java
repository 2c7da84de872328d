/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivorio.lwatch;

public final class R$xml {
}
