package com.rennemex.qms.hba.ui.wizard;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/**
 * A wizard: the deck of WizardPanels in the centre, the navigator bar below, and one data model
 * shared by every panel. Subclasses add their panels, call setFirst, and override the uiRequest*
 * calls the navigator makes.
 */
public class JWizard extends JPanel {
   private DeckPanel m_Deck = new DeckPanel();
   private WizardNavigator m_Nav = new WizardNavigator(m_Deck);
   private PropertyDataModel m_Model = new PropertyDataModel();

   public JWizard() {
      setLayout(new BorderLayout());
      add(m_Deck, BorderLayout.CENTER);
      add(m_Nav, BorderLayout.SOUTH);
      m_Model.addChangeListener(m_Nav);
   }

   public void addPanel(String name, WizardPanel panel) {
      panel.setDataModel(m_Model);
      panel.setSequenceManager(m_Deck);
      panel.setForm(this);
      m_Deck.addPanel(name, panel);
   }

   /** Shows the first panel added. */
   public void setFirst() {
      m_Nav.setPanel(m_Deck.getFirst());
   }

   public DeckPanel getManager() {
      return m_Deck;
   }

   public DataCollectionModel getModel() {
      return m_Model;
   }

   public WizardNavigator getNav() {
      return m_Nav;
   }

   /** Has the navigator read the current panel's flags again. */
   public void resetNavigationButtons() {
      m_Model.fireChangeEvent();
   }

   protected void uiRequestFinish() {}

   protected void uiRequestCancel() {}

   protected void uiRequestHelp() {}
}
