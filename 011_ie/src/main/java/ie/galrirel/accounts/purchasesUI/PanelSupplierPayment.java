package ie.galrirel.accounts.purchasesUI; public class PanelSupplierPayment { /*SKELETON-h11acc*/ }
