package ie.galrirel.accounts.nominalUI; public class BankAccountsPanel { /*SKELETON-h11acc*/ }
