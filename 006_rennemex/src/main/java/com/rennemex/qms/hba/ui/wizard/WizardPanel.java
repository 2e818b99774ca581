package com.rennemex.qms.hba.ui.wizard;

import java.awt.BorderLayout;
import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * One step of a JWizard: a title and an optional text above the content the subclass adds at
 * "Center". The flags tell the navigator whether Next and Back are enabled on this step.
 */
public class WizardPanel extends JPanel implements WizardValidator {
   public boolean canMoveForward = false;
   public boolean canMoveBackward = true;
   protected boolean hideCancel = false;
   private DataCollectionModel m_Model;
   private SequenceManager m_Manager;
   private JWizard m_Form;

   public WizardPanel(String title, String text) {
      setLayout(new BorderLayout());
      JPanel header = new JPanel(new BorderLayout());
      header.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 0));
      JLabel titleLabel = new JLabel(title);
      titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
      header.add(titleLabel, BorderLayout.NORTH);
      if (text != null && text.length() > 0) {
         JTextArea textArea = new JTextArea(text);
         textArea.setEditable(false);
         textArea.setLineWrap(true);
         textArea.setWrapStyleWord(true);
         textArea.setOpaque(false);
         header.add(textArea, BorderLayout.CENTER);
      }
      add(header, BorderLayout.NORTH);
   }

   public void setDataModel(DataCollectionModel model) {
      m_Model = model;
   }

   public DataCollectionModel getDataModel() {
      return m_Model;
   }

   void setSequenceManager(SequenceManager manager) {
      m_Manager = manager;
   }

   /** The order of the wizard's panels, once this panel has been added to a wizard. */
   public SequenceManager getSequenceManager() {
      return m_Manager;
   }

   void setForm(JWizard form) {
      m_Form = form;
   }

   /** The wizard this panel was added to. */
   public JWizard getForm() {
      return m_Form;
   }

   public boolean canMoveForward() {
      return canMoveForward;
   }

   public boolean canMoveBackward() {
      return canMoveBackward;
   }

   public boolean canHideCancel() {
      return hideCancel;
   }

   /** Sets the Next flag and has the navigator read it again. */
   public void enableMoveForward(boolean enable) {
      canMoveForward = enable;
      if (m_Model instanceof PropertyDataModel)
         ((PropertyDataModel)m_Model).fireChangeEvent();
   }
}
