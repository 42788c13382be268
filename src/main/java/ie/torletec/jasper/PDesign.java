/*
 * Builds a complete JasperReports design in its constructor from a Swing JTable, a parameter map
 * and a properties map. It lays out a title, a page header of parameters, column headings, a
 * detail row, an optional group footer and a summary band. build runs the init steps in a fixed
 * order: properties are read first, the page size is set before the title, initTitle sizes the
 * per-column arrays, and initPageHeader fills widths, alignments, classes and the field name list.
 * initDetail, initGroups and initSummary then read those values by column index. The shared x
 * field carries the running horizontal position, and initPageHeader builds groupHeader for
 * initGroups to attach.
 */
package ie.torletec.jasper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.base.JRBaseBox;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.apache.log4j.Logger;

/**
 * The class extends JasperDesign to allow the creation of a template programmatically.
 * The design takes a JTable as the data source and a Map of parameters to be passed
 * to the report at runtime.  It assumes column name title when there is no custom
 * column header set.
 * <p>
 * The report also assumes that the structure of the table will not change while the
 * report is being used.  It is up to the user of this class to ensure that they are 
 * using the latest JasperDesign object when generating reports.
 */
public class PDesign extends JasperDesign {
    
    private static final Logger logger = Logger.getLogger(PDesign.class);
    
    /**
     * These are keys into the properties map, read by initProperties and initOrientation;
     * DefaultReportProperties sets a value for each of them.
     */
    public static final String ORIENTATION = "orientation";
    public static final String ROW_HEIGHT = "detail_row_height";
    public static final String TITLE_ALIGNMENT = "title_alignment";
    public static final String PARAMETER_ROW_HEIGHT = "parameter_row_height";
    public static final String TITLE_FONT_SIZE = "title_font_size";
    public static final String DEFAULT_FONT_SIZE = "default_font_size";
    public static final String COLUMN_HEADER_FONT_SIZE = "column_header_font_size";
    public static final String PARAMETER_COLS = "parameter_columns";
    public static final String PARAMETER_ROW_SPACING = "parameter_row_spacing";
    public static final String PARAMETER_DESC_WIDTH = "parameter_desc_width";
    public static final String PARAMETER_VALUE_WIDTH = "parameter_value_width";
    public static final String HEADER_COLUMN_ALIGNMENT = "header_column_alignment";
    public static final String OVERRIDE_DETAIL_ALIGNMENT = "override_detail_alignment";
    public static final String DEFAULT_DATE_FORMAT = "default_date_format";
    
    /**
     * This is also a properties key; its value is written into the title band as a fixed string
     * literal.
     */
    public static final String REPORT_TITLE = "ReportTitle";
    /**
     * A Group whose groupBy equals this value produces only report-wide totals in the summary,
     * with no group band, and the column header band is kept.
     */
    public static final String _REPORT_TOTAL = "ReportTotal";
    /**
     * Properties key for the column header band height; it is read only when custom PHeadings are
     * given, must then hold an Integer, and has no entry in DefaultReportProperties.
     */
    public static final String HEADER_HEIGHT = "HeaderHeight";
    
    private JTable table = null;
    private Map map = null;
    private Map properties = null;
    private PHeadings header = null;
    
    /**
     * Holds the JasperReports field names in table-column order; the detail fields, group footer
     * and summary read it by the same index as widths and classes.
     */
    private List fields = new ArrayList();
    
    /**
     * Optional explicit width per table column; when null, each width comes from the JTable column
     * model.
     */
    private int[] columnWidths;
    private int[] columnTotals;
    private BigDecimal[] totals;
    /**
     * These arrays have zero length until initTitle reallocates all four to the table's column
     * count.
     */
    private int columns = 0;
    private int widths[] = new int[columns];
    private byte alignments[] = new byte[columns];
    private String headings[] = new String[columns];
    private Class classes[] = new Class[columns];
    private Group group = null;
    
    /**
     * Holds the title band built by initTitle; initFooter later replaces it.
     */
    private JRDesignBand band = new JRDesignBand();
    
    /**
     * Running left edge of the heading cells: initPageHeader advances it by width plus 5 per
     * column, and initGroups resets it to 5.
     */
    private int x = 0;
    
    /**
     * initProperties copies these layout settings out of the properties map before any band is
     * built.
     */
    int rowHeight = 0;
    int parameterRowSpacing = 0;
    int defaultFontSize = 0;
    int parameterRowHeight = 0;
    byte titleAlignment = 0;
    int titleFontSize = 0;
    int paramDescriptionWidth = 0;
    int paramValueWidth = 0;
    byte headerColumnAlignment = 0;
    /**
     * It is a Byte rather than a byte so that a null property means no override of the type-based
     * detail alignment.
     */
    Byte overrideDetailAlignment = (byte)0;
    int columnHeaderFontSize = 0;
    SimpleDateFormat dateFormat = null;
    
    /**
     * initPageHeader creates this band of column headings and initGroups uses it as the group
     * header.
     */
    private JRDesignBand groupHeader = null;
    
    /**
     * The design is fully built before the constructor returns, so later changes to the inputs or
     * through the setters do not change the bands.
     */
    public PDesign(JTable table, Map map, Map properties, PHeadings header, int[] columnWidths, int[] columnTotals, Group group) {
        
    	this.table = table;
        this.map = map;
        this.properties = properties;
        this.header = header;
        this.columnWidths = columnWidths;
        this.columnTotals = columnTotals;
        this.group = group;
        
        build();
    }
    
    /**
     * The order matters: later steps read the property fields, the title uses the page width, and
     * detail, groups and summary read the arrays filled by initPageHeader. A JRException is
     * wrapped in a RuntimeException, so the constructor declares no checked exception.
     */
    private void build() {
        try {
            initProperties();
            
            addStyle(ReportStyles.BOLD);
            addStyle(ReportStyles.ITALIC);
            addStyle(ReportStyles.NORMAL);
            
            initOrientation();
            setColumnSpacing(0);
            addParametersToReport();
            initTitle();
            initPageHeader();
            
            initDetail();
            initGroups();
            
            initFooter();
            initSummary();
        } catch (JRException e) {
        	throw new RuntimeException("There was an error building the report!",e);
        }        
    }
    
    /**
     * Each value is cast and, for int and byte fields, unboxed. Every key except
     * OVERRIDE_DETAIL_ALIGNMENT and DEFAULT_DATE_FORMAT must therefore be present with an Integer
     * or Byte value, or the cast or unboxing throws.
     */
    private void initProperties() {
        rowHeight = (Integer)properties.get(ROW_HEIGHT);
        
        parameterRowSpacing = (Integer) properties.get(PARAMETER_ROW_SPACING);
        defaultFontSize = (Integer) properties.get(DEFAULT_FONT_SIZE);
        parameterRowHeight = (Integer) properties.get(PARAMETER_ROW_HEIGHT);
        titleAlignment = (Byte) properties.get(TITLE_ALIGNMENT);
        titleFontSize = (Integer)properties.get(TITLE_FONT_SIZE);
        
        paramDescriptionWidth = (Integer)properties.get(PARAMETER_DESC_WIDTH);
        paramValueWidth = (Integer)properties.get(PARAMETER_VALUE_WIDTH);
        headerColumnAlignment = (Byte)properties.get(HEADER_COLUMN_ALIGNMENT);
        overrideDetailAlignment = (Byte)properties.get(OVERRIDE_DETAIL_ALIGNMENT);
        columnHeaderFontSize = (Integer)properties.get(COLUMN_HEADER_FONT_SIZE);
        dateFormat = (SimpleDateFormat)properties.get(DEFAULT_DATE_FORMAT);            
    }
    
    /**
     * Declares one report parameter per map key, typed by the class of its current value. Every
     * value must be non-null, and the values passed when filling must have the same classes.
     */
    private void addParametersToReport() throws JRException {
        Iterator iter = map.keySet().iterator();
        
        while (iter.hasNext()) {
            String name = (String)iter.next();
            JRDesignParameter parameter = new JRDesignParameter();
            parameter.setName(name);
            parameter.setValueClass(map.get(name).getClass());
            addParameter(parameter);
        }        
    }
    
    /**
     * For each calculated column it adds a variable reset per group, named after the column, and a
     * report-wide variable named with a Tot suffix. For an ordinary groupBy it also defines the
     * group on that field, with the headings as group header and a footer of the group variables.
     */
    private void initGroups () throws JRException {
        
        if (group == null) return;
        
        String groupBy = group.getGroupBy();
        Map<String,Byte> calcs = group.getCalculations();
        
        // This local shadows the group field, so from here on group means the Jasper group, not
        // the Group settings.
        JRDesignGroup group = new JRDesignGroup();
        group.setName(groupBy);
        // Following JasperReports group rules, the group starts on a new page when less than 50
        // units of vertical space remain.
        group.setMinHeightToStartNewPage(50);
        JRDesignExpression expression = null;
        
        Iterator<String> i = calcs.keySet().iterator();
        while (i.hasNext()) {
            
            String name = i.next();
            Byte calc = calcs.get(name);
            
            // Per-group variables are skipped for the report-total case because no group band
            // exists to show them.
            if (!groupBy.equals(_REPORT_TOTAL)) {
                JRDesignVariable variable = new JRDesignVariable();
                variable.setName(name);
                variable.setValueClass(BigDecimal.class);
                // reset per group
                variable.setResetType(JRVariable.RESET_TYPE_GROUP);
                variable.setResetGroup(group);
                variable.setCalculation(calc.byteValue());

                // Both variables start at BigDecimal zero and combine the column's field values
                // using the Group's calculation code.
                expression = new JRDesignExpression();
                expression.setValueClass(BigDecimal.class);
                expression.setText("java.math.BigDecimal.valueOf(0)");
                variable.setInitialValueExpression(expression);
    
                expression = new JRDesignExpression();
                expression.setValueClass(BigDecimal.class);
                expression.setText("$F{"+name+"}");
                variable.setExpression(expression);
                addVariable(variable);
            }
            
            JRDesignVariable variable = new JRDesignVariable();
            // This name matches what initSummary reads; for example, a column Amount yields
            // AmountTot, shown as $V{AmountTot}.
            String var = name+"Tot";
            variable.setName(var);
            variable.setValueClass(BigDecimal.class);
            // reset once per report
            variable.setResetType(JRVariable.RESET_TYPE_REPORT);
            variable.setResetGroup(group);
            variable.setCalculation(calc.byteValue());

            expression = new JRDesignExpression();
            expression.setValueClass(BigDecimal.class);
            expression.setText("java.math.BigDecimal.valueOf(0)");
            variable.setInitialValueExpression(expression);

            expression = new JRDesignExpression();
            expression.setValueClass(BigDecimal.class);
            expression.setText("$F{"+name+"}");
            variable.setExpression(expression);
            addVariable(variable);
        }
        
        if (!groupBy.equals(_REPORT_TOTAL)) {
            expression = new JRDesignExpression();
	        expression.setValueClass(String.class);
	        // The group breaks whenever this field's value changes, so groupBy must equal one of
	        // the field names set in initPageHeader.
	        expression.setText("$F{"+groupBy+"}");
	        group.setExpression(expression);
	        
	        // groupHeader must already exist here, which is why initGroups runs after
	        // initPageHeader.
	        group.setGroupHeader(groupHeader);
	        
	        JRDesignBand band = new JRDesignBand();
	        band = new JRDesignBand();
	        
	        int height = 20;
	        band.setHeight(height);
	        
	        JRDesignTextField textField = null;
	        
	        // Footer cells start at 5 and step by width plus 5, matching the detail columns;
	        // widths 100 and 80 put cells at 5 and 110.
	        x = 5;
	        
	        int ctr = 0;
	        Iterator fieldIter = fields.iterator();
	        while (fieldIter.hasNext()) {
	            String field = (String)fieldIter.next();
	            
	            // Columns without a calculation still advance x and the index, so later totals
	            // stay under their own detail columns.
	            if (!calcs.containsKey(field)) {
	                x = x + widths[ctr] + 5;
	                ctr++;
	                continue;
	            }
	            
	            textField = new JRDesignTextField();
	            textField.setX(x);
	            textField.setY(0);
	            textField.setWidth(widths[ctr]);
	            textField.setHeight(rowHeight);
	            textField.setHorizontalAlignment(alignments[ctr]);
	            textField.setStyle(ReportStyles.BOLD);
	            // Uses integer division: with the default row height of 8 the font size is 5.
	            textField.setFontSize(2*rowHeight / 3);
	
	            expression = new JRDesignExpression();
	            expression.setValueClass(classes[ctr]);
	            expression.setText("$V{"+field+"}");
	            textField.setExpression(expression);
	            band.addElement(textField);
	            
	            x = x + widths[ctr] + 5;
	            ctr++;
	        }
	        
	        group.setGroupFooter(band);
        
	        // The group is registered only for an ordinary groupBy; the report-total case adds
	        // variables but no group.
	        addGroup(group);
        }
    }

    /**
     * Sets the A4 page size in points with margins of 40 left and right and 50 top and bottom; a
     * missing orientation property falls back to portrait.
     */
    private void initOrientation() {
        
        Byte orientation = (Byte) properties.get(ORIENTATION);
        
        // default to portrait
        if (orientation == null) orientation = JRReport.ORIENTATION_PORTRAIT;
        
        setOrientation(orientation.byteValue());
        
        setLeftMargin(40);
        setRightMargin(40);
        setTopMargin(50);
        setBottomMargin(50);
        
        // landscape
        if (getOrientation() == JRReport.ORIENTATION_LANDSCAPE) {
        	
            setPageWidth(842);
            setPageHeight(595);
            // In landscape the column width is 842 - 40 - 40 = 762.
            setColumnWidth(getPageWidth() - getLeftMargin() - getRightMargin());
        } else {
        	
            setPageWidth(595);
            setPageHeight(842);
            // In portrait the column width loses another 20: 595 - 40 - 40 - 20 = 495.
            setColumnWidth(getPageWidth() - getLeftMargin() - getRightMargin() - 20);
        }
    }
    
    /**
     * Besides the title band, this sizes the per-column arrays to the JTable column count;
     * initPageHeader writes into them, so this must run first.
     */
    private void initTitle() {
        
        columns = table.getColumnCount();
        widths = new int[columns];
        alignments = new byte[columns];
        headings = new String[columns];
        classes = new Class[columns];
        
        JRDesignTextField textField = null;
        
        // The band height is 1.5 times the title font size, so size 18 gives 27, and the text
        // field is 2 shorter and placed 2 down.
        band.setHeight(3*titleFontSize / 2);
        
        textField = new JRDesignTextField();
        
        textField.setBlankWhenNull(true);
        textField.setX(0);
        textField.setY(2);
        textField.setWidth(getPageWidth());
        textField.setHeight(3*titleFontSize / 2 - 2);
        
        textField.setHorizontalAlignment(titleAlignment);
        textField.setStyle(ReportStyles.BOLD);
        textField.setFontSize(titleFontSize);
        
        JRDesignExpression expression = new JRDesignExpression();
        expression.setValueClass(String.class);
        
        String title = (String) properties.get(REPORT_TITLE);
        // The title is embedded as a quoted Java string literal, so it is fixed at design time and
        // not read from a report parameter.
        expression.setText("\"" + title + "\"");
        
        setName("GeneratedReport");
        
        textField.setExpression(expression);
        
        band.addElement(textField);
        setTitle(band);        
    }
    
    /**
     * Builds the page header, which lists each parameter as a bold name and an italic value. It
     * also builds the column heading band, either from the table column names or from custom
     * PHeadings, and fills widths, alignments, headings, classes and fields for the later steps.
     */
    private void initPageHeader() throws JRException {
        
        JRDesignBand band = new JRDesignBand();
        JRDesignTextField textField = null;
        
        Set keys = map.keySet();
        int params = keys.size();
        Iterator iter = keys.iterator();
        
        int y = 0;
        // With the defaults, a row height of 10 and spacing of 2 give font size 6 and a band
        // height of 12 per parameter, so 36 for three parameters.
        int fontSize = 2*parameterRowHeight/3;
        int height = parameterRowHeight*params + parameterRowSpacing*params;
        
        band.setHeight(height);
        
        while (iter.hasNext()) {
            String parameter = (String)iter.next();
            textField = new JRDesignTextField();
            
            textField.setBlankWhenNull(true);
            textField.setX(0);
            textField.setY(y);
            textField.setWidth(paramDescriptionWidth);
            textField.setHeight(parameterRowHeight);
            textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
            textField.setStyle(ReportStyles.BOLD);
            textField.setFontSize(fontSize);
            
            JRDesignExpression expression = new JRDesignExpression();
            expression.setValueClass(String.class);
            expression.setText("\""+parameter+": \"");
            textField.setExpression(expression);
            
            band.addElement(textField);
            
            textField = new JRDesignTextField();
            textField.setBlankWhenNull(true);
            textField.setX(paramDescriptionWidth + 5);
            textField.setY(y);
            textField.setWidth(paramValueWidth);
            textField.setHeight(parameterRowHeight);
            textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
            textField.setStyle(ReportStyles.ITALIC);
            textField.setFontSize(fontSize);
            
            expression = new JRDesignExpression();
            expression.setValueClass(String.class);
            expression.setText("$P{"+parameter+"}");
            textField.setExpression(expression);
            
            band.addElement(textField);
            // Rows step down by font size plus spacing, which is 8 with the defaults.
            y += fontSize + parameterRowSpacing;
            height += parameterRowHeight; 
        }
        
        // y ends one step past the last parameter row and becomes origY, the top of the custom
        // heading rows; with three parameters and the defaults it is 32.
        y += fontSize+parameterRowSpacing;

        // finish setting the parameter band
        setPageHeader(band);
        
        // now set up the column header
        band = new JRDesignBand();
        groupHeader = new JRDesignBand();
        TableColumnModel model = table.getColumnModel();
        
        // Without custom headings, each table column adds one bold heading cell with its column
        // name, and its field takes that name.
        if (header == null) {
	        band.setHeight(3*columnHeaderFontSize/2);
            groupHeader.setHeight(band.getHeight());
	        
	        for (int i=0;i<columns;i++) {
	            JRDesignStaticText staticText = new JRDesignStaticText();
	            
	            staticText.setX(x+5);
	            staticText.setY(0);
	            
	            // When given, columnWidths must have at least as many entries as the table has
	            // columns.
	            if (columnWidths == null)
	            	widths[i] = model.getColumn(i).getWidth();
	            else widths[i] = columnWidths[i];

                staticText.setWidth(widths[i]);

	            // x starts at 0, so cells land at 5, then at 5 + width + 5, and so on.
	            x += widths[i]+5;
	            
	            staticText.setStyle(ReportStyles.BOLD);
	            staticText.setFontSize(columnHeaderFontSize);
	            staticText.setHeight(3*columnHeaderFontSize/2);
	            staticText.setMode(JRElement.MODE_OPAQUE);
	            staticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_BOTTOM);
	            
	            // The JTable column name is both the heading text and the field name, so the data
	            // must supply fields under these names.
	            headings[i] = table.getColumnName(i);
	            
	            staticText.setText(headings[i]);
	            
	            JRDesignField field = new JRDesignField();
	            String name = headings[i];
	            field.setName(name);
                fields.add(name);

	            // The field type comes from the JTable column class; an Object class only logs a
	            // warning and is kept.
	            classes[i] = table.getColumnClass(i);
	            if (classes[i] == Object.class) {
	            	logger.warn("Column "+i+" (name:)"+name+" may cause problems because it is not defined correctly!");
	            	logger.debug("Model: "+table.getModel().getClass());
	            	logger.debug("Model column class: "+table.getModel().getColumnClass(i));
	            }
	            
	            field.setValueClass(classes[i]);
	            
	            // Strings align left, numbers right and everything else centred;
	            // OVERRIDE_DETAIL_ALIGNMENT is not consulted on this path.
	            if (String.class.isAssignableFrom(classes[i])) {
	                alignments[i] = JRAlignment.HORIZONTAL_ALIGN_LEFT;
	            } else if (Number.class.isAssignableFrom(classes[i])) {
	                alignments[i] = JRAlignment.HORIZONTAL_ALIGN_RIGHT;
	            } else {
	                alignments[i] = JRAlignment.HORIZONTAL_ALIGN_CENTER;
	            }
	            
	            staticText.setHorizontalAlignment(alignments[i]);
	            
	            band.addElement(staticText);
	            
	            // These calls change the same element already added to the column header band, so
	            // both bands show it at the detail row height and font.
	            staticText.setHeight(rowHeight);
	            staticText.setStyle(ReportStyles.BOLD);
	            staticText.setFontSize(2*rowHeight / 3);
	            
	            groupHeader.addElement(staticText);
	            
                addField (field);
	           }
	       } else {
	           // With custom headings, the n-th PHeaderColumn maps to table column n, stacks one
	           // cell per row value, and names its field Column followed by the index, for example
	           // Column0.
	           PHeaderColumn headerColumn = null;
	           Collection<PHeaderColumn> headerColumns = header.getColumns();
	           int i = 0;
	           
	           int max = 1;
	           
	           for (PHeaderColumn col : headerColumns) {
	        	   int rows = col.getRowValues().size();
	        	   if (rows > max)
	        		   max = rows;
	           }
	           
	           int origY = y;

	           // The band height comes from the HEADER_HEIGHT property instead of being computed
	           // from the number of lines.
	           band.setHeight((Integer)properties.get(HEADER_HEIGHT));
	           
	           Iterator<PHeaderColumn> iterator = headerColumns.iterator();
	           while (iterator.hasNext()) {
	               headerColumn = iterator.next();
	               
	               List<String> rowValues = headerColumn.getRowValues();
	               
	               int rowSize = rowValues.size();
	               
	               int ctr = 1;
	               
	               // Every header column restarts at origY, so its lines stack downward by 1.5
	               // times the column header font size, which is 12 per line for size 8.
	               y = origY;
	               
	               String heading = null;
	               
	               for (String value : rowValues) {
	                   
	            	   JRDesignStaticText staticText = new JRDesignStaticText();
	                   staticText.setX(x+5);
	                   staticText.setY(y);
	                   
		            if (columnWidths == null)
		            	widths[i] = model.getColumn(i).getWidth();
		            else widths[i] = columnWidths[i];

	                   staticText.setWidth(widths[i]);
	                   
	                   staticText.setStyle(ReportStyles.BOLD);
	                   staticText.setFontSize(columnHeaderFontSize);
	                   staticText.setHeight(3*columnHeaderFontSize/2);
	                   
	                   y += (3*columnHeaderFontSize/2);
	                   
	                   staticText.setMode(JRElement.MODE_OPAQUE);

	                   // headings keeps all the lines joined by a backslash followed by the letter
	                   // n.
	                   if (heading == null)
	                	   heading = value;
	                   else heading = heading + "\\n" + value;
	                   
	                   staticText.setText(value);

	                   classes[i] = table.getColumnClass(i);
	                   
	                   // Heading cells use HEADER_COLUMN_ALIGNMENT, while the detail alignment set
	                   // below follows the override or the column type.
	                   staticText.setHorizontalAlignment(headerColumnAlignment);
	                   ctr++;
	                   
		               band.addElement(staticText);
	               }
	               
	               headings[i] = heading;
	               
	               // x advances once per header column, not once per line.
	               x += widths[i]+5;
	               
	               JRDesignField field = new JRDesignField();
	               String name = "Column"+i;
	               field.setName(name);
                   fields.add(name);

                   classes[i] = table.getColumnClass(i);
	               field.setValueClass(classes[i]);
	               
                   if (overrideDetailAlignment != null) {
                       alignments[i] = overrideDetailAlignment.byteValue();
                   } else if (String.class.isAssignableFrom(classes[i])) {
                       alignments[i] = JRAlignment.HORIZONTAL_ALIGN_LEFT;
                   } else if (Number.class.isAssignableFrom(classes[i])) {
                       alignments[i] = JRAlignment.HORIZONTAL_ALIGN_RIGHT;
                   } else {
                       alignments[i] = JRAlignment.HORIZONTAL_ALIGN_CENTER;
                   }
                   
                   addField(field);
                   
                   i++;
	           }
	       }

		       // With a real grouping the column header band is not set; on the table-name path
		       // the headings appear in each group header instead.
		       if (group == null || (group != null && group.getGroupBy().equals(_REPORT_TOTAL)))
		    	   setColumnHeader(band);
    }
    
    /**
     * Adds one text field per table column, placed with the same x steps as the headings and bound
     * to fields.get(j), so fields must hold one name per column.
     */
    private void initDetail() {
        
        JRDesignBand band = new JRDesignBand();
        JRDesignTextField textField = null;
            
        band.setHeight(rowHeight);
        
        JRDesignExpression expression = null;
        
        int x = 0;
        for (int j=0;j<columns;j++) {
            
	            textField = new JRDesignTextField();
	            
	            textField.setX(x + 5);
	            textField.setY(0);
	            x += widths[j] + 5;
	
	            textField.setWidth(widths[j]);
	            textField.setHeight(rowHeight - 2);
	            // Stretching lets a long value grow the row instead of being cut off at row height
	            // minus 2.
	            textField.setStretchWithOverflow(true);
	            textField.setFontSize(2*rowHeight / 3);
	            textField.setHorizontalAlignment(alignments[j]);
	            textField.setStyle(ReportStyles.NORMAL);

	            // Date columns use the DEFAULT_DATE_FORMAT pattern, which is dd/MMM/yyyy by
	            // default.
	            if (Date.class.isAssignableFrom(classes[j])) {
	                textField.setPattern(dateFormat.toPattern());
	            }
	            
	            expression = new JRDesignExpression();
	            expression.setValueClass(classes[j]);
	            expression.setText("$F{"+fields.get(j)+"}");
	            textField.setExpression(expression);
	            textField.setBlankWhenNull(true);
	            
	            band.addElement(textField);
	    	} 
        
        setDetail(band);
    }
    
    private void initFooter() {
        
        // The column and page footers are empty bands; this replaces the shared band field, which
        // last held the title.
        band = new JRDesignBand();
        
        setColumnFooter(band);
        
        band = new JRDesignBand();
        setPageFooter(band);
    }
    
    /**
     * With any Group, including the report-total case, this adds a summary row 20 high that shows
     * each calculated column's Tot variable under its detail column. Without a Group no summary
     * band is set.
     */
    private void initSummary() {
        
        JRDesignBand band = new JRDesignBand();
        band = new JRDesignBand();
        
        int height = 20;
        band.setHeight(height);
        
        if (group != null) {
            Map<String,Byte> calcs = group.getCalculations();
            JRDesignTextField textField = null;
            
            JRDesignExpression expression = null;
            
            int x = 5;
            int ctr = 0;
            Iterator i = fields.iterator();
            
            while (i.hasNext()) {
                String field = (String)i.next();
                
                // The same skip-and-advance rule as in the group footer keeps the totals aligned.
                if (!calcs.containsKey(field)) {
                    x = x + widths[ctr] + 5;
                    ctr++;
                    continue;
                }
                
                textField = new JRDesignTextField();
                
                textField.setX(x);
                textField.setY(0);
                textField.setWidth(widths[ctr]);
                textField.setHeight(rowHeight);
                textField.setHorizontalAlignment(alignments[ctr]);
                textField.setStyle(ReportStyles.BOLD);
                textField.setFontSize(2*rowHeight / 3);
                textField.setBorder(new JRBaseBox().getTopBorder());
                
                expression = new JRDesignExpression();
                expression.setValueClass(classes[ctr]);
                expression.setText("$V{"+field+"Tot}");
                textField.setExpression(expression);
                band.addElement(textField);
                
                x = x + widths[ctr] + 5;
                ctr++;
            }
            
            setSummary(band);
        }
    }
    
    /**
     * Returns the internal list itself in column order, not a copy.
     */
    public List getFieldnames() {
    	
        return fields;
    }
    
    public int[] getColumnWidths() {
        
        return columnWidths;
    }
    
    /**
     * Has no effect on the bands the constructor has already built.
     */
    public void setColumnWidths(int[] columnWidths) {
        
        this.columnWidths = columnWidths;
    }
    
    public int[] getColumnTotals() {
        
        return columnTotals;
    }
    
    public void setColumnTotals(int[] columnTotals) {
        
        this.columnTotals = columnTotals;
    }
}
