/*
 * Sealed root of the live stroke kinds, so that when-expressions over them can be exhaustive.
 */
package net.selsalia.technexus.shared

sealed interface LiveStroke
