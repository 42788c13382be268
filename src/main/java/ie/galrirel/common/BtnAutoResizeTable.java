/*
 * Turns a borderless pin-icon button into a toggle for a JTable's auto-resize mode. Each click
 * switches between AUTO_RESIZE_OFF and the remembered mode in storedResizeMode. That field is
 * seeded from the constructor argument and from any table given to setTable whose mode is not off.
 * While it changes the mode, the click handler detaches its "autoResizeMode" listener and then
 * attaches it again.
 */
package ie.galrirel.common;

import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class BtnAutoResizeTable extends JButton {
	private JTable thisTable;
	private int storedResizeMode;
	private MyPropertyChangeListener myPropertyChangeListener = new MyPropertyChangeListener();

	/**
	 * Creates a BtnAutoResizeTable without a table
	 */
	public BtnAutoResizeTable() {
		// Without a table the button reports itself disabled and clicks do nothing.
		// AUTO_RESIZE_ALL_COLUMNS becomes the mode that is restored if a later table starts with
		// resizing off.
		this(null, javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
	}
	
	public BtnAutoResizeTable(JTable table, int defaultAutoResizeMode){
		setBorder(BorderFactory.createEmptyBorder());
		setMargin(new Insets(0,0,0,0));
		setFocusable(false);
		setFocusPainted(false);
		//pin
		setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/plain/pin.png")));

		// This is set before setTable so that a table already in an auto-resize mode can replace
		// it.
		storedResizeMode = defaultAutoResizeMode;

		setTable(table);
		
		addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				if (BtnAutoResizeTable.this.thisTable != null){
					// remove property change listeners, modify autoresize property on the JTable, then add pcl back to JTable again
					BtnAutoResizeTable.this.thisTable.removePropertyChangeListener("autoResizeMode",BtnAutoResizeTable.this.myPropertyChangeListener);
					// If resizing is off, the remembered mode is restored. Otherwise the current
					// mode is remembered before resizing is switched off.
					if (BtnAutoResizeTable.this.thisTable.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) // turn autoresize on
						BtnAutoResizeTable.this.thisTable.setAutoResizeMode(BtnAutoResizeTable.this.storedResizeMode);
					else{   // set autoresize mode to off and set all column widths to their preferred widths
						BtnAutoResizeTable.this.storedResizeMode = BtnAutoResizeTable.this.thisTable.getAutoResizeMode();
						BtnAutoResizeTable.this.thisTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
						TableColumnModel m = BtnAutoResizeTable.this.thisTable.getColumnModel() ;
						
						if( m != null )
						{
							// With resizing off, each column is set to its preferred width instead
							// of being squeezed to fit the table.
							for( int i=0; i<m.getColumnCount(); i++ ){
								int width = m.getColumn(i).getPreferredWidth();
								m.getColumn(i).setWidth(width);
							}
						}
					}
					BtnAutoResizeTable.this.thisTable.addPropertyChangeListener("autoResizeMode",BtnAutoResizeTable.this.myPropertyChangeListener);
					BtnAutoResizeTable.this.synchWithTable();
				}

			}
		});
	}
	
	public void setTable(JTable newTable){
		// The listener is detached from the previous table so that table stops notifying this
		// button.
		if (thisTable != null)
			thisTable.removePropertyChangeListener("autoResizeMode",myPropertyChangeListener );
		if (newTable != null){
			thisTable = newTable;
			thisTable.addPropertyChangeListener("autoResizeMode",myPropertyChangeListener);
			// A table that is already off keeps the previous stored mode, so the first click
			// restores that mode.
			if (thisTable.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF)
				storedResizeMode = thisTable.getAutoResizeMode();
			synchWithTable();
		}
	}
	
	private void synchWithTable(){
		if (thisTable.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF){
			
		}
	}

	private void initComponents() {
	}
		
	@Override
	public boolean isEnabled(){
		// The button counts as enabled only when a table is attached, whatever the inherited
		// enabled state is.
		return super.isEnabled() && (thisTable != null);
	}


	private class MyPropertyChangeListener implements PropertyChangeListener{
		public void propertyChange(PropertyChangeEvent evt) {
			BtnAutoResizeTable.this.synchWithTable();				
		}

	}
}
