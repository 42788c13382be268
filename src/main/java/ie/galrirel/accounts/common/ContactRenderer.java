package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;

import java.awt.Component;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Renders a given Contactee's information onto a table cell.
 *  
 */
public class ContactRenderer implements TableCellRenderer {
    /**
     * Contactable shown under each Contactee cell; null leaves Contactee cells with only the
     * contact's own details.
     */
    private Contactable contactable = null;
    private boolean showFull = false;

    public ContactRenderer() {
        // do nothing
    }

    public ContactRenderer(Contactable contactable) {
        this.contactable = contactable;
    }

    /**
     * Causes the Contact details to be displayed in a single cell
     */
    public void setShowFull(boolean showFull) {
        this.showFull = showFull;
    }

    /**
     * Builds a new JTextPane on every call. A null value renders as a label reading "Empty". Any
     * other type is only logged and yields an empty pane.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        if (value != null) {
            // initialise the text pane
            JTextPane pane = initPane();

            // initialise the components background
            if (isSelected) {
                pane.setBackground(table.getSelectionBackground());
            } else {
                pane.setBackground(table.getBackground());
            }

            // render the contact data (overwriting the value passed in)
            StyledDocument doc = pane.getStyledDocument();

            if (value instanceof Contactable) {
                renderContactable((Contactable) value, doc);
                // setRowHeight with one argument applies to every row of the table, so the last
                // cell rendered decides the height of all rows.
                if (table.getRowHeight() != 64) {
                    table.setRowHeight(64);
                }
            } else if (value instanceof Contactee) {
                Contactee contact = (Contactee) value;
                // Passes the renderer's own contactable field, not anything taken from the cell
                // value.
                formatContact(table, row, doc, contact, contactable);
                pane.setDocument(doc);
            } else {
                Helper.log(Level.FINE, value.getClass().getName());
            }

            return pane;

        } else {
            return new JLabel("Empty");
        }

    }

    /**
     * Appends after whatever doc already holds: the name in bold, then a newline and the address
     * in regular style.
     */
    private void renderContactable(Contactable contactable, StyledDocument doc) {
        contactable.listContacts();
        String name = contactable.getContactable();
        String address = contactable.getAddress();

        try {
            doc.insertString(doc.getLength(), name, doc.getStyle("bold"));
            doc.insertString(doc.getLength(), "" + "\n" + address, doc
                    .getStyle("regular"));
        } catch (BadLocationException bad) {
            throw (new WrappedException(bad));
        }
    }

    /**
     * Order is the contact name line, then the contactable block, then phone, fax and email. With
     * showFull set, the height 160 is used instead of the 78 set for the contactable; the table's
     * row height is only changed when it differs.
     */
    private void formatContact(JTable table, int row, StyledDocument doc,
            Contactee contact, Contactable contactable) {
        try {
            // contact name
            doc.insertString(doc.getLength(), contact.getNam() + "\n", doc
                    .getStyle("regular"));

            // name and address of the contactable
            if (contactable != null) {
                renderContactable(contactable, doc);
                if (!showFull && table.getRowHeight() != 78) {
                    table.setRowHeight(78);
                }
            }

            // full contact details in single cell
            if (showFull) {
                doc.insertString(doc.getLength(), "\n\nPhone: ", doc
                        .getStyle("regular"));
                doc.insertString(doc.getLength(), contact.getPhone(), doc
                        .getStyle("italic"));
                doc.insertString(doc.getLength(), "\nFax: ", doc
                        .getStyle("regular"));
                doc.insertString(doc.getLength(), contact.getFax(), doc
                        .getStyle("italic"));
                doc.insertString(doc.getLength(), "\nemail: ", doc
                        .getStyle("regular"));
                doc.insertString(doc.getLength(), contact.getEmail(), doc
                        .getStyle("italic"));
                if (table.getRowHeight() != 160) {
                    table.setRowHeight(160);
                }
            }

        } catch (BadLocationException bad) {
            throw (new WrappedException(bad));
        }
    }

    // initialise the text pane to contain four different styles of formatting
    // (regular, italic, bold and boldRight)
    private JTextPane initPane() {
        // The render methods look styles up by name on the pane's own document, so these names
        // must match the getStyle calls.
        JTextPane pane = new JTextPane();

        StyledDocument doc = pane.getStyledDocument();
        Style def = StyleContext.getDefaultStyleContext().getStyle(
                StyleContext.DEFAULT_STYLE);

        Style regular = doc.addStyle("regular", def);
        StyleConstants.setFontFamily(def, "SansSerif");

        Style s = doc.addStyle("italic", regular);
        StyleConstants.setItalic(s, true);

        s = doc.addStyle("bold", regular);
        StyleConstants.setBold(s, true);

        s = doc.addStyle("boldRight", regular);
        StyleConstants.setBold(s, true);

        return pane;
    }
}
