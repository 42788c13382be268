/*
 * Dialog for changing the text of one NoteGroup note. The constructor fills a text area from the
 * note. OK copies the text back into that same note object, sets okClicked and hides the dialog,
 * while Cancel and the close box leave the note untouched. A caller such as dlgNoteList opens it
 * with showMe() and then checks ok() to decide whether to save the note.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.common.DCSDialog;

public class dlgNoteEditor extends DCSDialog {
    
    /**
     * Shared with the caller, who sees the new text in this object after OK.
     */
    private NoteGroup note = null;
    private boolean okClicked = false;
    
    public dlgNoteEditor(NoteGroup editnote) 
    {
        // editnote must not be null, because its text is read straight into the text area below.
        initComponents();
        this.setPreferredSize(500,300);
        this.note = editnote;
        this.txtNote.setText(note.getNoteText());
    }
    
    /**
     * The only place that changes the note. The dialog is hidden rather than disposed, and
     * okClicked is set before it is hidden.
     */
    private final void pushOK()
    {
        this.note.setNoteText(this.txtNote.getText());
        okClicked = true;
        this.setVisible(false);
    }
    /**
     * Leaves both the note text and okClicked as they were.
     */
    private final void pushCancel()
    {
        this.setVisible(false);
    }
    
    /**
     * True only once OK has been pressed; it stays false after Cancel or the close box.
     */
    public boolean ok()
    {
        return okClicked;
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jScrollPane1 = new javax.swing.JScrollPane();
        txtNote = new javax.swing.JTextArea();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Closing from the title bar disposes the dialog without calling pushOK, so ok() stays
        // false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Edit Note");
        setResizable(false);
        jScrollPane1.setViewportView(txtNote);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // The scroll pane spans both button columns and, with both weights at 1.0, takes all extra
        // space as the dialog grows.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Each button gets weightx 0.5, so the row's width is split evenly between OK and Cancel.
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 4);
        getContentPane().add(btnOK, gridBagConstraints);

        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 4);
        getContentPane().add(btnCancel, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        pushCancel();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        pushOK();
    }//GEN-LAST:event_btnOKActionPerformed
    
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) 
    {
        new dlgNoteEditor(null).show();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea txtNote;
    // End of variables declaration//GEN-END:variables
    
}
