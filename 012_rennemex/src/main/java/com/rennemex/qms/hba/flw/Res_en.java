/*
 * Subclass of Res that adds no members and inherits everything unchanged.
 */
package com.rennemex.qms.hba.flw;

public class Res_en extends Res{
}
