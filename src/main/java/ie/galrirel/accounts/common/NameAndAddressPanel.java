/*
 * Swing panel with a name field and a scrollable address area, bound to a NameAndAddressable.
 * setNameAndAddressable copies the item's name and address into the fields. getNameAndAddressable
 * writes the edited text back into that same object and returns it, so setNameAndAddressable must
 * be called first. initComponents builds a two-column grid, labels in column 0 and inputs in
 * column 1, placed at the top of a BorderLayout.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.beans.NameAndAddressable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A panel to allow the user to enter a Name and an Address, used as
 * part of other components
 */
public class NameAndAddressPanel extends JPanel 
{
	/**
	 * The object being edited; getNameAndAddressable updates it in place rather than creating a
	 * new one.
	 */
	private NameAndAddressable item = null;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextArea addressTxt;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextField nameTxt;
    // End of variables declaration//GEN-END:variables
	
	/**
	 * Creates a new instance of NameAndAddressPanel
	 */
	public NameAndAddressPanel() 
	{
		initComponents();
	}

	public void setNameAndAddressable(NameAndAddressable item)
	{
		this.item = item;
		nameTxt.setText( item.getName() );
		addressTxt.setText( item.getAddress() );
	}

	public NameAndAddressable getNameAndAddressable()
	{
		// Writes into the instance given to setNameAndAddressable, so the caller's object changes
		// as well.
		item.setName( nameTxt.getText() );
		item.setAddress( addressTxt.getText() );
		return item;
	}

     	
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        nameTxt = new JTextField();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        addressTxt = new JTextArea();

        setLayout( new BorderLayout() );
        jPanel1.setLayout( new GridBagLayout() );
        jLabel1.setText( "Name:" );
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        // The label is anchored right so it sits against its input field.
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets( 2, 2, 2, 2 );
        jPanel1.add( jLabel1, gridBagConstraints1 );

        // No gridx or gridy is set, so the relative defaults place the name field to the right of
        // the label on row 0.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets( 2, 2, 2, 2 );
        jPanel1.add( nameTxt, gridBagConstraints1 );

        jLabel2.setText( "Address:" );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints1.insets = new Insets( 2, 2, 2, 2 );
        jPanel1.add( jLabel2, gridBagConstraints1 );
        // Sets a preferred size of 20 columns by 5 rows; the scroll pane handles longer addresses.
        addressTxt.setColumns( 20 );
        addressTxt.setRows( 5 );
        jScrollPane1.setViewportView( addressTxt );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets( 2, 2, 2, 2 );
        jPanel1.add( jScrollPane1, gridBagConstraints1 );
        // Placing the grid at NORTH keeps it at its preferred height instead of stretching it to
        // fill the panel.
        add( jPanel1, BorderLayout.NORTH );
    }//GEN-END:initComponents
}
