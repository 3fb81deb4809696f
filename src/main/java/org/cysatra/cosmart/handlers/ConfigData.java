/*
 * Declares an empty class with no fields or methods; ConfigUI.switchTarget takes it as a
 * parameter.
 */
package org.cysatra.cosmart.handlers;

public class ConfigData {
}
