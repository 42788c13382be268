/*
 * Shows a read-only note in a pale yellow text area inside a scroll pane titled "Note". The text
 * comes from setNote or setObject, or, after attachTo, from any property change on the watched
 * component whose new value is a Notable; the panel copies the note text and keeps no reference to
 * the Notable.
 */
package ie.galrirel.beans;

import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class beanNote extends JPanel {

    private JScrollPane jScrollPane1;
    private JTextArea txtNote;

    public beanNote() {
	initComponents();
    }

    private void initComponents() {
	jScrollPane1 = new JScrollPane();
	txtNote = new javax.swing.JTextArea();

	setLayout(new java.awt.GridBagLayout());

	setBorder(new javax.swing.border.TitledBorder("Note"));
	txtNote.setBackground(new java.awt.Color(255, 255, 204));
	txtNote.setEditable(false);
	txtNote.setBorder(new javax.swing.border.LineBorder(
		new java.awt.Color(153, 153, 153)));
	txtNote.setMinimumSize(new java.awt.Dimension(100, 50));
	txtNote.setPreferredSize(new java.awt.Dimension(100, 50));
	jScrollPane1.setViewportView(txtNote);

	GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.weighty = 1.0;
	add(jScrollPane1, gridBagConstraints);

    }

    public void setNote(String Note) {
	txtNote.setText(Note);
    }

    public final void clear() {
	setNote("");
    }

    /**
     * A null object clears the text instead of calling getNoteText on it.
     */
    public final void setObject(Notable object) {
	if (object == null)
	    clear();
	else
	    setNote(object.getNoteText());
    }

    public final void attachTo(JComponent x) {
	x.addPropertyChangeListener(new PropertyChangeListener() {
	    @Override
	    public void propertyChange(PropertyChangeEvent evt) {
		targetPropertyChange(evt);
	    }
	});
    }

    /**
     * Runs for every property of the watched component, not one named property. A null new value
     * returns early, so the previous note stays shown, and values that are not Notable are
     * ignored.
     */
    private void targetPropertyChange(PropertyChangeEvent evt) {
	Object o = evt.getNewValue();
	if (o == null)
	    return;
	if (Notable.class.isAssignableFrom(o.getClass())) {
	    Notable notable = (Notable) o;
	    setObject(notable);
	}
    }
}
