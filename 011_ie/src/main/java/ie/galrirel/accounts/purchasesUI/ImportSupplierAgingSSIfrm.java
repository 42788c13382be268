package ie.galrirel.accounts.purchasesUI; public class ImportSupplierAgingSSIfrm { /*SKELETON-h11acc*/ }
