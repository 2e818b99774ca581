/*
 * Declares an empty class with no fields or methods.
 */
package com.rennemex.acme.flw;

public class HBAConstants
{
}
