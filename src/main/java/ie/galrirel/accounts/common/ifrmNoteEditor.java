/*
 * Edits the text of one NoteGroup in an internal frame. The constructor loads the note's text into
 * a text area, and showMe places the frame on a desktop pane. OK writes the text back into the
 * same NoteGroup object, passes that object to every observer registered on the Observable from
 * getEditorLink, and then closes. Cancel closes without changing the note or notifying anyone.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.common.DCSUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ifrmNoteEditor	extends JInternalFrame
{
	/**
	 * Returned by getEditorLink; observers must be added before OK is pressed, since each OK
	 * announces once.
	 */
	private Obs ob = new Obs();
	
	private NoteGroup note = null;
	
	/**
	 * editnote must not be null, because its text is read straight into the text area.
	 */
	public ifrmNoteEditor(NoteGroup editnote)
	{

		initComponents();
		
		note = editnote;
		txtNote.setText(note.getNoteText());
	}

	private void initComponents() {
//GEN-BEGIN:initComponents
        jScrollPane1 = new JScrollPane();
        txtNote = new JTextArea();
        btnOK = new JButton();
        btnCancel = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Edit Note");
        jScrollPane1.setViewportView(txtNote);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.weighty = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        // The scroll pane spans both button columns and is the only part that grows when the frame
        // is resized.
        getContentPane().add(jScrollPane1, gridBagConstraints1);

        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.weightx = 0.5D;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(btnOK, gridBagConstraints2);

        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.weightx = 0.5D;
        gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(btnCancel, gridBagConstraints3);

        pack();
    }//GEN-END:initComponents

	private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		this.pushCancel();
	}//GEN-LAST:event_btnCancelActionPerformed

	private void btnOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
	{//GEN-HEADEREND:event_btnOKActionPerformed
		this.pushOK();
	}//GEN-LAST:event_btnOKActionPerformed

	/**
	 * Fixes the size at 500x300, which overrides the packed size. It adds the frame to pane before
	 * centring it, then tries to select it. A veto of the selection is ignored and leaves the
	 * frame shown but unselected.
	 */
	public void showMe(JDesktopPane pane)
		{
			this.setSize(500,300);
			this.setVisible(true);
			pane.add(this);
			DCSUtils.centreMe(pane,this);
			try
			{
				setSelected(true);
			}
			catch(PropertyVetoException pve) {}
		}
	
	
	
	/**
	 * The note is updated before observers are told, so they receive the edited object itself;
	 * dispose comes last.
	 */
	private final void pushOK()
	{
		note.setNoteText(txtNote.getText());
		ob.announce(note);
		dispose();
	}

	private final void pushCancel()
	{
		dispose();
	}

	public Observable getEditorLink()
	{
		return ob;	
	}
	
	/**
	 * Public subclass that exposes setChanged, which Observable keeps protected.
	 */
	public class Obs extends Observable
	{
		public void announce(Object item)
		{
			// Observable.notifyObservers does nothing unless the changed flag is set; it clears
			// the flag again after notifying.
			setChanged();
			notifyObservers(item);
		}
		
	}

// Variables declaration - do not modify//GEN-BEGIN:variables
private javax.swing.JButton btnCancel;
private javax.swing.JButton btnOK;
private javax.swing.JScrollPane jScrollPane1;
private javax.swing.JTextArea txtNote;
// End of variables declaration//GEN-END:variables

}
