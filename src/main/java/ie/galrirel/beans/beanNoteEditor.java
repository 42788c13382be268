/*
 * Edits one Notable's note text and writes it back, trimmed, through setNoteText. By default a
 * typed key marks the text dirty, and the write happens when the text pane loses focus; with
 * updateContinuously set, every document change writes at once.
 */
package ie.galrirel.beans;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Note editor that updates the attached notable when the text has been typed
 * in and the editor loses focus.
 */
public class beanNoteEditor extends JPanel {

    private Notable mynotable = null;
    private boolean isdirty = false;
    private boolean updateContinuously = false;

    private JScrollPane jScrollPane1;
    private JTextPane txtNote;

    public beanNoteEditor() {
	this(false);
    }

    public beanNoteEditor(boolean updateContinuously) {
	this.updateContinuously = updateContinuously;
	initComponents();

	// The listener reads updateContinuously on each event, so changing the flag later takes effect
	// without registering again.
	txtNote.getDocument().addDocumentListener(new MyDocumentListener());
    }

    private void initComponents() {
	jScrollPane1 = new JScrollPane();
	txtNote = new JTextPane();

	setLayout(new GridBagLayout());

	setBorder(new TitledBorder("Note"));
	txtNote.addFocusListener(new java.awt.event.FocusAdapter() {
	    public void focusLost(java.awt.event.FocusEvent evt) {
		txtNoteFocusLost(evt);
	    }
	});
	txtNote.addKeyListener(new java.awt.event.KeyAdapter() {
	    public void keyTyped(java.awt.event.KeyEvent evt) {
		txtNoteKeyTyped(evt);
	    }
	});
	jScrollPane1.setViewportView(txtNote);

	GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.weighty = 1.0;
	add(jScrollPane1, gridBagConstraints);

    }

    /**
     * Only key-typed events set the flag, so text replaced by setText is not written on focus loss
     * unless the user also types.
     */
    private void txtNoteKeyTyped(KeyEvent evt) {
	isdirty = true;
    }

    private void txtNoteFocusLost(java.awt.event.FocusEvent evt) {
	if (isdirty)
	    updateNotable();
    }

    /**
     * setText fires document events, so in continuous mode loading a Notable writes its own text
     * straight back to it, trimmed. A null Notable empties the pane and makes it read-only; a
     * non-null one leaves editability as it was.
     */
    public void setNotable(Notable notable) {
	mynotable = notable;
	if (mynotable == null) {
	    txtNote.setEditable(false);
	    txtNote.setText("");
	} else {
	    txtNote.setText(mynotable.getNoteText());
	}
    }

    /**
     * Update the notable with the note
     */
    private void updateNotable() {
	// Cleared first, even when no Notable is set, so one focus loss after typing writes at most
	// once.
	isdirty = false;

	if (mynotable != null) {
	    mynotable.setNoteText(txtNote.getText().trim());
	}
    }

    /**
     * Enables or disables the note control and its editing
     */
    @Override
    public void setEnabled(boolean enabled) {
	// Only the text pane changes; super.setEnabled is not called, so the panel's own enabled state
	// stays as it was.
	txtNote.setEditable(enabled);
	txtNote.setEnabled(enabled);
    }

    public boolean isUpdateContinuously() {
	return updateContinuously;
    }

    public void setUpdateContinuously(boolean updateContinuously) {
	this.updateContinuously = updateContinuously;
    }

    /**
     * Updates the notable on every document change while updateContinuously
     * is set. It will do it as the user types so it should be used with
     * caution.
     */
    private class MyDocumentListener implements DocumentListener {

	@Override
	public void changedUpdate(DocumentEvent documentEvent) {
	    updated();
	}

	@Override
	public void insertUpdate(DocumentEvent documentEvent) {
	    updated();
	}

	@Override
	public void removeUpdate(DocumentEvent documentEvent) {
	    updated();
	}

	private void updated() {
	    if (isUpdateContinuously())
		updateNotable();
	}

    }
}
