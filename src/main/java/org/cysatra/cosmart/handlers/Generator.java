/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package org.cysatra.cosmart.handlers;

public class Generator  {
}
