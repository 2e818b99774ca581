/*
 * Keeps one card per wizard page, holding that page's button panel under the page title, and
 * switches between the cards through one shared CardLayout. setPageList must run before any show
 * call can find a card.
 */
package com.rennemex.qms.fabric.wizards;

import java.awt.CardLayout;
import java.util.Vector;

import javax.swing.JPanel;

public class BottomPanel extends JPanel {

    CardLayout cardLayout = new CardLayout();

    public BottomPanel() {
        setLayout( cardLayout );
    }


    // Buttons
    public void setPageList(Vector pages)
    {
        int nCount = pages.size();
        for (int i = 0; i < nCount; i++)
        {
            Page pp = (Page) pages.elementAt(i);

            // Each element must be a Page or the cast throws. The title becomes the card name that
            // showPage later matches, and calling this again appends more cards.
            add( pp.getTitle(), pp.getButtonPanel() );
        }
    }


    public void showPage(String title)
    {
        cardLayout.show( this, title );
    }
    
    public void showFirst()
    {
        cardLayout.first( this );
    }

    public void showLast()
    {
        cardLayout.last( this );
    }

    public void showNext()
    {
        cardLayout.next( this );
    }

    public void showPrev()
    {
        cardLayout.previous( this );
    }

}
