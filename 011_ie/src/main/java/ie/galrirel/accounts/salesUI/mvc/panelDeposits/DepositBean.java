package ie.galrirel.accounts.salesUI.mvc.panelDeposits; public class DepositBean { /*SKELETON-h11acc*/ }
