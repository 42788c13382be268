/*
 * Collects a new product's details from a ProductPanel and a ProductTypePanel and saves them
 * together in one database transaction. The frame listens to property changes from both panels and
 * copies each named value into its Product, ProductType, barcode and Vat fields. When connected,
 * the product panel's events also reach the product type panel. Save rejects a product code that
 * already exists and requires a Vat. It then assembles supplier, barcode and type sessions into
 * the ProductSession and commits or rolls back. After a successful save the working objects are
 * recreated and both panels cleared for the next entry.
 */
package ie.galrirel.accounts.stock.product.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductSession;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSession;
import ie.galrirel.accounts.stock.ProductTypeSupplier;
import ie.galrirel.barcode.Barcode;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.torletec.util.ForceFocus;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProductIFrame extends DCSInternalFrame implements PropertyChangeListener  
{
    /**
     * Receives product-level values (code, supplier, sell price, VAT code, department group) as
     * events arrive; handed to the session on save.
     */
    private Product prod = null;
	private ProductSession session = new ProductSession();
	/**
	 * Supplier link for the type; filled from prod's values only at save time.
	 */
	private ProductTypeSupplier pts = new ProductTypeSupplier();
	private ProductType pt = session.getNewProductType();
	private String barcode = null;
	/**
	 * Vat chosen in the panel; save refuses to proceed while it is null.
	 */
	private Vat vatO = null;
	/**
	 * Built fresh inside each save from pt and vatO.
	 */
	private ProductTypeSession ptsess = null;
	/** Creates new form ProductIFrame */
	public ProductIFrame() 
	{
	    // Panels must exist before init registers listeners on them.
	    initComponents();
	    prod = new Product();
	    init();  
	}
	
	private void init()
	{
		// Lets the product type panel react to product panel events; skipped offline.
		if (DBConnection.isConnected())
			product.addPropertyChangeListener(productType);
		
		setIconifiable(true);
	    setClosable(true);
	    setMaximizable(true);
		// This frame hears both panels, and propertyChange routes each event by name.
		product.addPropertyChangeListener(this);
		productType.addPropertyChangeListener(this);  
		if (DBConnection.isConnected()) product.postInit();
		new ForceFocus(product);
	}

	/**
	 * Recreates session, pts and pt and clears barcode and ptsess; prod and vatO are not replaced
	 * here.
	 */
	private void initialise()
	{
		session = new ProductSession();
		pts = new ProductTypeSupplier();
		pt = session.getNewProductType();
	    barcode = null;
	    ptsess = null;
	}	
	
	/**
	 * Each branch handles one property name; names not listed, and "dept", change nothing, since
	 * only the department group is stored.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
	    String name = event.getPropertyName();
	    Object object = event.getNewValue();
	    
	    if (name.equals("stock_unit"))
	    {
            if (object != null)
            {
                pt.setStockUnit(object.toString());
            }
            else
            {
                pt.setStockUnit(null);
            }      
	    }
	    else if (name.equals("Supplier"))
	    {
	        if (object != null)
	        {
	            prod.setSupplier(((Supplier)object).getCod());
	        }
	        else 
	        {
	            prod.setSupplier(null);
	        }
	    }
	    else if (name.equals("reorder_level"))
        {
	        // Casts directly, so the event value must be an Integer or null.
	        pt.setReorderLevel((Integer)object);
        }
	    else if (name.equals("opening_stock"))
        {
        	if (object != null){
        		// Any Number is truncated to int, e.g. 12.9 becomes 12; null means 0.
        		pt.setOpenLevel(((Number)object).intValue());
        	}else{
        		pt.setOpenLevel(0);
        	}
        }        
	    else if (name.equals("opening_contracts"))
		{
	    	pt.setOpenContract((Integer)object);
		}
	    else if (name.equals("lead_time"))
        {
        	if (object != null){
        		// Narrowed to short, e.g. 3.7 becomes 3; null means 0.
        		prod.setLeadTime(((Number)object).shortValue());
        	}else{
        		prod.setLeadTime((short)0);
        	}
        }
	    else if (name.equals("purchase_qty"))
		{
	    	if (object != null){
        		prod.setPurchaseQty(((Number)object).shortValue());
        	}else{
        		prod.setPurchaseQty((short)0);
        	}
		}
	    else if (name.equals("rrp"))
	    {
	        if (object != null){
	        	// The RRP sets both the current sell price and the VAT-inclusive price to the same
	        	// value.
	        	BigDecimal b = (BigDecimal)object;
	            pt.setCurrSellPrice(b);
	            pt.setSellPriceIncVatDirectly(b);
	        }else{
	            pt.setCurrSellPrice(BigDecimal.ZERO);
	            pt.setSellPriceIncVatDirectly(BigDecimal.ZERO);
	        }
	    }
	    else if (name.equals("sell_ex"))
	    {
	        if (object != null){
	        	// BigDecimal.valueOf goes through the double's decimal string, so 12.5 stays 12.5.
	        	BigDecimal b = BigDecimal.valueOf(((Number)object).doubleValue());
	        	prod.setSell(b);
	        	pt.setCurrSellPrice(b);
	        }else{
	        	prod.setSell(null);
	        	pt.setCurrSellPrice(null);
	        }
	    }
	    else if (name.equals("pt_desc"))
	    {
            if (object != null)
            {
	            pt.setDescr(object.toString());
            }
            else
            {
                pt.setDescr(null);
            }
	    }
	    else if (name.equals("cost_price"))
	    {
	        if (object != null)
	        {
	        	// new BigDecimal(double) keeps the double's exact binary value, unlike the sell_ex
	        	// branch, so 0.1 does not become exactly 0.1.
	        	BigDecimal b = new BigDecimal(((Number)object).doubleValue());
	            pt.setUnitCost(b);
	            prod.setUnitCost(b);
	        }
	        else 
	        {
	            pt.setUnitCost(BigDecimal.ZERO);
	            prod.setUnitCost(BigDecimal.ZERO);
	        }
	    }
	    else if (name.equals("barcode"))
	    {
	        if (object != null)
	        {
	        	// Held as text until save, when it becomes the Barcode's EAN.
	        	barcode = object.toString();
	        }
	        else 
	        {
	            barcode = null;
	        }
	    }
	    else if (name.equals("code"))
	    {
	    	// Both "code" and "plu_changed" set the product code; whichever event arrives last
	    	// wins.
	    	prod.setCod((String) object);
	    }
	    else if (name.equals("dept"))
	    {}
	    else if (name.equals("dept_group"))
		{
	        if (object != null)
	        {
	        	// Only the group's nsuk key is stored on the product.
	        	prod.setDeptGroup(((DepartmentGroup)object).getNsuk());
	        }
	        else 
	        {
	            prod.setDeptGroup(null);
	        }
		}
	    else if (name.equals("vat"))
		{
	        if (object != null)
	        {
	        	// The code goes on the product; the Vat object is kept for ProductTypeSession at
	        	// save.
	        	prod.setVcode(((Vat)object).getCod());
	        	vatO = (Vat)object;
	        }
	        else 
	        {
	            prod.setVcode((short)0);
	            vatO = null;
	        }
		}
	    else if (name.equals("plu_changed"))
	    {
	        if (object != null)
	        {
	        	prod.setCod(object.toString());
	        }
	        else 
	        {
	            prod.setCod(null);
	        }

	    }
	    else if (name.equals("description_changed"))
	    {
	        prod.setDescription((String)object);
	    }
	    else if (name.equals("sales_nom"))
		{
	        prod.setSalesNominal((String)object);
		}
	    else if (name.equals("prod_serv"))
		{
	        if (object != null)
	        {
	        	// Stored upper-cased; null becomes an empty string.
	        	prod.setStockType(object.toString().toUpperCase());
	        }
	        else 
	        {
	            prod.setStockType("");
	        }
		}
	    else if (name.equals("invoiced"))
	    {
	    	prod.setInvoiceWhen((String)object);
	    }
	}
	
	
	/*   **************************Autogenerated Code **************************  */
	
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        jLabel1 = new JLabel();
        jPanel5 = new JPanel();
        jButton2 = new JButton();
        product = new ProductPanel();
        productType = new ProductTypePanel();
        jPanel3 = new JPanel();
        jButton1 = new JButton();

        setTitle("New Product");
        // FlowLayout(0) is left-aligned; BoxLayout axis 1 stacks children vertically.
        jPanel2.setLayout(new FlowLayout(0));

        jPanel1.setLayout(new BoxLayout(jPanel1, 1));

        jPanel4.setLayout(new BorderLayout());

        jLabel1.setText("Note: Fields marked with a * are compulsory fields to be filled.");
        jPanel4.add(jLabel1, "West");

        // Alignment 2 is right-aligned, with no gaps.
        jPanel5.setLayout(new FlowLayout(2, 0, 0));

        jButton2.setText("Clear");
        jPanel5.add(jButton2);

        jPanel4.add(jPanel5, "Center");

        jPanel1.add(jPanel4);

        jPanel1.add(product);

        jPanel1.add(productType);

        jPanel3.setLayout(new FlowLayout(2));

        jButton1.setText("Save");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel3.add(jButton1);

        jPanel1.add(jPanel3);

        jPanel2.add(jPanel1);

        getContentPane().add(jPanel2, "Center");

        pack();
    }//GEN-END:initComponents

    /**
     * Save handler. The duplicate check and all writes run inside one named transaction.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed

        String trans = "create_product";
        boolean success = false;
        DBConnection.startTransaction(trans);
        	try
        	{
        		Product p = null;
        		try
        		{
        			// A not-found exception means the code is free, and p stays null.
        			p = Product.findbyCod(prod.getCod());
        		}
        		catch(JDataNotFoundException not)
        		{
        			
        		}
        		
        		if (p != null)
        		{
        			// Thrown inside try, so finally rolls the transaction back before the
        			// exception leaves this method.
        			throw new ApplicationException("That product code already exists!");
        		}
        		
	        	session.setProduct(prod);
	        	// The supplier link takes lead time, purchase quantity, supplier and cost from
	        	// prod, so their events must have reached prod first.
	        	pts.setLeadTime(prod.getLeadTime());
	        	pts.setPurchaseQty(prod.getPurchaseQty());
	        	pts.setSupplier(prod.getSupplier());
	        	pts.setUnitCost(prod.getUnitCost());
	        	// Overrides any price set by an "rrp" event with prod's sell price from "sell_ex".
	        	pt.setCurrSellPrice(prod.getSell());
	        	pt.setPlu(prod.getCod());
	        	// Checked after setProduct, but a failure here still rolls back through finally.
	        	if (vatO == null) 
	        	{
	        		throw new ApplicationException("Please set a valid Vat rate!");
	        	}
	        	ptsess = new ProductTypeSession(pt, vatO);
	        	ptsess.addSupplier(pts);
	        	Barcode bc = new Barcode();
	        	// The EAN is null when no barcode event carried a value.
	        	bc.setEan(barcode);
	        	ptsess.addBarcode(bc);
	        	session.addProductType(ptsess);
	        	session.save();
	        	success = true;
        	}
        	finally
        	{
        		// Commits only when every step up to success = true finished; otherwise rolls
        		// back.
        		DBConnection.commitOrRollback(trans, success);
        		
        		if (success)
        		{
        			// Runs only after a successful commit, so a failed save leaves the entered
        			// values on screen.
        			clean();
        			Messages.info("Product created ok!");
        			
        		}
        	}
    }//GEN-LAST:event_jButton1ActionPerformed

        private void clean()
        {
        	// Resets working objects first, then clears the panels, whose clear events may flow
        	// back through propertyChange.
        	initialise();
			product.clear();
			productType.clear();
			new ForceFocus(product);
    }
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    /**
     * Source of most events handled in propertyChange; also feeds productType when connected.
     */
    private ProductPanel product;
    private ProductTypePanel productType;
    // End of variables declaration//GEN-END:variables
	
	

}
