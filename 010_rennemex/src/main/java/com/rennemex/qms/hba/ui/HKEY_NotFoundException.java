/*
 * Checked exception with no message or fields; only its type carries meaning.
 */
package com.rennemex.qms.hba.ui;

class HKEY_NotFoundException extends Exception {
}
