package ie.galrirel.accounts.purchasesUI; public class ifrmRemittance { /*SKELETON-h11acc*/ }
