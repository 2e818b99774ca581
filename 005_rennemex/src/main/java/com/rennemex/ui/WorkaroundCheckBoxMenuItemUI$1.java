/*
 * Declares an empty package-private class that has no fields, constructors or methods.
 */
package com.rennemex.ui;

class WorkaroundCheckBoxMenuItemUI$1 {
}
