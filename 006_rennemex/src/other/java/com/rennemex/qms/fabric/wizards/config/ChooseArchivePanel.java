package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.StringFileFilter;
import com.rennemex.util.UserPreferences;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Choose an archive file
 */
public class ChooseArchivePanel
    extends WizardPanel
    implements ActionListener, DocumentListener {

    private String       title           = FabricTreeControl.getResource(
                                               "CfgWiz.chooseArchiveTtl");
    private JTextField   templateFile    = new JTextField(64);
    private JButton      templateBrowse  = new JButton();
    private JCheckBox    templateFlag    = new JCheckBox();
    private JLabel       fileLbl         = new JLabel();
    private String       templateFileName;
    private QMultiLineLabel   desc;
    private JLabel       errMsg       = new JLabel();
    ConfigWizard       cfgWiz;

    public ChooseArchivePanel(ConfigWizard cfgWiz, Sanbox2 theSwitch) {

        super(cfgWiz, theSwitch);

        this.cfgWiz = cfgWiz;

        buildPanel();
    }

    public void buildPanel() {

        GridBagConstraints gbc = new GridBagConstraints();
        String             s;

        setLayout(new GridBagLayout());
        gbc.anchor    = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(new JLabel(title), gbc);

        desc = new QMultiLineLabel(this, "", false);
        desc.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
        gbc.weightx    = 1.0;
        gbc.anchor     = GridBagConstraints.WEST;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.insets     = new Insets(8, 0, 0, 0);
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        add(desc, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        s = FabricTreeControl.getResource("CfgWiz.templateFlag");
        templateFlag.setText(s);
        templateFlag.addActionListener(this);
        templateFlag.setSelected(true);
        add(templateFlag, gbc);

        s = FabricTreeControl.getResource("CfgWiz.fileNameLbl");
        fileLbl.setText(s);

        gbc.gridwidth = 1;
        gbc.weightx   = 0.0;
        gbc.fill      = GridBagConstraints.NONE;
        add(fileLbl, gbc);

        gbc.weightx     = 1.0;
        gbc.gridwidth   = 2;
        gbc.insets      = new Insets(8, 4, 0, 0);
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        templateFile.getDocument().addDocumentListener(this);
        templateFile.getDocument().putProperty("name", "templateFile");
        add(templateFile, gbc);

        s = FabricTreeControl.getResource("CfgWiz.browse");
        templateBrowse.setText(s);
        gbc.weightx   = 0.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill      = GridBagConstraints.NONE;
        templateBrowse.addActionListener(this);
        add(templateBrowse, gbc);

        gbc.weightx        = 0.0;
        gbc.insets         = new Insets(16, 8, 8, 8);
        gbc.fill           = GridBagConstraints.HORIZONTAL;
        errMsg.setForeground(Color.RED);
        add(errMsg, gbc);

        gbc.gridheight    = GridBagConstraints.REMAINDER;
        gbc.gridwidth     = GridBagConstraints.REMAINDER;
        gbc.fill          = GridBagConstraints.BOTH;
        gbc.weighty       = 1.0;
        add(new JPanel(), gbc);
    }

    public void fillPanel() {

        String s;

        // Only option 1 lets the user clear the template checkbox. Any other option forces the
        // template on and re-enables the file label and field.
        if (cfgWiz.getConfigOption() == 1) {
            s = FabricTreeControl.getResource("CfgWiz.addSwChooseTemplDesc");
            templateFlag.setEnabled(true);
        }
        else {
            s = FabricTreeControl.getResource("CfgWiz.recSwChooseTemplDesc");
            templateFlag.setSelected(true);
            templateFlag.setEnabled(false);
            templateFile.setEnabled(true);
            fileLbl.setEnabled(true);
            templateBrowse.setEnabled(true);
        }

        // The description is set on every visit. Validation then runs so Next reflects the field's
        // current contents before the user touches anything.
        desc.setText(s);

        validateFileName();
    }

    public void savePanel() {

        // The flag is always saved. The file name is saved only when the flag is on, so an
        // unchecked box leaves any earlier template file in the wizard unchanged.
        cfgWiz.setTemplateFlag(templateFlag.isSelected());

        if (templateFlag.isSelected()) {
            cfgWiz.setTemplateFile(templateFile.getText());
        }
    }

    public void actionPerformed(ActionEvent evt) {

        //
        // Open file selector.
        //
        if (evt.getSource() == templateBrowse) {
            JFrame          f    = SbmUtilities.getFrame(this);
            String          path = UserPreferences.getInstance().getWorkingDirectory();
            QFileChooser     fc  = new QFileChooser(path);
            StringFileFilter ff  = new StringFileFilter(".xml");

            // The .xml filter is set as both the active and a choosable filter. Writing the chosen
            // path into the field fires document events, which revalidate it.
            fc.setFileFilter(ff);
            fc.addChoosableFileFilter(ff);

            if (fc.showOpenDialog(f) ==  QFileChooser.APPROVE_OPTION) {
                templateFileName = fc.getSelectedFile().toString();
                templateFile.setText(templateFileName);
            }
        }
        else if (evt.getSource() == templateFlag) {

            boolean state = templateFlag.isSelected();

            templateFile.setEnabled(state);
            fileLbl.setEnabled(state);
            templateBrowse.setEnabled(state);
        }

        // This runs after either a browse or a checkbox toggle, so Next follows both the file name
        // and the flag.
        validateFileName();
    }

    public void insertUpdate(DocumentEvent e) {
        handleDocEvent(e);
    }

    public void removeUpdate(DocumentEvent e) {
        handleDocEvent(e);
    }

    public void changedUpdate(DocumentEvent e) {
        handleDocEvent(e);
    }

    private void handleDocEvent(DocumentEvent e) {
        Document d = e.getDocument();
        Object   s = d.getProperty("name");

        // Only the templateFile document is registered, and it carries the "name" property set in
        // buildPanel. A listened-to document without that property would fail here.
        if (s.equals("templateFile")) {
            validateFileName();
        }
    }

    private void validateFileName() {

        Page             p;
        String           fileName;
        File             f;
        String           errText = null;

        // The page is looked up by this panel's title, so the title must match the one the wizard
        // registered for this page.
        p = cfgWiz.getPage(cfgWiz.getPageIndex(title));

        fileName = templateFile.getText();

        // With the template off, no file is needed and Next is always enabled. Otherwise an empty
        // name, a missing file or an unreadable file each disable Next and show a red message.
        if (!templateFlag.isSelected()) {
            errText = null;
        }
        else if (fileName.equals("")) {
            errText = FabricTreeControl.getResource("CfgWiz.noArchive");
        }
        else {
            f = new File(fileName);

            if (!f.exists()) {
                errText = FabricTreeControl.getResource("CfgWiz.archiveNotFound");
            }
            else if (!f.canRead()) {
                errText = FabricTreeControl.getResource("CfgWiz.cantReadArchive");
            }
        }

        errMsg.setText((errText == null) ? "" : errText);
        p.getButtonPanel().nextButton.setEnabled(errText == null);
    }

    public void setInitialFocus() {
        templateFile.requestFocusInWindow();
    }
}
