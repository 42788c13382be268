package ie.galrirel.common;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Any table cell that extend DefaultTableCellRenderer can extend this class for inherent
 * formatting and rendering of decimals. especially useful for getting values into 2 decimal places.
 *
 */
public class StandardDecimalRenderer extends DefaultTableCellRenderer {

    private boolean commas = false;
    private int SCALE = 2;
    
    public StandardDecimalRenderer(){
        new StandardDecimalRenderer(false);
    }
    
    public StandardDecimalRenderer(boolean commas){
        this.commas = commas;
    }
    
    public StandardDecimalRenderer(boolean commas, int scale){
        this.commas = commas;
        this.SCALE = scale;
    }
    
    public Component getTableCellRendererComponent(
                        JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int column) {
        // The pattern shows two to six decimals, so with commas on, scale 0 still shows 2.00 and
        // scale 3 shows 1.235.
        NumberFormat formatter = new DecimalFormat("#,##0.00####");
        // The superclass runs first so the selection colours and border are set before the text is
        // replaced.
        super.getTableCellRendererComponent(table, value, isSelected,
                          hasFocus, row, column);
        
        //do any formatting here
        if(value instanceof Number){
            // Going through toString keeps a Double's short decimal form, so 2.675 rounds half up
            // to 2.68.
            String numberString = ((Number) value).toString();
            BigDecimal bd = new BigDecimal(numberString);
            bd = bd.setScale(this.SCALE, BigDecimal.ROUND_HALF_UP);
            if (commas)
                super.setValue(formatter.format(bd));    // use comma separated
            else
                super.setValue(bd.toString());
            setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else{
            //invalid value - replace with zero
            setHorizontalAlignment(SwingConstants.RIGHT);
            // Null and non-numeric values show as 0.00 whatever SCALE is.
            this.setText("0.00");
        }
        
        return this;
    }

}
