/*
 * Builds a fixed, non-floating toolbar with four icon-only buttons for printing, previewing,
 * e-mailing and exporting a report as CSV. Each button is driven by its own ReportAction, so a
 * button's enabled state follows whether the Reportable passed to setReportSource reports
 * REPORT_READY. The panel's own enabled flag and an e-mail flag, set from the mail settings,
 * further limit the buttons through displayButtons. The e-mail action listens for property changes
 * on this panel, and propertyChange forwards "email_address" changes onto the panel so that action
 * receives them.
 */
package ie.galrirel.beans;

import ie.galrirel.common.DCSJavaMail;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.CompoundBorder;

/**
 *
 *  Panel to be placed below a Report, showing all the possible
 *  functions that can be executed on the Report.
 *  <br>
 *  <br>Print
 *  <br>Preview
 *  <br>E-mail
 *  <br>Export Data ( CSV )
 */
public class PanelReportIcons extends JToolBar implements PropertyChangeListener {

    /**
     * The current Reportable, kept only so getSource can return it; the actions each hold their
     * own reference.
     */
    private Reportable source = null;
    /**
     * Panel-wide enabled flag applied to all four buttons by displayButtons.
     */
    private boolean enable = true;
    /**
     * False once the mail sender address or host is found missing, which keeps the e-mail button
     * disabled whatever enable is.
     */
    private boolean enableemail = true;
    /**
     * The actions start with no Reportable, so each reports itself disabled until setReportSource
     * supplies one that is ready.
     */
    CVSReportAction cvsReportAction = new CVSReportAction(null);
    PrintReportAction printReportAction = new PrintReportAction(null);
    PreviewReportAction previewReportAction = new PreviewReportAction(null);
    EmailReportAction emailReportAction = new EmailReportAction(null);

    /** Creates new form PanelReportIcons */
    public PanelReportIcons() {
        // Buttons must exist before the client properties and actions below can be attached to
        // them.
        initComponents();
        // With hideActionText set, each button shows only its action's icon and not the action
        // name.
        btnCreateCSV.putClientProperty("hideActionText", Boolean.TRUE);
        btnPrint.putClientProperty("hideActionText", Boolean.TRUE);
        btnPreview.putClientProperty("hideActionText", Boolean.TRUE);
        btnEMail.putClientProperty("hideActionText", Boolean.TRUE);

        // Installing an action replaces the icon set in initComponents with the action's
        // SMALL_ICON and ties the button's enabled state to the action.
        btnCreateCSV.setAction(cvsReportAction);
        btnPrint.setAction(printReportAction);
        btnPreview.setAction(previewReportAction);
        btnEMail.setAction(emailReportAction);

        // Lets the e-mail action receive the "email_address" changes this panel re-fires in
        // propertyChange.
        addPropertyChangeListener(emailReportAction);
        setFloatable(false);

        try {
            // Missing mail settings disable e-mail at construction; any error raised while reading
            // them is swallowed so the panel is still built.
            if (DCSJavaMail.getFromEmail() == null || DCSJavaMail.getHostIPAddress() == null) {
                btnEMail.setEnabled(false);
                enableemail = false;
            }
        } catch (Throwable th) {
            // mail settings unavailable; leave the e-mail button as it is
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // currently only directly linked to the Email Action
        // Path of least resistance
        // < May need to reconsider this if there are additional
        // < actions that need propertyChangeListeners
        if (evt.getPropertyName() == "email_address") {
            // Re-firing on this panel reaches every property listener registered on it, including
            // the e-mail action.
            firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
        }

    }

    /**
     * Changes only the four buttons through displayButtons and does not call the toolbar's own
     * setEnabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        enable = enabled;
        displayButtons();
    }

    /**
     * E-mail needs both flags, so setEnabled(true) with no mail host still leaves it disabled. A
     * later "enabled" change fired by an action resets that action's button to the action's state.
     */
    private void displayButtons() {
        btnPrint.setEnabled(enable);
        btnPreview.setEnabled(enable);
        btnEMail.setEnabled(enable && enableemail);
        btnCreateCSV.setEnabled(enable);
    }

    /**
     * Sets the Report Entity
     */
    public void setReportSource(Reportable sourcefrm) {
        // Each setReportable call moves the action's status listener from the old Reportable to
        // the new one and recomputes whether the action is enabled.
        source = sourcefrm;
        cvsReportAction.setReportable(sourcefrm);
        printReportAction.setReportable(sourcefrm);
        previewReportAction.setReportable(sourcefrm);
        emailReportAction.setReportable(sourcefrm);

    }

    /**
     * Call this method to set the default email address
     * and email message. These can still be changed in
     * the dialog
     */
    public final void setEmailDefaults(String address, String subject) {
        // Delegates to the e-mail action, which holds the defaults until its dialog is opened.
        emailReportAction.setEmailDefaults(address, subject);
    }

    /**
     * Shows a preview of the report
     */
    public void previewReport() {
        // Calls the action directly with this panel as the event source, so its enabled state is
        // not checked; preview uses the source's top-level window to choose between dialog and
        // frame preview.
        previewReportAction.actionPerformed(new ActionEvent(this, 0, "Preview Report"));
    }

    /**
     * Shows Email Dialog
     */
    public void emailReport() {
        // Runs the e-mail action directly, bypassing its enabled state, with this panel as the
        // event source.
        emailReportAction.actionPerformed(new ActionEvent(this, 0, "EMail Report"));
    }

    /**
     * Visibility is independent of enabled state; a hidden button keeps its action and flags.
     */
    public void setEmailVisible(boolean visible) {
        btnEMail.setVisible(visible);
    }

    public void setPrintPreviewVisible(boolean visible) {
        btnPreview.setVisible(visible);
    }

    public void setPrintVisible(boolean visible) {
        btnPrint.setVisible(visible);
    }

    public void setCSVVisible(boolean visible) {
        btnCreateCSV.setVisible(visible);
    }

    public boolean isEmailVisible() {
        return btnEMail.isVisible();
    }

    public boolean isPrintVisible() {
        return btnPrint.isVisible();
    }

    public boolean isPrintPreviewVisible() {
        return btnPreview.isVisible();
    }

    public boolean isCSVVisible() {
        return btnCreateCSV.isVisible();
    }

    /**
     * Same effect as setCSVVisible(false).
     */
    public void hideCSV() {
        btnCreateCSV.setVisible(false);
    }

    /**
     * The mail settings are checked again on every call, and unlike the constructor no exception
     * from them is caught; true is honoured only when both the sender address and host are set.
     */
    public void setEnableEmail(boolean enabled) {
        if (DCSJavaMail.getFromEmail() == null || DCSJavaMail.getHostIPAddress() == null) {
            enableemail = false;
        } else {
            enableemail = enabled;
        }
        displayButtons();
    }

    /**
     * All four buttons are fixed at 22 by 22 pixels, cannot take focus and start disabled; the
     * icons are loaded from the toolbarButtonGraphics images on the classpath.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        btnPrint = new JButton();
        btnPreview = new JButton();
        btnEMail = new JButton();
        btnCreateCSV = new JButton();


        setFloatable(false);

        btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        btnPrint.setToolTipText("");
        btnPrint.setBorder(new CompoundBorder());
        btnPrint.setFocusPainted(false);
        btnPrint.setFocusable(false);
        btnPrint.setMaximumSize(new Dimension(22, 22));
        btnPrint.setMinimumSize(new Dimension(22, 22));
        btnPrint.setPreferredSize(new Dimension(22, 22));
        btnPrint.setEnabled(false);
        add(btnPrint);

        btnPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        btnPreview.setToolTipText("Print Preview");
        btnPreview.setBorder(new CompoundBorder());
        btnPreview.setFocusPainted(false);
        btnPreview.setFocusable(false);
        btnPreview.setMaximumSize(new Dimension(22, 22));
        btnPreview.setMinimumSize(new Dimension(22, 22));
        btnPreview.setPreferredSize(new Dimension(22, 22));
        btnPreview.setEnabled(false);
        add(btnPreview);

        btnEMail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        btnEMail.setToolTipText("E-mail");
        btnEMail.setBorder(new CompoundBorder());
        btnEMail.setFocusPainted(false);
        btnEMail.setFocusable(false);
        btnEMail.setMaximumSize(new Dimension(22, 22));
        btnEMail.setMinimumSize(new Dimension(22, 22));
        btnEMail.setPreferredSize(new Dimension(22, 22));
        btnEMail.setEnabled(false);
        add(btnEMail);

        btnCreateCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        btnCreateCSV.setToolTipText("Create CSV");
        btnCreateCSV.setBorder(new CompoundBorder());
        btnCreateCSV.setFocusPainted(false);
        btnCreateCSV.setFocusable(false);
        btnCreateCSV.setMaximumSize(new Dimension(22, 22));
        btnCreateCSV.setMinimumSize(new Dimension(22, 22));
        btnCreateCSV.setPreferredSize(new Dimension(22, 22));
        btnCreateCSV.setEnabled(false);
        add(btnCreateCSV);

    }//GEN-END:initComponents

    /**
     * Getter for property btnCreateCSV.
     * @return Value of property btnCreateCSV.
     */
    public JButton getBtnCreateCSV() {
        return btnCreateCSV;
    }

    /**
     * Getter for property btnEMail.
     * @return Value of property btnEMail.
     */
    public JButton getBtnEMail() {
        return btnEMail;
    }

    /**
     * Getter for property btnPreview.
     * @return Value of property btnPreview.
     */
    public JButton getBtnPreview() {
        return btnPreview;
    }

    /**
     * Getter for property btnPrint.
     * @return Value of property btnPrint.
     */
    public JButton getBtnPrint() {
        return btnPrint;
    }

    /**
     * Constructs the panel once, which loads the icons and reads the mail settings, then prints
     * "ok" if that succeeded.
     */
    public static void main(String[] args) {
        new PanelReportIcons();
        System.out.println("ok");
    }

    /**
     * Getter for property source.
     * @return Value of property source.
     */
    public Reportable getSource() {
        return source;
    }

    /**
     * Button fields are assigned in initComponents, which the constructor calls first.
     */
    private JButton btnCreateCSV;
    private JButton btnEMail;
    private JButton btnPreview;
    private JButton btnPrint;

}
