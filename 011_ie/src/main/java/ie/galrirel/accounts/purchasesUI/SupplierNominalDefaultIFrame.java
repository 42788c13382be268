package ie.galrirel.accounts.purchasesUI; public class SupplierNominalDefaultIFrame { /*SKELETON-h11acc*/ }
