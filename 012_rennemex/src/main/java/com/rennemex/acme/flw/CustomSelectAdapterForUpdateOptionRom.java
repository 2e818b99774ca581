/*
 * Reuses CustomSelectHBAForAdvancedOptions unchanged under its own class name, adding no members.
 */
package com.rennemex.acme.flw;

public class CustomSelectAdapterForUpdateOptionRom extends CustomSelectHBAForAdvancedOptions
{
}
