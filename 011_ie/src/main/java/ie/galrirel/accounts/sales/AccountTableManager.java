package ie.galrirel.accounts.sales; public class AccountTableManager { /*SKELETON-h11acc*/ }
