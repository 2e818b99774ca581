package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.zoning.Zones;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/*
 * Create a text field with the dimensions of 200 x 10 pixels.  It is
 * used strictly for holding Zone Names.
 */
public class ZoneNameField extends JTextField {
    private boolean check = true;
    /**
     * Returned by getPreferredSize regardless of the 64 columns, so layouts size the field at
     * 200x10.
     */
    Dimension prefSize = new Dimension(200,10);
    /*
     * Create a zone name field 64 columns wide.
     */
    public ZoneNameField(){
      super(64);
    }

    /*
     * Overrides the PlainDocument returned to use our custom
     * document.  This class is used to validate the entries
     * for a Zone name.
     */
    protected Document createDefaultModel(){
        return new ValidNameDocument();
    }

    /*
     * Set the preferred size for this component.
     */
    public Dimension getPreferredSize(){
      return prefSize;
    }

    /*
     * Custom document for holding Zone Names.
     */
    class ValidNameDocument extends PlainDocument {
        /*
         * Verify that the string is valid.
         */
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException{
            // The whole resulting text is validated, not just the inserted piece. On failure the
            // previous text is put back and a beep sounds.
            String origValue = getText(0,getLength());

            super.insertString(offs,str,a);

            /* Restore the previous text if the result is not a valid name. */
            if(!Zones.verifyName(getText(0,getLength()))){
                // replace calls remove and insertString again; removing everything leaves empty
                // text, which remove accepts without checking.
                replace(0,getLength(),origValue,null);
                Toolkit.getDefaultToolkit().beep();
                return;
            }
        }

        public void remove(int offs, int len) throws BadLocationException{

            // check is false only while remove restores the old text, so the removal inside that
            // replace is not validated.
            if(!check){
                super.remove(offs,len);
                return;
            }

            String origValue = getText(0,getLength());

            super.remove(offs,len);

            String newValue = getText(0,getLength());
            // Emptying the field is always allowed; only a non-empty result must pass verifyName.
            if(newValue.length() > 0){
               if(!Zones.verifyName(newValue)){
                    check = false;
                    replace(0,getLength(),origValue,null);
                    check = true;
                    Toolkit.getDefaultToolkit().beep();
                    return;
               }
            }

        }
    } // End of ValidNameDocument
}
