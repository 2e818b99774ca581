/*
 * Declares an empty package-private class that has no fields, constructors or methods.
 */
package com.rennemex.qms.fabric.wizards.config;

class ConnectDevicesPanel$1 {
}
