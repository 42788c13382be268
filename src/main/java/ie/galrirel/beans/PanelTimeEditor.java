/*
 * A ComboBoxEditor made of a panel that holds one borderless text field, where only digits and ':'
 * can be typed. Listeners added through addActionListener are registered both on the text field
 * and in a local list. The local list is notified through fireAction when the field loses focus or
 * Enter is pressed, with this panel as the event source and "value" as the command. getItem
 * returns the raw text, so no time format is checked here.
 */
package ie.galrirel.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.JPanel;

/**
 *  Combo box editor for entering a time; only digits and ':' can be typed.
 *
 */
public class PanelTimeEditor extends JPanel implements ComboBoxEditor {

    /**
     * Mirrors the listeners also added to the text field, so fireAction can notify them with its
     * own event.
     */
    private Vector listeners = new Vector();

    /** Creates new form PanelTimeEditor */
    public PanelTimeEditor() {
        initComponents();
    }

    /**
     * A listener registered here receives both the text field's own action events and the events
     * fired by fireAction.
     */
    @Override
    public void addActionListener(ActionListener l) {
        txtTime.addActionListener(l);
        listeners.add(l);
    }

    /**
     * Returning the panel means the combo box places the whole panel, with its layout, as its
     * editor.
     */
    @Override
    public java.awt.Component getEditorComponent() {
        return this;
    }

    /**
     * Returns the typed text unchanged, for example "9:5" as well as "09:05".
     */
    @Override
    public Object getItem() {
        return txtTime.getText();
    }

    @Override
    public void removeActionListener(ActionListener l) {
        txtTime.removeActionListener(l);
        listeners.remove(l);
    }

    @Override
    public void selectAll() {
        txtTime.selectAll();
    }

    /**
     * Null clears the field; any other object is shown through its toString.
     */
    @Override
    public void setItem(Object anObject) {
        if (anObject == null) {
            txtTime.setText("");
        } else {
            txtTime.setText(anObject.toString());
        }
    }

    /**
     * Notifies listeners in the order they were added, with event id 1.
     */
    private void fireAction() {
        ActionEvent e = new ActionEvent(this, 1, "value");

        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ActionListener listener = (ActionListener) it.next();
            listener.actionPerformed(e);
        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        txtTime = new javax.swing.JTextField();

        setLayout(new java.awt.GridBagLayout());

        txtTime.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 0, 0, 0)));
        // Losing focus commits the value by firing an action, so tabbing away notifies the combo
        // box.
        txtTime.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtTimeFocusLost(evt);
            }
        });

        txtTime.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTimeKeyPressed(evt);
            }

            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtTimeKeyTyped(evt);
            }
        });

        // The field fills the panel's width and takes all extra horizontal space.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(txtTime, gridBagConstraints);

    }//GEN-END:initComponents

    private void txtTimeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtTimeFocusLost
        fireAction();
    }//GEN-LAST:event_txtTimeFocusLost

    private void txtTimeKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtTimeKeyTyped
        char c = evt.getKeyChar();

        // ':' must be allowed before the digit test below, because its character code lies outside
        // '0' to '9'.
        if (c == ':') {
            return;
        }

        // Consuming the typed event stops the character from being inserted, so letters and other
        // symbols never reach the text.
        if (c < '0' || c > '9') {
            evt.consume();
        }
    }//GEN-LAST:event_txtTimeKeyTyped

    private void txtTimeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtTimeKeyPressed
        int key = evt.getKeyCode();

        // Consuming Enter stops the text field's own Enter handling, so listeners get the single
        // event from fireAction instead.
        if (key == java.awt.event.KeyEvent.VK_ENTER) {
            evt.consume();
            fireAction();
        }
    }//GEN-LAST:event_txtTimeKeyPressed


    //GEN-BEGIN:variables
    private javax.swing.JTextField txtTime;
    //GEN-END:variables
}
