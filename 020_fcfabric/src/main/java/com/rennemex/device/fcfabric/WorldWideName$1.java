/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.rennemex.device.fcfabric;

class WorldWideName$1 {
}
