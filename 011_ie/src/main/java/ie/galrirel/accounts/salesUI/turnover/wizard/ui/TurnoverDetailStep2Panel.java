package ie.galrirel.accounts.salesUI.turnover.wizard.ui; public class TurnoverDetailStep2Panel { /*SKELETON-h11acc*/ }
