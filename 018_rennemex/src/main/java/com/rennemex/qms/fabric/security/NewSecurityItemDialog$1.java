/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.rennemex.qms.fabric.security;

class NewSecurityItemDialog$1
{
}
