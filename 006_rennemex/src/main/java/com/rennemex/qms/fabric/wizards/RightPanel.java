/*
 * Stacks each wizard page's content panel as a CardLayout card named by the page's title, and
 * switches the visible card either by that name or by position in the order the cards were added.
 */
package com.rennemex.qms.fabric.wizards;

import java.awt.CardLayout;
import java.util.Vector;

import javax.swing.JPanel;

public class RightPanel extends JPanel {
    CardLayout cardLayout;

    public RightPanel() {
        // Leaves a 10-pixel horizontal and vertical gap around each card.
        cardLayout = new CardLayout(10, 10);
        setLayout(cardLayout);
    }
    
    public void setPageList(Vector pageList) {
        Page page;
        int cnt = pageList.size();
        
        for (int i = 0; i < cnt; i++) {
            page = ((Page) pageList.elementAt(i));
            // Cards are added in list order, so first, last, next and previous follow the page
            // list, and showPage works only with a title added here.
            add(page.getTitle(), page.getPanel());
        }
    }
    
    public void showPage(String title) {
        cardLayout.show(this, title);
    }

    public void showFirst() {
        cardLayout.first(this);
    }

    public void showLast() {
        cardLayout.last(this);
    }

    public void showNext() {
        cardLayout.next(this);
    }

    public void showPrev() {
        cardLayout.previous(this);
    }
}
