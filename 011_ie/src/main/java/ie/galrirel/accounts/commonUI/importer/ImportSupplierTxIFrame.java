package ie.galrirel.accounts.commonUI.importer; public class ImportSupplierTxIFrame { /*SKELETON-h11acc*/ }
