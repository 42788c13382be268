/*
 * A JTable cell editor for money amounts: a formatted text field that shows values as "#,##0.00"
 * and hands the table a BigDecimal. Editing starts on a single click, and gaining focus selects
 * all the text. stopCellEditing runs validateAllocation on the typed text before committing it,
 * and subclasses override that hook to clamp the amount. With allowNegative false, the base hook
 * replaces a negative entry with zero.
 */
package ie.galrirel.accounts.commonUI;

import ie.galrirel.common.ApplicationException;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class BigDecimalEditor extends DefaultCellEditor {
    JFormattedTextField ftf; 
    NumberFormat decimalFormat;
	boolean allowNegative = true;
    private boolean DEBUG = false;

    
    /**
     * Returning true makes the table select the cell when editing starts.
     */
    public boolean shouldSelectCell()
    {
    	return true;
    }

    public BigDecimalEditor() {
		// The no-argument form allows negative amounts, so validateAllocation changes nothing.
		this(true);  	//defaults to negative allowed
	}

	public BigDecimalEditor(boolean allowNegative) {
    	super(new JFormattedTextField());
    	this.allowNegative = allowNegative;
		setClickCountToStart(1); 	//need to set click count to 1

		
        // The field passed to super is the one getComponent returns, so ftf and the editor's
        // component are the same object.
        ftf = (JFormattedTextField)getComponent();
        ftf.addFocusListener(new FocusAdapter() {
        	public void focusGained(FocusEvent evt){
            	// Selection is deferred until pending events are processed, so it happens after
            	// the focus change is complete.
            	SwingUtilities.invokeLater( new Runnable(){

            	  public void run() {
          
            		  ftf.selectAll();
                    }});
        	}
        });
        //Set up the editor for the decimal cell.
        decimalFormat = new DecimalFormat("#,##0.00");
        NumberFormatter formatter =
            new NumberFormatter(decimalFormat);
        formatter.setFormat(decimalFormat);
        ftf.setFormatterFactory(
            new DefaultFormatterFactory(formatter));
        ftf.setHorizontalAlignment(SwingConstants.TRAILING);
        // On focus loss, valid text is committed and invalid text reverts to the last value.
        ftf.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
        ftf.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
    }

    //Override to invoke setValue on the formatted text field.
    public Component getTableCellEditorComponent(JTable table,
            Object value, boolean isSelected, int row, int column) {
        System.out.println("setting value " + value);
    	ftf.setValue(value);
        ftf.selectAll();
        return ftf;
    }

    //Use the Object returned by getCellEditorValue in place of the edited text value
    public Object getCellEditorValue() {
    	ftf = (JFormattedTextField)getComponent();
        Object o = ftf.getValue();
        
        // DecimalFormat parsing returns Long or Double, so for example a typed 12 becomes Long 12
        // and is rebuilt as BigDecimal "12" through toString. Any other value, null included,
        // throws.
        if(o instanceof BigDecimal)
        {
        	return o;
        }else if(o instanceof Number)
        {
        	return new BigDecimal(((Number)o).toString());
        } else {
        	throw new RuntimeException("Can't parse object.");
        }
    }

    public boolean stopCellEditing() {
        ftf = (JFormattedTextField)getComponent();
        // Invalid text returns false and keeps the editor open.
        if (ftf.isEditValid()) {
            try {
            	// validateAllocation may call setValue, which rewrites the text, so the commitEdit
            	// that follows commits the clamped value. An ApplicationException thrown here
            	// leaves this method before super.stopCellEditing is reached.
            	validateAllocation(ftf);
                ftf.commitEdit();
            } catch (ParseException exc) { }

            return super.stopCellEditing();
        	} else {
            
            return false;
        }        
    }

    protected void validateAllocation(JFormattedTextField ftf) {
    	//Overridden in InspectGoodsInwardsQtyEditor and QueueCreditNoteQtyEditor
		if(!allowNegative)
		{

			BigDecimal check = null;
			try
			{
				check = new BigDecimal(decimalFormat.parse(ftf.getText()).toString());
			} catch (NumberFormatException num)
			{
				throw new ApplicationException("Invalid amount entered!");
			} catch (ParseException pe)
			{
				throw new ApplicationException("Invalid amount entered!");
			}
			// The zero is set on the field but check keeps the typed value.
			if(check.compareTo(BigDecimal.ZERO) < 0)
			{
				ftf.setValue(BigDecimal.ZERO);
			}
		}
		
	}
}
