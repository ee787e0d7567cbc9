/*
 * Declares a public class that has no fields or methods.
 */
package com.alleto.haoyue.tools;

public class ImageCach {
}
