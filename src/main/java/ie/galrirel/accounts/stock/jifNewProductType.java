/*
 * A two-step wizard in an internal frame that collects details for a new product and then for its
 * product type. The constructor builds every widget and then LoadStartupData sets step one and
 * fills the department, VAT and sales nominal combos from the database classes. Next goes through
 * handleNextButtonClick, which validates with isStepOneSatisfied and, on success, raises
 * mi_CurrentStep and calls handleStepChange to swap the two overlapping step panels and the plain
 * and bold step labels. The first entry to step two seeds its fields from step one through
 * SetupStepTwo. Picking a department refills the group combo, and each key release in the RRP
 * field parses its text.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Every widget field is created in initComponents, so any method that touches a widget must run
 * after it. The handlers read and write the widgets directly and share mi_CurrentStep as the only
 * wizard state.
 */
public class jifNewProductType extends javax.swing.JInternalFrame
{
    /**
     * Holds the current wizard step. Back and Next move it by one, and handleStepChange redraws
     * the panels to match; only the values 1 and 2 change the display.
     */
    int mi_CurrentStep = 0;
    /**
     * Filled by loadVatRates in the same order as the items of cbo_Vat, so a combo index is also
     * an index into this list.
     */
    List mmap_VatRates = null;
    
    /**
     * initComponents must run first, because LoadStartupData fills combos and toggles labels that
     * exist only once it has created them. Neither call makes the frame visible, so the caller
     * shows it, and cbo_DepartmentActionPerformed depends on that.
     */
    public jifNewProductType()
    {
        initComponents();
        LoadStartupData();
    }
    
    /**
     * Creates every widget, then configures each one and places it at fixed coordinates in the
     * steps column, one of the two step panels or the content pane. The listeners attached here
     * forward to the private handler methods below, and the closing pack sizes the frame from the
     * placed components.
     */
    private void initComponents()
    {
        // The two button groups are created before the buttons they hold, and those buttons join
        // them later in this method.
        bgrp_ProdServ = new javax.swing.ButtonGroup();
        bgrp_InvoiceWhen = new javax.swing.ButtonGroup();
        pnl_Steps = new javax.swing.JPanel();
        lbl_Steps = new javax.swing.JLabel();
        lbl_Underline = new javax.swing.JLabel();
        lbl_StepOne = new javax.swing.JLabel();
        lbl_StepOneBold = new javax.swing.JLabel();
        lbl_StepTwo = new javax.swing.JLabel();
        lbl_StepTwoBold = new javax.swing.JLabel();
        pnl_StepOne = new javax.swing.JPanel();
        st1_Title = new javax.swing.JLabel();
        pnl_S1Instructions = new javax.swing.JPanel();
        lbl_S1Instructions = new javax.swing.JLabel();
        txt_S1Instructions = new javax.swing.JTextArea();
        txtProductCode = new javax.swing.JTextField();
        txtProductDesc = new javax.swing.JTextField();
        lbl_PCode = new javax.swing.JLabel();
        lbl_PDesc = new javax.swing.JLabel();
        lbl_Supplier = new javax.swing.JLabel();
        txtSupplierCode = new javax.swing.JTextField();
        but_FindSupp = new javax.swing.JButton();
        lbl_Dept = new javax.swing.JLabel();
        cbo_Department = new javax.swing.JComboBox();
        lbl_DeptGroup = new javax.swing.JLabel();
        cbo_DeptGroup = new javax.swing.JComboBox();
        lbl_Vat = new javax.swing.JLabel();
        cbo_Vat = new javax.swing.JComboBox();
        lbl_SalesNom = new javax.swing.JLabel();
        cbo_SalesNom = new javax.swing.JComboBox();
        chk_Product = new javax.swing.JCheckBox();
        chk_Service = new javax.swing.JCheckBox();
        lbl_InvoiceWhen = new javax.swing.JLabel();
        rad_First = new javax.swing.JRadioButton();
        rad_Last = new javax.swing.JRadioButton();
        but_FindPLU = new javax.swing.JButton();
        pnl_StepTwo = new javax.swing.JPanel();
        st2_Title = new javax.swing.JLabel();
        pnl_S2Instructions = new javax.swing.JPanel();
        lbl_S2Instructions = new javax.swing.JLabel();
        txt_S2Instructions = new javax.swing.JTextArea();
        lbl_PTCode = new javax.swing.JLabel();
        txt_PTCode = new javax.swing.JTextField();
        lbl_PTDesc = new javax.swing.JLabel();
        txt_PTDesc = new javax.swing.JTextField();
        lbl_PTStockDetails = new javax.swing.JLabel();
        lbl_PTUnderline1 = new javax.swing.JLabel();
        lbl_PTPriceDetails = new javax.swing.JLabel();
        lbl_PTUnderline2 = new javax.swing.JLabel();
        lbl_StockUnit = new javax.swing.JLabel();
        txt_StockUnit = new javax.swing.JTextField();
        lbl_ReOrderLevel = new javax.swing.JLabel();
        txt_ReOrderLevel = new javax.swing.JTextField();
        lbl_OpStkLevel = new javax.swing.JLabel();
        txt_OpStkLevel = new javax.swing.JTextField();
        lbl_OpConLevel = new javax.swing.JLabel();
        txt_OpConLevel = new javax.swing.JTextField();
        lbl_LeadTime = new javax.swing.JLabel();
        txt_LeadTime = new javax.swing.JTextField();
        lbl_PurQty = new javax.swing.JLabel();
        txt_PurQty = new javax.swing.JTextField();
        lbl_RRP = new javax.swing.JLabel();
        txt_RRP = new javax.swing.JTextField();
        lbl_SellExVat = new javax.swing.JLabel();
        txt_SellExVat = new javax.swing.JTextField();
        lbl_PerMarkup = new javax.swing.JLabel();
        txt_PerMarkup = new javax.swing.JTextField();
        lbl_SalesMargin = new javax.swing.JLabel();
        txt_SalesMargin = new javax.swing.JTextField();
        lbl_VatRate = new javax.swing.JLabel();
        txt_VatRate = new javax.swing.JTextField();
        lbl_CostPrice = new javax.swing.JLabel();
        txt_CostPrice = new javax.swing.JTextField();
        lbl_Perc1 = new javax.swing.JLabel();
        lbl_Perc2 = new javax.swing.JLabel();
        lbl_Perc3 = new javax.swing.JLabel();
        but_Back = new javax.swing.JButton();
        but_Next = new javax.swing.JButton();
        but_Finished = new javax.swing.JButton();
        but_Cancel = new javax.swing.JButton();
        lbl_Stop = new javax.swing.JLabel();
        
        // With an absolute layout every component has fixed bounds, so nothing resizes with the
        // frame.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        
        // Only iconifying is turned on, so closable, resizable and maximizable keep
        // JInternalFrame's default of false, and Cancel is the close path the frame offers.
        setIconifiable(true);
        pnl_Steps.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        // Colours are RGB triples with each part from 0 to 255, and this blue fills the left-hand
        // steps column.
        pnl_Steps.setBackground(new java.awt.Color(102, 102, 255));
        pnl_Steps.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 204)));
        lbl_Steps.setForeground(new java.awt.Color(255, 255, 255));
        lbl_Steps.setText("Steps");
        // AbsoluteConstraints takes x, y, width and height, and -1 for a size means the
        // component's preferred size.
        pnl_Steps.add(lbl_Steps, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));
        
        lbl_Underline.setForeground(new java.awt.Color(255, 255, 255));
        lbl_Underline.setText("__________________________");
        // Placed at the same spot as lbl_Steps so the underscores sit under the heading text.
        pnl_Steps.add(lbl_Underline, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));
        
        // Font style 0 is Font.PLAIN and 12 is the point size, and most labels below use the same
        // pair.
        lbl_StepOne.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_StepOne.setForeground(new java.awt.Color(255, 255, 255));
        lbl_StepOne.setText("1.  Enter Product Details");
        pnl_Steps.add(lbl_StepOne, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 160, -1));
        
        // The plain twin sets font style 0, while this one keeps the default label font.
        // handleStepChange shows one of the pair at a time to mark the current step.
        lbl_StepOneBold.setForeground(new java.awt.Color(255, 255, 255));
        lbl_StepOneBold.setText("1.  Enter Product Details");
        pnl_Steps.add(lbl_StepOneBold, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));
        
        lbl_StepTwo.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_StepTwo.setForeground(new java.awt.Color(255, 255, 255));
        lbl_StepTwo.setText("2.  Enter Product Type Details");
        pnl_Steps.add(lbl_StepTwo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));
        
        lbl_StepTwoBold.setForeground(new java.awt.Color(255, 255, 255));
        lbl_StepTwoBold.setText("2.  Enter Product Type Details");
        pnl_Steps.add(lbl_StepTwoBold, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));
        
        // The steps column covers x 0 to 200 over the full 560 height, so the step panels start at
        // x 210.
        getContentPane().add(pnl_Steps, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 200, 560));
        
        pnl_StepOne.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        pnl_StepOne.setBorder(new javax.swing.border.EtchedBorder());
        st1_Title.setText("Step One - Enter Product Details");
        pnl_StepOne.add(st1_Title, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));
        
        pnl_S1Instructions.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        pnl_S1Instructions.setBackground(new java.awt.Color(153, 153, 255));
        pnl_S1Instructions.setBorder(new javax.swing.border.EtchedBorder());
        lbl_S1Instructions.setForeground(new java.awt.Color(255, 255, 255));
        lbl_S1Instructions.setText("  Instructions :");
        pnl_S1Instructions.add(lbl_S1Instructions, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 110, -1));
        
        txt_S1Instructions.setBackground(new java.awt.Color(153, 153, 255));
        txt_S1Instructions.setForeground(new java.awt.Color(255, 255, 255));
        txt_S1Instructions.setText("Enter new product details, selecting Vat rate, \nDepartment etc etc...\n");
        pnl_S1Instructions.add(txt_S1Instructions, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 250, 40));
        
        pnl_StepOne.add(pnl_S1Instructions, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 10, 270, 70));
        
        txtProductCode.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtProductCodeKeyPressed(evt);
            }
        });
        
        // The code and description fields sit at y 130 and 160, matching the PLU code and
        // description fields on step two, which SetupStepTwo fills from these.
        pnl_StepOne.add(txtProductCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 130, 80, -1));
        
        pnl_StepOne.add(txtProductDesc, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 160, 220, -1));
        
        lbl_PCode.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_PCode.setText("Code");
        pnl_StepOne.add(lbl_PCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 130, -1, -1));
        
        lbl_PDesc.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_PDesc.setText("Description");
        pnl_StepOne.add(lbl_PDesc, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 160, -1, -1));
        
        lbl_Supplier.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_Supplier.setText("Supplier");
        lbl_Supplier.setAlignmentX(50.0f);
        lbl_Supplier.setAlignmentY(50.0f);
        pnl_StepOne.add(lbl_Supplier, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 190, -1, -1));
        
        txtSupplierCode.setToolTipText("Supplier Code");
        // isStepOneSatisfied requires this field to be non-empty. The user can type it or fill it
        // with the find button beside it.
        pnl_StepOne.add(txtSupplierCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 190, 70, -1));
        
        // The leading slash makes getResource look the icon up from the root of the classpath
        // rather than from this class's package.
        but_FindSupp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/find.png")));
        but_FindSupp.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
        but_FindSupp.setMargin(new java.awt.Insets(2, 2, 2, 2));
        but_FindSupp.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_FindSuppActionPerformed(evt);
            }
        });
        
        pnl_StepOne.add(but_FindSupp, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 190, 30, 20));
        
        lbl_Dept.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_Dept.setText("Department");
        pnl_StepOne.add(lbl_Dept, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 220, 70, -1));
        
        cbo_Department.setFont(new java.awt.Font("Dialog", 0, 12));
        // This listener runs on user selection and also when loadDepartments changes the combo's
        // contents.
        cbo_Department.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cbo_DepartmentActionPerformed(evt);
            }
        });
        
        pnl_StepOne.add(cbo_Department, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 220, 220, 20));
        
        lbl_DeptGroup.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_DeptGroup.setText("Department Group");
        pnl_StepOne.add(lbl_DeptGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 250, 110, -1));
        
        cbo_DeptGroup.setFont(new java.awt.Font("Dialog", 0, 12));
        // Its items come only from fillDeptGroups, which clears it before adding the groups of the
        // selected department.
        pnl_StepOne.add(cbo_DeptGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 250, 220, 20));
        
        lbl_Vat.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_Vat.setText("Vat Rate");
        pnl_StepOne.add(lbl_Vat, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 280, 110, -1));
        
        cbo_Vat.setFont(new java.awt.Font("Dialog", 0, 12));
        // Holds the rate strings from loadVatRates in mmap_VatRates order. SetupStepTwo copies the
        // selected one into txt_VatRate.
        pnl_StepOne.add(cbo_Vat, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 280, 220, 20));
        
        lbl_SalesNom.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_SalesNom.setText("Sales Nominal");
        pnl_StepOne.add(lbl_SalesNom, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 310, 110, -1));
        
        cbo_SalesNom.setFont(new java.awt.Font("Dialog", 0, 12));
        // Filled once by loadNominals with items in the form code, " : ", description.
        pnl_StepOne.add(cbo_SalesNom, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 310, 220, 20));
        
        // The ButtonGroup makes these two checkboxes mutually exclusive, and with Product
        // preselected exactly one of Product or Service stays selected.
        bgrp_ProdServ.add(chk_Product);
        chk_Product.setFont(new java.awt.Font("Dialog", 0, 12));
        chk_Product.setSelected(true);
        chk_Product.setText("This is a 'Product'");
        pnl_StepOne.add(chk_Product, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 380, -1, -1));
        
        bgrp_ProdServ.add(chk_Service);
        chk_Service.setFont(new java.awt.Font("Dialog", 0, 12));
        chk_Service.setText("This is a 'Service'");
        pnl_StepOne.add(chk_Service, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 380, -1, -1));
        
        lbl_InvoiceWhen.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_InvoiceWhen.setText("Invoice When");
        pnl_StepOne.add(lbl_InvoiceWhen, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 340, -1, -1));
        
        // The same grouping makes First and Last exclusive, with First preselected.
        bgrp_InvoiceWhen.add(rad_First);
        rad_First.setFont(new java.awt.Font("Dialog", 0, 12));
        rad_First.setSelected(true);
        rad_First.setText("First");
        pnl_StepOne.add(rad_First, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 340, -1, -1));
        
        bgrp_InvoiceWhen.add(rad_Last);
        rad_Last.setFont(new java.awt.Font("Dialog", 0, 12));
        rad_Last.setText("Last");
        pnl_StepOne.add(rad_Last, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 340, -1, -1));
        
        but_FindPLU.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/find.png")));
        but_FindPLU.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
        but_FindPLU.setMargin(new java.awt.Insets(2, 2, 2, 2));
        but_FindPLU.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_FindPLUActionPerformed(evt);
            }
        });
        
        // This find button sits beside the product code on step one and runs FindPLU.
        pnl_StepOne.add(but_FindPLU, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 130, 30, 20));
        
        // Step one's panel covers x 210 to 790 and y 10 to 520 of the content pane.
        getContentPane().add(pnl_StepOne, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 10, 580, 510));
        
        pnl_StepTwo.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        pnl_StepTwo.setBorder(new javax.swing.border.EtchedBorder());
        st2_Title.setText("Step Two - Enter Product Type Details");
        pnl_StepTwo.add(st2_Title, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));
        
        pnl_S2Instructions.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        pnl_S2Instructions.setBackground(new java.awt.Color(153, 153, 255));
        pnl_S2Instructions.setBorder(new javax.swing.border.EtchedBorder());
        lbl_S2Instructions.setForeground(new java.awt.Color(255, 255, 255));
        lbl_S2Instructions.setText("  Instructions :");
        pnl_S2Instructions.add(lbl_S2Instructions, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 110, -1));
        
        txt_S2Instructions.setBackground(new java.awt.Color(153, 153, 255));
        txt_S2Instructions.setForeground(new java.awt.Color(255, 255, 255));
        txt_S2Instructions.setText("Enter new product type details, specifying\nPLU, Description, Cost and Sell prices etc... \n");
        pnl_S2Instructions.add(txt_S2Instructions, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 250, 40));
        
        pnl_StepTwo.add(pnl_S2Instructions, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 10, 270, 70));
        
        lbl_PTCode.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_PTCode.setText("PLU Code");
        pnl_StepTwo.add(lbl_PTCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 130, -1, -1));
        
        // Starts empty. SetupStepTwo treats an empty code and an empty description here as the
        // first visit and fills defaults.
        pnl_StepTwo.add(txt_PTCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 130, 80, -1));
        
        lbl_PTDesc.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_PTDesc.setText("Description");
        pnl_StepTwo.add(lbl_PTDesc, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 160, -1, -1));
        
        pnl_StepTwo.add(txt_PTDesc, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 160, 220, -1));
        
        lbl_PTStockDetails.setText("Stock Details");
        pnl_StepTwo.add(lbl_PTStockDetails, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 220, -1, -1));
        
        // As with the steps heading, each underline shares the position of the caption it
        // underlines.
        lbl_PTUnderline1.setText("_________________________");
        pnl_StepTwo.add(lbl_PTUnderline1, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 220, -1, -1));
        
        lbl_PTPriceDetails.setText("Price Details");
        pnl_StepTwo.add(lbl_PTPriceDetails, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 220, -1, -1));
        
        lbl_PTUnderline2.setText("_________________________");
        pnl_StepTwo.add(lbl_PTUnderline2, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 220, -1, -1));
        
        lbl_StockUnit.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_StockUnit.setText("Stock Unit");
        pnl_StepTwo.add(lbl_StockUnit, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 260, -1, -1));
        
        pnl_StepTwo.add(txt_StockUnit, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 260, 50, -1));
        
        lbl_ReOrderLevel.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_ReOrderLevel.setText("Reorder Level");
        pnl_StepTwo.add(lbl_ReOrderLevel, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 290, -1, -1));
        
        pnl_StepTwo.add(txt_ReOrderLevel, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 290, 50, -1));
        
        lbl_OpStkLevel.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_OpStkLevel.setText("Opening Stock Level");
        pnl_StepTwo.add(lbl_OpStkLevel, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 320, -1, -1));
        
        pnl_StepTwo.add(txt_OpStkLevel, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 320, 50, -1));
        
        lbl_OpConLevel.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_OpConLevel.setText("Opening Contract Level");
        pnl_StepTwo.add(lbl_OpConLevel, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 350, -1, -1));
        
        pnl_StepTwo.add(txt_OpConLevel, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 350, 50, -1));
        
        lbl_LeadTime.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_LeadTime.setText("Lead Time");
        pnl_StepTwo.add(lbl_LeadTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 380, -1, -1));
        
        pnl_StepTwo.add(txt_LeadTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 380, 50, -1));
        
        lbl_PurQty.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_PurQty.setText("Purchase Quantity");
        pnl_StepTwo.add(lbl_PurQty, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 410, -1, -1));
        
        pnl_StepTwo.add(txt_PurQty, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 410, 50, -1));
        
        lbl_RRP.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_RRP.setText("RRP");
        pnl_StepTwo.add(lbl_RRP, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 260, -1, -1));
        
        txt_RRP.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txt_RRPActionPerformed(evt);
            }
        });
        txt_RRP.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txt_RRPKeyPressed(evt);
            }
            
            // Key release is used because by then the typed character is already in the field's
            // text, so handleRRPChange parses the current entry and not the one before the
            // keystroke.
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                txt_RRPKeyReleased(evt);
            }
        });
        
        pnl_StepTwo.add(txt_RRP, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 260, 70, -1));
        
        lbl_SellExVat.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_SellExVat.setText("Selling Price Ex Vat");
        pnl_StepTwo.add(lbl_SellExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 290, -1, -1));
        
        // Selling price, markup, margin and VAT rate are made read-only by SetupStepTwo on the
        // first entry to step two.
        pnl_StepTwo.add(txt_SellExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 290, 70, -1));
        
        lbl_PerMarkup.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_PerMarkup.setText("Percentage Markup");
        pnl_StepTwo.add(lbl_PerMarkup, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 320, -1, -1));
        
        pnl_StepTwo.add(txt_PerMarkup, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 320, 50, -1));
        
        lbl_SalesMargin.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_SalesMargin.setText("Sales Margin");
        pnl_StepTwo.add(lbl_SalesMargin, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 350, -1, -1));
        
        pnl_StepTwo.add(txt_SalesMargin, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 350, 50, -1));
        
        lbl_VatRate.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_VatRate.setText("Vat Rate");
        pnl_StepTwo.add(lbl_VatRate, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 380, -1, -1));
        
        pnl_StepTwo.add(txt_VatRate, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 380, 50, -1));
        
        lbl_CostPrice.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_CostPrice.setText("Cost Price");
        pnl_StepTwo.add(lbl_CostPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 410, -1, -1));
        
        pnl_StepTwo.add(txt_CostPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 410, 70, -1));
        
        lbl_Perc1.setText("%");
        // The three percent signs sit right of the markup, margin and VAT rate fields at y 320,
        // 350 and 380.
        pnl_StepTwo.add(lbl_Perc1, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 320, -1, -1));
        
        lbl_Perc2.setText("%");
        pnl_StepTwo.add(lbl_Perc2, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 350, -1, -1));
        
        lbl_Perc3.setText("%");
        pnl_StepTwo.add(lbl_Perc3, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 380, -1, -1));
        
        // This has the same bounds as pnl_StepOne, so the two panels overlap and visibility
        // decides which one shows.
        getContentPane().add(pnl_StepTwo, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 10, 580, 510));
        
        // Back starts disabled from LoadStartupData, and only handleStepChange enables it, on step
        // two.
        but_Back.setFont(new java.awt.Font("Dialog", 0, 12));
        but_Back.setText("<< Back");
        but_Back.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_BackActionPerformed(evt);
            }
        });
        
        getContentPane().add(but_Back, new org.netbeans.lib.awtextra.AbsoluteConstraints(357, 530, 80, 20));
        
        but_Next.setFont(new java.awt.Font("Dialog", 0, 12));
        but_Next.setText("Next >>");
        // A click and Enter while the button has focus both end in handleNextButtonClick, so both
        // take the same validation and step logic.
        but_Next.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_NextActionPerformed(evt);
            }
        });
        but_Next.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                but_NextKeyPressed(evt);
            }
        });
        
        getContentPane().add(but_Next, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 530, 80, 20));
        
        but_Finished.setFont(new java.awt.Font("Dialog", 0, 12));
        but_Finished.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
        but_Finished.setText("Finished");
        getContentPane().add(but_Finished, new org.netbeans.lib.awtextra.AbsoluteConstraints(570, 530, -1, 20));
        
        but_Cancel.setFont(new java.awt.Font("Dialog", 0, 12));
        but_Cancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        but_Cancel.setText("Cancel");
        // A mouse listener handles Cancel instead of an action listener, so keyboard activation of
        // the button does not reach but_CancelMousePressed.
        but_Cancel.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                but_CancelMousePressed(evt);
            }
        });
        
        getContentPane().add(but_Cancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 530, 100, 20));
        
        // The blank text pads the frame past the Cancel button's right edge when pack sizes it.
        lbl_Stop.setText("    ");
        getContentPane().add(lbl_Stop, new org.netbeans.lib.awtextra.AbsoluteConstraints(780, 530, -1, 30));
        
        // The absolute layout's preferred size reaches the furthest right and bottom edges of the
        // placed components: 560 down from the steps column and lbl_Stop, and past Cancel to the
        // right through lbl_Stop.
        pack();
    }
    
    private void txtProductCodeKeyPressed(java.awt.event.KeyEvent evt)
    {
    }
    
    private void but_FindPLUActionPerformed(java.awt.event.ActionEvent evt)
    {
        FindPLU();
    }
    
    private void txt_RRPKeyReleased(java.awt.event.KeyEvent evt)
    {
        // Called after every key release in txt_RRP, including keys such as Shift or the arrows
        // that leave the text unchanged.
        handleRRPChange();
    }
    
    private void txt_RRPKeyPressed(java.awt.event.KeyEvent evt)
    {
        
    }
    
    private void txt_RRPActionPerformed(java.awt.event.ActionEvent evt)
    {
    }
    
    /**
     * Back is disabled on step one by both LoadStartupData and handleStepChange, which keeps the
     * step from dropping below 1.
     */
    private void but_BackActionPerformed(java.awt.event.ActionEvent evt)
    {
        mi_CurrentStep--;
        // The decrement must come before handleStepChange so the panels and labels are redrawn for
        // the new step.
        handleStepChange();
    }
    
    private void cbo_DepartmentActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Adding items in loadDepartments fires this listener while the frame is still being built
        // and not yet shown. The visibility check stops fillDeptGroups from running then,
        // including after removeAllItems has left no selection. So the group list stays empty
        // until the user picks a department once the frame is visible.
        if(this.isVisible())
        {
            fillDeptGroups();
        }
    }
    
    private void but_NextActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Uses the same step dispatch as the Enter-key path in but_NextKeyPressed.
        handleNextButtonClick();
    }
    
    /**
     * Only Enter pressed on the focused Next button advances the wizard; other keys are left to
     * the button.
     */
    private void but_NextKeyPressed(java.awt.event.KeyEvent evt)
    {
        if(evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
        {
            handleNextButtonClick();
        }
    }
    
    private void but_FindSuppActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Runs the supplier search and writes the chosen code into txtSupplierCode.
        findSupplier();
    }
    
    /**
     * Runs on mouse press, so the frame is disposed before the button is released.
     */
    private void but_CancelMousePressed(java.awt.event.MouseEvent evt)
    {
        // dispose removes the internal frame from its container, and nothing entered in either
        // step is stored first.
        dispose();
    }
    
    
    /**
     * Starts on step one with Back and Finished disabled and the bold label marking step one. The
     * combos are filled here, after their listeners were attached in initComponents, which is why
     * cbo_DepartmentActionPerformed checks visibility.
     */
    private void LoadStartupData()
    {
        // The step is set to 1 before handleStepChange is ever called, so the first Next validates
        // step one.
        mi_CurrentStep = 1;
        but_Back.setEnabled(false);
        but_Finished.setEnabled(false);
        // These label calls match handleStepChange's step one case, but panel visibility is not
        // set here. Both step panels stay visible and overlapping until the first step change, and
        // pnl_StepOne, added first, is higher in z-order and paints on top.
        lbl_StepOne.setVisible(false);
        lbl_StepOneBold.setVisible(true);
        lbl_StepTwo.setVisible(true);
        lbl_StepTwoBold.setVisible(false);
        
        // Each of the three loads fills only its own combo, so their order does not matter
        // relative to one another.
        loadDepartments();
        loadVatRates();
        loadNominals();
    }
    
    /**
     * Clears the combo first so a repeat call does not duplicate entries. Each item is the padded
     * code, " : ", then the description, a format that fillDeptGroups relies on.
     */
    private void loadDepartments()
    {
        // The empty Vector is replaced straight away by the list that getDepartments returns.
        List lstDepts = new Vector();
        
        cbo_Department.removeAllItems();
        lstDepts = Department.getDepartments();
        Iterator it = lstDepts.iterator();
        while(it.hasNext())
        {
            Department dept = (Department)it.next();
            // getCod goes through String.valueOf so CleanDeptCode can parse it. A department with
            // code 5 and description Bakery becomes the item "005 : Bakery". Each addItem can also
            // fire the department listener.
            cbo_Department.addItem(CleanDeptCode(String.valueOf(dept.getCod())) + " : " + dept.getDescr());
        }
        lstDepts=null;
        
    }//loadDepartments() 
    
    private void loadDeptGroups(String as_Dept)
    {
       
    }//loadDeptGroups()
    
    /**
     * The loaded list is kept in mmap_VatRates, and only each rate's value is shown in the combo.
     */
    private void loadVatRates()
    {
        // Clearing before reloading keeps the combo and mmap_VatRates the same length, so their
        // indexes stay aligned.
        cbo_Vat.removeAllItems();
        mmap_VatRates = Vat.loadRates(true);
        Iterator it = mmap_VatRates.iterator();
        while (it.hasNext())
        {
            Vat vDB = (Vat)it.next();    
            // Only the rate text is shown, so two rates with the same value look identical in the
            // combo and can be told apart only by index into mmap_VatRates.
            cbo_Vat.addItem(vDB.getRate().toString());
        }
    }//loadVatRates()
 
    private void FindPLU()
    {
        ProductTypeDB pt = null;
        
        if(pt != null && pt.getColumn("plu") != null)
        {
            
            
        }
        pt = null;
    }//FindPLU();
    
    /**
     * A SQLException is only printed, leaving the nominal combo as it was, which is empty on the
     * first load. Items are added without clearing, so a second call would list every nominal
     * twice.
     */
    private void loadNominals()
    {
        // Ordering by cod lists the nominals in code order in the combo.
        String ls_SQL = "SELECT * FROM nominal order by cod";
        List lst = null;
        
        try
        {
            // A SQLException from LoadList lands in the catch below, and no items are added in
            // that case.
            lst = Nominal.LoadList(ls_SQL);
            Iterator it = lst.iterator();
            while(it.hasNext())
            {
                Nominal nom = (Nominal)it.next();
                // Unlike department and group codes, nominal codes are shown without padding.
                cbo_SalesNom.addItem(nom.getCod() + " : " + nom.getDescription());
            }
        }
        catch(SQLException err)
        {
            System.out.println("Error Occured Loading Nominal Codes\n\n" + err.getMessage());
        }
    }//loadNominals();
    
    /**
     * Left-pads a numeric code to three digits. For example, 7 gives "007", 42 gives "042" and 123
     * gives "123". Codes of 1000 or more give an empty string, and -5 gives "00-5". Text that is
     * not an integer throws NumberFormatException.
     */
    private String CleanDeptCode(String asCode)
    {
        // Parsing drops any leading zeros before padding, so "007" and "7" both come back as
        // "007".
        Integer tmp = new Integer(asCode.trim());
        // Auto-unboxing turns the Integer into an int for the range checks below.
        int i = tmp;
        
        String lsCode = "";
        StringBuffer sb = null;
        sb = new StringBuffer();
        
        // The three ranges do not overlap, so at most one branch appends. For i = 42 only the
        // second matches, giving "0" then "42", which is "042".
        if(i<10){sb.append("00").append(i);}
        if(i>=10 && i < 100){sb.append("0").append(i);}
        if(i>= 100 && i< 1000){sb.append(i);}
        lsCode = sb.toString();
        sb = null;
        
        return (lsCode);
        
    }//CleanDeptCode()
    
    private void findSupplier()
    {
        Supplier supp = null;
        
        // getResult is a static call on the search dialog, and the supplier it returns is used
        // directly.
        supp = jdSrchSupplier.getResult();
        // Writes the chosen supplier's code into the field that step one validates.
        txtSupplierCode.setText(supp.getCod());
        
        supp = null;
    }//findSupplier()
    
    /**
     * Step values other than 1 and 2 do nothing here.
     */
    private void handleNextButtonClick()
    {
        // The current step picks which finishing handler runs, and each of those validates before
        // it advances the step.
        switch(mi_CurrentStep)
        {
            case 1:
                handleStepOneFinished();
                break;
            case 2:
                handleStepTwoFinished();
                break;
        }
    }//handleNextButtonClick();
    
    /**
     * Advances only when validation passes; otherwise it shows a message and the step stays the
     * same.
     */
    private void handleStepOneFinished()
    {
        // The individual problems are not shown, and the dialog text is fixed whatever failed.
        if(!isStepOneSatisfied())
        {
            // showMessageDialog is modal, so the step stays as it is until the user dismisses the
            // message.
            JOptionPane.showMessageDialog(this,"Sorry, Not enough information is entered\nto allow progress to Step two.");
        }
        else
        {
            mi_CurrentStep++;
            handleStepChange();
        }
    }//handleStepOneFinished();
    
    /**
     * This also gates on isStepOneSatisfied, so the step one fields decide whether step two can
     * complete and the step move past 2.
     */
    private void handleStepTwoFinished()
    {
        if(!isStepOneSatisfied())
        {
            JOptionPane.showMessageDialog(this,"Sorry, Not enough information is entered\nto allow completion.");
        }
        else
        {
            // Moving from 2 to 3 calls handleStepChange, which has no case for 3, so the display
            // stays on step two. After that, Next matches no case in handleNextButtonClick, and
            // Back returns the step to 2.
            mi_CurrentStep++;
            handleStepChange();
        }
    }//handleStepTwoFinished();
    
    /**
     * Every check runs even after one fails, and only the flag is returned, not the lsProblems
     * text. Code, description and supplier code are required, and a code that already exists also
     * fails.
     */
    private boolean isStepOneSatisfied()
    {
        boolean lbSatisfied = true;
        String lsProblems="";
        StringBuffer sb = null;
        
        //Product Code
        sb = new StringBuffer(txtProductCode.getText().trim());
        // Only a non-empty code is checked for uniqueness, so an empty code costs no database
        // lookup.
        if(sb.length() > 0)
        {
            if(!isNewProductCode())
            {
                lsProblems = "Product already exists for Code given\n";
                lbSatisfied = false;
            }
        }
        else
        {
            lsProblems = lsProblems + "No Code entered\n";
            lbSatisfied = false;
        }
 
        //Product Desc
        sb = new StringBuffer(txtProductDesc.getText().trim());
        if(sb.length() <= 0)
        {
            lsProblems = lsProblems + "No Description entered\n";
            lbSatisfied = false;
        }
        
            
        
        // An empty supplier code fails, while a non-empty one is passed on to isValidSupplier.
        sb = new StringBuffer(txtSupplierCode.getText().trim());
        // The supplier check runs whatever the product code and description checks found, so one
        // call can do two lookups.
        if(sb.length() > 0)
        {
            if(!isValidSupplier())
            {
                lsProblems = "No Supplier found matching Code entered\n";
                lbSatisfied = false;
            }
        }
        else
        {
            lsProblems = lsProblems + "No Supplier Code entered\n";
            lbSatisfied = false;
        }
        
        return lbSatisfied;
    }//isStepOneSatisfied();
    
    /**
     * Returns true for a code no product uses. lbFound ends up true exactly when the ProductDB
     * lookup throws, so it is returned unchanged.
     */
    private boolean isNewProductCode()
    {
        HashMap map = new HashMap();
        
        // The "cod" key holds the same trimmed text that isStepOneSatisfied has already checked is
        // non-empty.
        map.put("cod",txtProductCode.getText().trim());
        boolean lbFound;
        
        // A failed lookup means no product has this code yet
        try
        {
            // Only whether the constructor throws matters; the object itself is discarded.
            new ProductDB(map);
            lbFound = false;
        }
        catch(DCException dce)
        {
            lbFound = true;
        }
        
        map = null;
        return lbFound;
        

    }
    
    private boolean isValidSupplier()
    {
        return true;
    }//isValidSupplier();
    
    /**
     * Shows exactly one step panel and one label from each plain/bold pair. Entering step two also
     * seeds its fields through SetupStepTwo.
     */
    private void handleStepChange()
    {
        switch(mi_CurrentStep)
        {
            case 1:         // StepOne
                // Each case sets all six components, so the display is right whichever step was
                // shown before.
                pnl_StepOne.setVisible(true);
                pnl_StepTwo.setVisible(false);
                lbl_StepOne.setVisible(false);
                lbl_StepOneBold.setVisible(true);
                lbl_StepTwo.setVisible(true);
                lbl_StepTwoBold.setVisible(false);
                but_Back.setEnabled(false);
                break;
            case 2:         //StepTwo
                pnl_StepOne.setVisible(false);
                pnl_StepTwo.setVisible(true);
                lbl_StepOne.setVisible(true);
                lbl_StepOneBold.setVisible(false);
                lbl_StepTwo.setVisible(false);
                lbl_StepTwoBold.setVisible(true);
                but_Back.setEnabled(true);
                // SetupStepTwo runs after step two's panel is shown, and it fills defaults only on
                // the first visit.
                SetupStepTwo();
                break;
        }
    }//handleStepChange();
    
    /**
     * Rebuilds the group combo for the selected department. It needs a selected item, because
     * getSelectedItem returns null on an empty combo.
     */
    private void fillDeptGroups()
    {
        StringBuffer sb = null;
        // The selected item is the full display text, such as "005 : Bakery". trim removes any
        // leading spaces before the code is sliced from it.
        sb = new StringBuffer(cbo_Department.getSelectedItem().toString().trim());
        // The first three characters are the department code because loadDepartments pads every
        // code to three digits with CleanDeptCode before the " : " separator. Changing that item
        // format breaks this lookup.
        String lsDept = sb.substring(0,3);
        Department dep = null;
        // findbyCod receives the padded text, "005" rather than "5".
        dep = Department.findbyCod(lsDept);
        // The groups are fetched before the combo is cleared, so a lookup that throws leaves the
        // previous groups in place.
        Iterator it = dep.getDeptGroups().iterator();
        
        cbo_DeptGroup.removeAllItems();
        while(it.hasNext())
        {
            DepartmentGroup dg = (DepartmentGroup)it.next();
            // Group codes get the same three-digit padding as department codes, so 12 shows as
            // "012".
            cbo_DeptGroup.addItem(CleanDeptCode(String.valueOf(dg.getCod())) + " : " + dg.getDescr());
        }
    }//fillDeptGroups()
    
    private void SetupStepTwo()
    {
        // Both texts are trimmed, so a field holding only spaces counts as empty.
        StringBuffer sbCode = new StringBuffer(txt_PTCode.getText().trim());
        StringBuffer sbDesc = new StringBuffer(txt_PTDesc.getText().trim());
        
        // Defaults are filled only when both PLU fields are empty. Going Back and then Next again
        // therefore keeps whatever the user typed in step two. The product code and description
        // are copied across only on that first visit.
        if(sbCode.length() == 0 && sbDesc.length() == 0)
        {
            // The product code and description become the PLU code and description.
            txt_PTCode.setText(txtProductCode.getText().trim());
            txt_PTDesc.setText(txtProductDesc.getText().trim());
            
            //Stock Details
            txt_StockUnit.setText("1");
            // The stock unit defaults to 1 and every other stock quantity to 0.
            txt_ReOrderLevel.setText("0");
            txt_OpStkLevel.setText("0");
            txt_OpConLevel.setText("0");
            txt_LeadTime.setText("0");
            txt_PurQty.setText("0");
            
            //Price Details
            txt_VatRate.setText(cbo_Vat.getSelectedItem().toString());
            txt_RRP.setText("1");
            txt_CostPrice.setText("0");
            
            //Fixed Fields
            txt_SellExVat.setEditable(false);
            // The user cannot type in these four fields, and of them only txt_VatRate is given a
            // value here.
            txt_PerMarkup.setEditable(false);
            txt_SalesMargin.setEditable(false);
            txt_VatRate.setEditable(false);
        }
    }
    
    /**
     * Runs on every key release, so it sees each partial entry. Empty text throws
     * NumberFormatException, as does a lone "." or "-", and the parsed value is not kept.
     */
    private void handleRRPChange()
    {
        BigDecimal bd = null;
        
        try
        {
            // BigDecimal accepts text such as "12.50", "-3" and "1E2" but rejects "12,50" and any
            // text around the number.
            bd = new BigDecimal(txt_RRP.getText().trim());
            // The result only goes to standard output, and the field is neither changed nor
            // marked.
            System.out.println("RRP Okay");
        }
        catch(NumberFormatException nfe)
        {
            System.out.println("RRP NOT OKAY");
        }

        
    }
    
    /**
     * The widget fields below are all created in initComponents and used by the handlers above.
     */
    private javax.swing.ButtonGroup bgrp_InvoiceWhen;
    private javax.swing.ButtonGroup bgrp_ProdServ;
    private javax.swing.JButton but_Back;
    private javax.swing.JButton but_Cancel;
    private javax.swing.JButton but_FindPLU;
    private javax.swing.JButton but_FindSupp;
    private javax.swing.JButton but_Finished;
    private javax.swing.JButton but_Next;
    private javax.swing.JComboBox cbo_Department;
    private javax.swing.JComboBox cbo_DeptGroup;
    private javax.swing.JComboBox cbo_SalesNom;
    private javax.swing.JComboBox cbo_Vat;
    private javax.swing.JCheckBox chk_Product;
    private javax.swing.JCheckBox chk_Service;
    private javax.swing.JLabel lbl_CostPrice;
    private javax.swing.JLabel lbl_Dept;
    private javax.swing.JLabel lbl_DeptGroup;
    private javax.swing.JLabel lbl_InvoiceWhen;
    private javax.swing.JLabel lbl_LeadTime;
    private javax.swing.JLabel lbl_OpConLevel;
    private javax.swing.JLabel lbl_OpStkLevel;
    private javax.swing.JLabel lbl_PCode;
    private javax.swing.JLabel lbl_PDesc;
    private javax.swing.JLabel lbl_PTCode;
    private javax.swing.JLabel lbl_PTDesc;
    private javax.swing.JLabel lbl_PTPriceDetails;
    private javax.swing.JLabel lbl_PTStockDetails;
    private javax.swing.JLabel lbl_PTUnderline1;
    private javax.swing.JLabel lbl_PTUnderline2;
    private javax.swing.JLabel lbl_PerMarkup;
    private javax.swing.JLabel lbl_Perc1;
    private javax.swing.JLabel lbl_Perc2;
    private javax.swing.JLabel lbl_Perc3;
    private javax.swing.JLabel lbl_PurQty;
    private javax.swing.JLabel lbl_RRP;
    private javax.swing.JLabel lbl_ReOrderLevel;
    private javax.swing.JLabel lbl_S1Instructions;
    private javax.swing.JLabel lbl_S2Instructions;
    private javax.swing.JLabel lbl_SalesMargin;
    private javax.swing.JLabel lbl_SalesNom;
    private javax.swing.JLabel lbl_SellExVat;
    private javax.swing.JLabel lbl_StepOne;
    private javax.swing.JLabel lbl_StepOneBold;
    private javax.swing.JLabel lbl_StepTwo;
    private javax.swing.JLabel lbl_StepTwoBold;
    private javax.swing.JLabel lbl_Steps;
    private javax.swing.JLabel lbl_StockUnit;
    private javax.swing.JLabel lbl_Stop;
    private javax.swing.JLabel lbl_Supplier;
    private javax.swing.JLabel lbl_Underline;
    private javax.swing.JLabel lbl_Vat;
    private javax.swing.JLabel lbl_VatRate;
    private javax.swing.JPanel pnl_S1Instructions;
    private javax.swing.JPanel pnl_S2Instructions;
    private javax.swing.JPanel pnl_StepOne;
    private javax.swing.JPanel pnl_StepTwo;
    private javax.swing.JPanel pnl_Steps;
    private javax.swing.JRadioButton rad_First;
    private javax.swing.JRadioButton rad_Last;
    private javax.swing.JLabel st1_Title;
    private javax.swing.JLabel st2_Title;
    private javax.swing.JTextField txtProductCode;
    private javax.swing.JTextField txtProductDesc;
    private javax.swing.JTextField txtSupplierCode;
    private javax.swing.JTextField txt_CostPrice;
    private javax.swing.JTextField txt_LeadTime;
    private javax.swing.JTextField txt_OpConLevel;
    private javax.swing.JTextField txt_OpStkLevel;
    private javax.swing.JTextField txt_PTCode;
    private javax.swing.JTextField txt_PTDesc;
    private javax.swing.JTextField txt_PerMarkup;
    private javax.swing.JTextField txt_PurQty;
    private javax.swing.JTextField txt_RRP;
    private javax.swing.JTextField txt_ReOrderLevel;
    private javax.swing.JTextArea txt_S1Instructions;
    private javax.swing.JTextArea txt_S2Instructions;
    private javax.swing.JTextField txt_SalesMargin;
    private javax.swing.JTextField txt_SellExVat;
    private javax.swing.JTextField txt_StockUnit;
    private javax.swing.JTextField txt_VatRate;
    
}//End class
