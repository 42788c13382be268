-- Seed rows a start needs. No licence row: the licence check stays in force.
-- System parameters: the defaults SystemConfiguration.setupConfiguration() writes.
insert into sys_config values ( 1, 'Restrict Sales Analysis         ',    0      ,     '',   0);
insert into sys_config values ( 2, 'Stationary Type                 ',    3      ,     '',   0);
insert into sys_config values ( 3, 'Split Hire Days over 3         ',     0     ,      '',   0);
insert into sys_config values ( 4, 'Account Cust Flexi Time        ',     2     ,      '',   0);
insert into sys_config values ( 5, 'Number of Non Chargeable Days  ',     0     ,      '',   0);
insert into sys_config values ( 6, 'Use Unique Plant Numbers       ',     0     ,      '',   0);
insert into sys_config values ( 7, 'Use Manual Contract Numbers    ',     1     ,      '',   0);
insert into sys_config values ( 8, 'Use Shadow Ledgers             ',     0     ,      '',   0);
insert into sys_config values ( 9, 'Always Calc Cons Items First    ',    0     ,      '',   0);
insert into sys_config values (10, 'Use Ac Inv Seq For Cont Hire    ',    0     ,      '',   0);
insert into sys_config values (11, 'Use AC Calc for Cash Cont Hire   ',   1     ,      '',   0);
insert into sys_config values (12, 'Disallow Manual Ref Numbers     ',    1     ,      '',   0);
insert into sys_config values (13, 'Accept Cash Deposits            ',    1     ,      '',   0);
insert into sys_config values (14, 'Use POLICY calc @ ALL Returns   ',    0     ,      '',   0);
insert into sys_config values (15, 'Always use POLICY calc Overrid  ',    0     ,      '',   0);
insert into sys_config values (16, 'Use Cash Customer Banner        ',    0     ,      '',   0);
insert into sys_config values (17, 'POS in use                      ',    1     ,      '',   0);
insert into sys_config values (18, 'Bar Code Scanning               ',    0     ,      '',   0);
insert into sys_config values (19, 'Smart Cards in Use              ',    0     ,      '',   0);
insert into sys_config values (20, 'Customer Category Required      ',    0     ,      '',   0);
insert into sys_config values (21, 'Workshop In Use                 ',    1     ,      '',   0);
insert into sys_config values (22, 'Auto Q Post Hire Inspection     ',    1     ,      '',   0);
insert into sys_config values (23, 'Stock System in Use             ',    1     ,      '',   0);
insert into sys_config values (24, 'Show Customer Notes            ',     0      ,     '',   0);
insert into sys_config values (25, 'Show Return Time               ',     1     ,      '',   0);
insert into sys_config values (26, 'Password Check                  ',    0     ,      '',   0);
insert into sys_config values (27, 'Offer Disposals on Cash Invoic   ',   1     ,      '',   0);
insert into sys_config values (28, 'Sales Ledger Search Params       ',   0     ,      '',   0);
insert into sys_config values (29, 'Internal ACF                     ',   0     ,      '',   0);
insert into sys_config values (30, 'Internal ACT                    ',    0     ,      '',   0);
insert into sys_config values (31, 'Bypass Credit Limit Check       ',    1     ,      '',   0);
insert into sys_config values (32, 'Pre-Calc Inv for Deposit        ',    0     ,      '',   0);
insert into sys_config values (33, 'Show Cost Price On PT Search    ',    1     ,      '',   0);
insert into sys_config values (34, 'Show Notes In Invoice Descr     ',    1     ,      '',   0);
insert into sys_config values (35, 'Allow Disposals on Contract     ',    1      ,     '',   0);
insert into sys_config values (36, 'Print safety AND plant msgs     ',    1      ,     '',   0);
insert into sys_config values (37, 'Print Rates on Contract         ',    0      ,     '',   0);
insert into sys_config values (38, 'Print Address on Dockets        ',    0      ,     '',   0);
insert into sys_config values (39, 'Bottlenecking Enabled           ' ,   1      ,     '',   0);
insert into sys_config values (40, 'Use old plant Searches           ',  1       ,    '',   0);
insert into sys_config values (41, 'Consolidating Invoices           ',   0      ,     '',   0);
insert into sys_config values (42, 'Creditor Ageing by Current Dat   ',   0      ,     '',   0);
insert into sys_config values (43, 'Hide Discount on Invoices        ',   0      ,     '',   0);
insert into sys_config values (44, 'Allow Create AC Cust on Contra   ',  0      ,     '',   0);
insert into sys_config values (45, 'Display VAT Number on Invoices   ',  1      ,     '',   0);
insert into sys_config values (46, 'Allow negative stock disposals   ',  1      ,     '',   0);
insert into sys_config values (47, 'Allow manual return docket num   ',  0      ,     '',   0);
insert into sys_config values (48, 'Scaffolding System               ',  1      ,     '',   0);
insert into sys_config values (49, 'Use EQSUSP(NOT Strict Matchin    ',  0      ,     '',   0);
insert into sys_config values (50, 'Sales Orders in use              ',  1      ,     '',   0);
insert into sys_config values (51, 'Retain ioh_cddetail(Southco On   ',  1      ,     '',   0);
insert into sys_config values (52, 'Credit Invoice on Counter        ',  1      ,     '',   0);
insert into sys_config values (53, 'Restricted Sales Ledger          ',  0      ,     '',   0);
insert into sys_config values (54, 'Auto Generate Product Codes      ',  1      ,     '',   0);
insert into sys_config values (55, 'Customer Code Prefix Length      ',  2      ,     '',   0);
insert into sys_config values (56, 'Using Manual PO Numbers.         ',  1      ,     '',   0);
insert into sys_config values (57, 'Using Manual Quotation Numbers   ',  1      ,     '',   0);
insert into sys_config values (58, 'Using Manual Sales Order No.     ',  1      ,     '',   0);
insert into sys_config values (59, 'Using New Invoice Style.         ',  1      ,     '',   0);
insert into sys_config values (60, 'Using New Contract Style         ',  0      ,     '',   0);
insert into sys_config values (61, 'Calc From Last Invoice Date      ',  0      ,     '',   0);
insert into sys_config values (62, 'Multiple Open Accounting Period  ',  0      ,     '',   0);
insert into sys_config values (63, 'This is not a hire system        ',  0      ,     '',   0);
insert into sys_config values (64, 'Partial Allocation Restricted    ',  0      ,     '',   0);
insert into sys_config values (65, 'Default Statement To BalanceForwa',  0      ,     '',   0);
insert into sys_config values (66, 'Ledger Editing Allowed           ',  0      ,     '',   0);
insert into sys_config values (67, 'Strictly Supplier PTs Only       ',  0      ,     '',   0);
insert into sys_config values (68, 'Receipt printers in use          ',  1      ,     '',   0);
insert into sys_config values (69, 'Search not restricted            ',  1      ,     '',   0);
insert into sys_config values (70, 'Popup Messages Used              ',  0      ,     '',   0);
insert into sys_config values (71, 'Windows based Printing           ',  0      ,     '',   0);
insert into sys_config values (72, 'Java CTRL Accounts in Use        ',  0      ,     '',   0);
insert into sys_config values (73, 'Accessories used                 ',  0      ,     '',   0);
insert into sys_config values (74, 'Customer Contact Optional        ',  0      ,     '',   0);
insert into sys_config values (75, 'Seperate Seq Consumable Only Cont',  0      ,     '',   0);
insert into sys_config values (76, 'Product Description Length       ',  30      ,     '',   0);
insert into sys_config values (77, 'Print Delivery instead of Contract',  0      ,     '',   0);
insert into sys_config values (78, 'Use "SI" for Cons Only Calculation',  0      ,     '',   0);
insert into sys_config values (79, 'Show Vat. Inc. prices on Contracts',  0      ,     '',   0);
insert into sys_config values (80, 'Use aged credit statements',  0      ,     '',   0);
insert into sys_config values (81, 'Dont Print Time In on Invoice',  0      ,     '',   0);
insert into sys_config values (82, 'Use Northwind style stationary',  0      ,     '',   0);
insert into sys_config values (84, 'Barcode Length',  13      ,     '',   0);
insert into sys_config values (85, 'Print PO without prices',  0      ,     '',   0);
insert into sys_config values (86, 'Back To Back PO',  0      ,     '',   0);
insert into sys_config values (87, 'Auto GI from Delivery Docket',  0      ,     '',   0);
insert into sys_config values (88, 'Auto Print Back To Back PO',  0      ,     '',   0);
insert into sys_config values (89, 'Uses Virtual Company',  0      ,     '',   0);
insert into sys_config values (90, 'PODetail Plant Item Allowed',  0      ,     '',   0);
insert into sys_config values (93, 'Home Currency',  0      , 'EUR',    0);
insert into sys_config values (101, 'Scaffolding Pdesc',  0      , null,    0);
insert into sys_config values (102, 'Scaffolding Plu',  0      , null,    0);

insert into operator (cod, username, pswd, active, authority, sysout, email) values (1, 'galrirel', 'galrirel', 'Y', 'Y', 0, 'galrirel@localhost');
insert into depot (cod, descr, add1, invoice_no, cash_invoice_no, crnote_no, contract_no, delivery_no, return_no, exchange_no, transfer_no, adjustment_no, acdepot) values (1, 'Main Depot', '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
-- the depot's cost centre (PoDetail.getCC reads it for a purchase order line)
insert into ccentre (cod, description) values ('000', 'Main Depot');
update depot set cost_centre = '000' where cod = 1;
insert into company (nam, add1, add2, add3, add4, phone, fax, vat) values ('Plant Hire Company', 'Main Street', '', '', '', '', '', '');
insert into dcssqlversion (major, minor, software, tstamp, testdb) values (1, 0, 0, current_date, null);

-- Sequences and counters
insert into sysparams (id, screen_no, next_note, plant_no, cash_batch, cash_inv_batch, remote_depot) values (1, 1, 1, 1, 1, 1, 0);
-- Seqno.setupSequences() starting values
insert into seqno (seq_name, next_seq) values ('OPERATOR', 1110), ('GOODSIN', 1000), ('ORDER', 500), ('CUST_ORDER', 500),
  ('CLAIM', 500), ('PLANTNO', 10000), ('PRODUCT', 2000000), ('BARCODE', 5000);
-- the workshop's certificate numbers (JobCertficateReport.updateJobRef)
insert into seqno (seq_name, next_seq) values ('NEXT CERT', 1);
-- PoControl defaults (order numbers, base currency, no authorisation)
insert into po_control (nsuk, order_no, base_currency, auth_req) values (0, 1000, 'EUR', 'N');
-- the server's schema version: UpdateDatabaseManager runs its steps 108 to 111 from here
insert into businesslogicservices_version (id, version) values (1, 107);
-- ConnectDB locks by updating this row
insert into bottleneck (lock_number) values (0);

-- The operator's team (an operator without a team may not use the program) and profile (depot, currency)
insert into team (nsuk, team_name, description) values (1, 'ADMIN', 'Administrators');
insert into team_member (team, operator) values (1, 1);
insert into profile (nsuk, name) values (1, 'Default');
insert into user_profile (operator, profile) values (1, 1);
insert into profile_detail (profile, key_name, key_value) values (1, 'DEPOT', '1'), (1, 'CURRENCY', 'EUR'),
  (1, 'BANK', 'BANK01'), (1, 'CASH', 'CASH01');
-- the keys every profile starts with (DefaultProfile.setupDefaultProfile)
insert into default_profile (key_name, key_value, description) values ('DEPOT', '1', 'Depot'),
  ('CURRENCY', 'EUR', 'Default Currency'), ('BANK', 'BANK01', 'Default Bank Account'), ('CASH', 'CASH01', 'Default Cash Account');

-- VAT codes (rates in per cent) and currencies
insert into vat (cod, resale, rate) values (1, 'N', 23.0), (2, 'N', 13.5), (3, 'N', 0), (4, 'N', 0);
insert into currency (cod, description, rate) values ('EUR', 'Euro', 1), ('GBP', 'Pound Sterling', 1), ('USD', 'US Dollar', 1);

-- Accounting periods (a period is the first day of its month): the current month of the current year, in
-- the sales, purchase, nominal and stock ledgers, and the year's period map
-- (the ageing column headings are the aged debt screen's: Current, 30 Days … 150 Days)
insert into dparams (id, period, boy_period, life, archive_life, credit_days, allocation, lodgement, cur_desc, p1_desc, p2_desc, p3_desc, p4_desc, p5_desc)
  values (1, date_trunc('month', current_date)::date, date_trunc('year', current_date)::date, 12, 24, 30, 1, 1, 'Current',
  '30 Days', '60 Days', '90 Days', '120 Days', '150 Days');
insert into pparams (period, eoy, life, allocation, remittance, next_product, cur_desc, p1_desc, p2_desc, p3_desc, p4_desc, p5_desc)
  values (date_trunc('month', current_date)::date, (date_trunc('year', current_date) + interval '11 months')::date, 12, 1, 1, 1, 'Current',
  '30 Days', '60 Days', '90 Days', '120 Days', '150 Days');
-- the nominal ledger's reserved accounts (as in reserved_ac below) and the prefixes of the cash and bank accounts
insert into nparams (current_period, boy_period, no_of_periods, period_number, cash_prefix, bank_prefix, debtors, creditors,
  disc_allowed, disc_received, vat, retained, petty_cash, equipment, disposals, dep_accum, plondisp, dep_expense, plonex,
  equip_suspense, accruals, capital, bad_debts, bd_recovered)
  values (date_trunc('month', current_date)::date, date_trunc('year', current_date)::date, 12, extract(month from current_date)::smallint,
  'CASH', 'BANK', 'DEBTOR', 'CREDIT', 'DISCAL', 'DISCRE', 'VAT', 'TRADIN', 'DEPOSI', 'EQCOST', 'EQDISP', 'EQDEPN', 'PLONDI',
  'EXDEPN', 'PLONEX', 'EQSUSP', 'ACCRUE', 'CAPITL', 'BADDBT', 'BDRCVR');
insert into stock_control (nsuk, current_period, balance_sheet_stk) values (1, to_char(current_date, 'YYYY-MM'), 'STOCK');
insert into period_map (period, boy_period)
  select (date_trunc('year', current_date) + make_interval(months => m))::date, date_trunc('year', current_date)::date
  from generate_series(0, 11) m;
-- the first day of each month, the rows the server's periods (dparams, ihead: FirstOfMonth) refer to
insert into first_of_month select generate_series('2000-01-01'::timestamp, '2099-12-01', interval '1 month');

-- Fixed lists the setup routines write (CcStatus, PoStatus, PiStatus, UnpassedReason, StockMovementType,
-- HirePolicy.setupNormal)
insert into cc_status (nsuk, description) values (1, 'Requisition'), (2, 'Unauthorised'), (3, 'Authorised'), (4, 'Claim Sent'),
  (5, 'Confirmed'), (6, 'Cancelled'), (7, 'Complete');
insert into po_status (nsuk, description) values (1, 'Requisition'), (2, 'Unauthorised'), (3, 'Authorised'), (4, 'Sent'),
  (5, 'Confirmed'), (6, 'Cancelled'), (7, 'Complete');
insert into pi_status (nsuk, description) values (1, 'Unpassed'), (2, 'Passed');
insert into unpassed_reason (nsuk, description) values (1, 'Price Query'), (2, 'Claim'), (3, 'Manual Hold'), (4, 'Goods Not Received'),
  (5, 'Waiting Order'), (6, 'Wrong VAT Rate');
insert into movement_typ (nsuk, "desc", effect, reference) values (1, 'Return to Supplier', '-', 1), (2, 'Manual Invoice', '-', 1),
  (3, 'Stock Adjustment Negative', '-', 1), (5, 'Return From Contract', '-', 1), (6, 'Used in Workshop', '-', 1),
  (7, 'Transfered to Fleet', '-', 1), (11, 'Manual Credit Note', '+', 1), (12, 'Stock Adjustment Positive', '+', 1),
  (13, 'Return from Customer', '+', 1), (14, 'Stock Revaluation', '+', 1), (15, 'Goods Inward', '+', 1),
  (18, 'Goods Inward Inspection', '+', 1), (21, 'Purchase Invoice', '', 1), (22, 'Stock Transfer', '', 1), (23, 'On Contract', '', 1),
  (24, 'Contract Adjustment', '', 1), (25, 'Stock Adjustment', '', 1), (26, 'Purchase Order', '', 1), (27, 'Customer Order', '', 1),
  (28, 'Stock Type Change', '', 1), (29, 'On Job', '', 1), (30, 'Invoice Consolidation', '', 1), (31, 'Consolidate Invoice', '', 1);
-- the NORMAL hire policy: weekends free, 8 hours a day, 40 a week, a week of 5 days (ratio: the days per
-- week RentalLineManager divides the days charged by), at most 5 days charged a week
insert into policy values ('NORMAL', 'N','N', 5, 5, 'N', 8, 40, '0:00', 5, 5);

-- serial counters past the rows given above with their keys
do $$ begin
  perform setval(pg_get_serial_sequence('businesslogicservices_version', 'id'), 1);
  perform setval(pg_get_serial_sequence('team', 'nsuk'), 1);
  perform setval(pg_get_serial_sequence('sysparams', 'id'), 1);
  perform setval(pg_get_serial_sequence('dparams', 'id'), 1);
  perform setval(pg_get_serial_sequence('stock_control', 'nsuk'), 1);
  perform setval(pg_get_serial_sequence('profile', 'nsuk'), 1);
  perform setval(pg_get_serial_sequence('pi_status', 'nsuk'), 2);
  perform setval(pg_get_serial_sequence('unpassed_reason', 'nsuk'), 6);
  perform setval(pg_get_serial_sequence('movement_typ', 'nsuk'), 31);
end $$;
insert into ws_engineer (operatorid, name, user_type, cost_per_hour, invoice_per_hour) values (1, 'galrirel', 0, 0, 0);

-- The fixed status rows the status classes load by key when they are first used.
insert into line_status (nsuk, descr) values (1, 'Pending'), (2, 'Picked'), (3, 'Dispatched'), (4, 'Confirmed');
insert into plant_status (nsuk, description) values (1, 'Available'), (2, 'On Hire'), (3, 'In Repair'),
  (4, 'Collection'), (5, 'Broken Down'), (6, 'Unavailable'), (7, 'Sold'), (8, 'In Transfer'), (9, 'Mid Disposal'),
  (10, 'Plant Code Change'), (11, 'Not Ready For Hire'), (12, 'On Order'), (20, 'Overbooked'), (100, 'Third Party Repair');
-- the item status changes the program makes (StatusChangeValidator in ProcessPlantMovement.processStatusChange):
-- a new job, while Auto Update Item Status In Job (310) is on, takes its item to Not Ready For Hire for a
-- post-hire inspection (job type 1: from Available, or Broken Down as a return queues one), to In Repair for a
-- repair (job type 2: from Available, Broken Down, Not Ready For Hire or an off-hired On Hire) and On Hire to
-- Broken Down (ProcessWsJob.saveJob); its completion takes In Repair to Not Ready For Hire (Auto Q Post Hire
-- Inspection, 22) or Available, Not Ready For Hire to Available (as the server's job managers do) and Broken
-- Down back On Hire (ProcessWsJob.completeJob); the item screen (DlgViewSingle) marks an Available item
-- Broken Down or Unavailable and back
insert into single_item_status ("from", "to") values (1, 3), (1, 5), (1, 6), (1, 11), (2, 3), (2, 5), (3, 1), (3, 11),
  (5, 1), (5, 2), (5, 3), (5, 11), (6, 1), (11, 1), (11, 3);
insert into ws_task_status (nsuk, description) values (1, 'Unassigned'), (2, 'Assigned'), (3, 'In Progress'),
  (4, 'Suspended'), (5, 'Cancelled'), (6, 'Postponed'), (7, 'Complete'), (101, 'Survey Done'),
  (102, 'Quote Accepted'), (103, 'Job'), (104, 'Authorization Needed'), (105, 'Authorized');
-- the job status changes the workshop allows (StatusChangeValidator): an unassigned job is assigned to
-- an engineer (WsJob), an assigned one is started, and an assigned or started one is completed
-- (ProcessWsJob.promptForComplete); the job editor's save offers to complete an unassigned one too
insert into ws_fromstat_tostat (from_stat, to_stat) values (1, 2), (1, 7), (2, 3), (2, 7), (3, 7);
-- job type 1, the post-hire inspection a collection queues while Auto Q Post Hire Inspection (22) is
-- on (ProcessPlantMovement.processOffHire, WsJobType.getJobType(1))
insert into ws_job_type (nsuk, description) values (1, 'Post Hire Inspection');
select setval(pg_get_serial_sequence('ws_job_type', 'nsuk'), 1);
-- the signature-capture queue's statuses (SigcapQueueFacade, SigcapQueueDao)
insert into sigcap_queue_status (id, description) values (0, 'Ready'), (1, 'Being Signed'), (2, 'Signed'),
  (3, 'Returned To Truck'), (4, 'Complete'), (5, 'Manually Signed'), (9, 'Abandoned');
select setval(pg_get_serial_sequence('line_status', 'nsuk'), 4);
select setval(pg_get_serial_sequence('plant_status', 'nsuk'), 100);
select setval(pg_get_serial_sequence('ws_task_status', 'nsuk'), 105);
select setval(pg_get_serial_sequence('sigcap_queue_status', 'id'), 9);
-- the attribute tree's roots (AttributeTreeDAO.PRODUCT and PLANT): Plant Attribute Tree adds its groups under 2
insert into attribute_tree (id, attribute_key, is_leaf) values (1, 'Product', false), (2, 'Plant', false);
select setval(pg_get_serial_sequence('attribute_tree', 'id'), 2);

-- The chart of accounts (nominal tree, nested sets lft/rgt; leafs counts the children) the reserved accounts,
-- the profile's BANK and CASH and the cash and bank prefixes point at
insert into nominal (cod, description, cc_req, leafs, lft, rgt, trading, parent, currency_id) values
  ('BALANC', 'Balance Account', 'N', 3, 1, 88, 'N', null, 'EUR'),
  ('TRADIN', 'Trading', 'Y', 2, 2, 45, 'Y', 'BALANC', 'EUR'),
  ('EXPENS', 'Total Expenses', 'Y', 9, 3, 22, 'Y', 'TRADIN', 'EUR'),
  ('EXRENT', 'Rent and Rates', 'Y', 0, 4, 5, 'Y', 'EXPENS', 'EUR'),
  ('EXDEPN', 'Depreciation Expense', 'Y', 0, 6, 7, 'Y', 'EXPENS', 'EUR'),
  ('PLONDI', 'Profit/Loss on Disposal', 'Y', 0, 8, 9, 'Y', 'EXPENS', 'EUR'),
  ('PLONEX', 'Profit/Loss on Exchange', 'Y', 0, 10, 11, 'Y', 'EXPENS', 'EUR'),
  ('EXPOST', 'Postage and Stationery', 'Y', 0, 12, 13, 'Y', 'EXPENS', 'EUR'),
  ('BADDBT', 'Bad Debts', 'Y', 0, 14, 15, 'Y', 'EXPENS', 'EUR'),
  ('BDRCVR', 'Bad Debts Recovered', 'Y', 0, 16, 17, 'Y', 'EXPENS', 'EUR'),
  ('DISCAL', 'Discount Allowed', 'Y', 0, 18, 19, 'Y', 'EXPENS', 'EUR'),
  ('DISCRE', 'Discount Received', 'Y', 0, 20, 21, 'Y', 'EXPENS', 'EUR'),
  ('GROSS', 'Gross Profit', 'Y', 2, 23, 44, 'Y', 'TRADIN', 'EUR'),
  ('COSALE', 'Cost Of Sales', 'Y', 3, 24, 37, 'Y', 'GROSS', 'EUR'),
  ('OPNSTK', 'Opening Stock', 'Y', 0, 25, 26, 'Y', 'COSALE', 'EUR'),
  ('PURCH', 'Total Purchases', 'Y', 3, 27, 34, 'Y', 'COSALE', 'EUR'),
  ('CLOSTK', 'Closing Stock', 'Y', 0, 35, 36, 'Y', 'COSALE', 'EUR'),
  ('PUSPAR', 'Purchase Of Spares', 'Y', 0, 28, 29, 'Y', 'PURCH', 'EUR'),
  ('PUMISC', 'Miscellaneous Purchases', 'Y', 0, 30, 31, 'Y', 'PURCH', 'EUR'),
  ('PUADJ', 'Purchase Adjustments', 'Y', 0, 32, 33, 'Y', 'PURCH', 'EUR'),
  ('SALES', 'Total Sales', 'Y', 2, 38, 43, 'Y', 'GROSS', 'EUR'),
  ('SACONS', 'Consumable Sales', 'Y', 0, 39, 40, 'Y', 'SALES', 'EUR'),
  ('SAHIRE', 'Hire Income', 'Y', 0, 41, 42, 'Y', 'SALES', 'EUR'),
  ('NETASS', 'Net Assets', 'N', 2, 46, 85, 'N', 'BALANC', 'EUR'),
  ('FIXASS', 'Fixed Assets', 'N', 4, 47, 56, 'N', 'NETASS', 'EUR'),
  ('BUILD', 'Buildings At Cost', 'N', 0, 48, 49, 'N', 'FIXASS', 'EUR'),
  ('EQCOST', 'Equipment At Cost', 'N', 0, 50, 51, 'N', 'FIXASS', 'EUR'),
  ('EQSUSP', 'Equipment Cost Suspense', 'N', 0, 52, 53, 'N', 'FIXASS', 'EUR'),
  ('FIXFIT', 'Fixtures and Fittings', 'N', 0, 54, 55, 'N', 'FIXASS', 'EUR'),
  ('NETCUR', 'Net Current Assets', 'N', 2, 57, 84, 'N', 'NETASS', 'EUR'),
  ('CURASS', 'Current Assets', 'N', 7, 58, 73, 'N', 'NETCUR', 'EUR'),
  ('EQDISP', 'Equipment Disposal', 'N', 0, 59, 60, 'N', 'CURASS', 'EUR'),
  ('EQDEPN', 'Equipment Depreciation', 'N', 0, 61, 62, 'N', 'CURASS', 'EUR'),
  ('DEBTOR', 'Debtors', 'N', 0, 63, 64, 'N', 'CURASS', 'EUR'),
  ('BANK01', 'Bank Account', 'N', 0, 65, 66, 'N', 'CURASS', 'EUR'),
  ('CASH01', 'Cash Account', 'N', 0, 67, 68, 'N', 'CURASS', 'EUR'),
  ('DEPOSI', 'Petty Cash', 'N', 0, 69, 70, 'N', 'CURASS', 'EUR'),
  ('STOCK', 'Balance Sheet Stock', 'N', 0, 71, 72, 'N', 'CURASS', 'EUR'),
  ('CURLIA', 'Current Liabilities', 'N', 4, 74, 83, 'N', 'NETCUR', 'EUR'),
  ('CORTAX', 'Corporation Tax', 'N', 0, 75, 76, 'N', 'CURLIA', 'EUR'),
  ('CREDIT', 'Creditors', 'N', 0, 77, 78, 'N', 'CURLIA', 'EUR'),
  ('ACCRUE', 'Accruals', 'N', 0, 79, 80, 'N', 'CURLIA', 'EUR'),
  ('VAT', 'VAT Due', 'N', 0, 81, 82, 'N', 'CURLIA', 'EUR'),
  ('CAPITL', 'Capital', 'N', 0, 86, 87, 'N', 'BALANC', 'EUR');
-- every key_name the code looks up (NominalControl, ReservedAccount.findByKeyName/getReservedAccount, Nominal.getReserved)
insert into reserved_ac (key_name, account_code, postable) values ('debtors', 'DEBTOR', false), ('creditors', 'CREDIT', false),
  ('creditor_total', 'CURLIA', false), ('disc_allowed', 'DISCAL', true), ('disc_received', 'DISCRE', true), ('vat', 'VAT', true),
  ('retained', 'TRADIN', false), ('p&l', 'TRADIN', false), ('BALANC', 'BALANC', false), ('sales_account', 'SALES', false),
  ('petty_cash', 'DEPOSI', true), ('equipment', 'EQCOST', true), ('disposals', 'EQDISP', true), ('dep_accum', 'EQDEPN', true),
  ('plondisp', 'PLONDI', true), ('dep_expense', 'EXDEPN', true), ('plonex', 'PLONEX', true), ('equip_suspense', 'EQSUSP', true),
  ('accruals', 'ACCRUE', true), ('capital', 'CAPITL', true), ('bad_debts', 'BADDBT', true), ('bd_recovered', 'BDRCVR', true),
  ('opening_stock', 'OPNSTK', true), ('closing_stock', 'CLOSTK', true), ('default_stock', 'STOCK', true),
  ('default_purchase', 'PUMISC', true), ('default_sales', 'SACONS', true), ('default_rental', 'SAHIRE', true),
  ('purchase_adj', 'PUADJ', true);
-- the bank account the profile's BANK names
insert into bank_accounts (cod, currency_id) values ('BANK01', 'EUR');
-- the batch sources (nxt: the next batch number); the home currency's is the rounding source
insert into source (cod, description, ledger, nxt) values ('AC', 'Accruals', 'N', 1), ('AI', 'Automatic Invoices', 'S', 1),
  ('BC', 'Bank Charges', 'N', 1), ('BD', 'Bad Debts', 'S', 1), ('BR', 'Bad Debt Recovered', 'S', 1),
  ('CA', 'Cash Transactions', 'S', 1), ('CI', 'Cash Invoice', 'S', 1), ('CM', 'Contract Modificati', 'S', 1),
  ('CP', 'Check Point', 'N', 1), ('DP', 'Debtors Cheques', 'S', 1), ('EUR', 'Euro Rounding Differ', 'N', 1),
  ('EX', 'Expenses', 'N', 1), ('JE', 'Journal Entries', 'N', 1), ('MC', 'Manual Credit Notes', 'S', 1),
  ('MI', 'Manual Invoices', 'S', 1), ('PA', 'Prior Year Adjust', 'N', 1), ('PC', 'Purchase Cr Notes', 'P', 1),
  ('PI', 'Purchase Invoices', 'P', 1), ('PP', 'Purchase Payments', 'P', 1), ('PR', 'Plant Register', 'N', 1),
  ('PY', 'Prepayments', 'N', 1), ('RA', 'Reversed Accrual', 'N', 1), ('RC', 'Returned Cheque', 'S', 1),
  ('RP', 'Reversed Prepayments', 'N', 1), ('SA', 'System Audit Batch', 'N', 1), ('SC', 'Smartcard Transactio', 'S', 1),
  ('SO', 'Standing Orders', 'N', 1), ('ST', 'Stock System', 'N', 1);
-- the sales ledger's transaction types (SalesType), which the ledger screens join for their description
insert into trans (cod, description, nxt) values (2, 'Invoice', 1), (3, 'Refund', 1), (4, 'Debit Journal', 1),
  (5, 'Debit Adjustment', 1), (7, 'Cash DR Adjustment', 1), (8, 'Returned Cheque', 1), (11, 'Deposit', 1),
  (12, 'Credit Note', 1), (13, 'Payment', 1), (14, 'Credit Journal', 1), (15, 'Discount', 1),
  (16, 'Bad Debts W/O', 1), (17, 'Cash CR Adjustment', 1), (18, 'BD Recovered', 1), (19, 'Credit Adjustment', 1);
-- the purchase ledger's transaction types (PurchaseType), joined the same way (PurchaseLedger.descType)
insert into ptrans (cod, description) values (2, 'Invoice'), (3, 'Journal Credit'), (4, 'Loss on Exchange'),
  (5, 'Refund'), (11, 'Credit Note'), (12, 'Payment'), (13, 'Journal Debit'), (14, 'Discount'),
  (15, 'Gain on Exchange'), (16, 'Payment (EFT)');

-- the default department and department group "000" (Department.setupDefault)
insert into dept (nsuk, cod, descr) values (1, '000', 'Default');
insert into dept_group (nsuk, cod, dept, descr) values (1, '000', 1, 'Default');
-- the contact types ContactTypeCombo offers
insert into contact_type (cod, description) values ('A', 'Accounts'), ('P', 'Plant'), ('B', 'Other'), ('M', 'Marketing'),
  ('-', 'Email All Documents');
-- the plant list e-mail's subject and body: the distribution row of report 1, depot 1, cod GLOBAL that
-- Plant List › File › Open › Plant List edits and PlantListDaemon, the plant list run and the contact screens read;
-- report 1, an e-mailed report (typ E), is the plant list (HireReport.getComboModel lists them)
insert into report (nsuk, typ, description) values (1, 'E', 'Plant List');
select setval(pg_get_serial_sequence('report', 'nsuk'), 1);
insert into rpt_distribution (subject, body, report, depot, cod, typ) values ('Plant List',
  'Please find attached your plant list.', 1, 1, 'GLOBAL', 'N');
-- the workshop's job and work-list counters of depot 1: the next number to hand out, as JobNumber and
-- ProcessCreateWorklist read them and Job.insert's first record (job 1) holds; a work list 0 is none
insert into ws_job_number (nsuk, location, job, work_list) values (1, 1, 1, 1);
-- the workshop's one control row (wsControl.isHireposEnabled: 'Y' when the hire point of sale is used)
insert into ws_control (hireposenabled) values ('N');
-- the price list types and the STANDARD rental price list with its tender
insert into pricelist_types (type, description) values (1, 'Rental'), (2, 'Sales');
insert into pricelist (nsuk, cod, type_id, discountable, description) values (1, 'STANDARD', 1, 1, 'Standard');
insert into tender (cod, allow_disc, description) values ('STANDARD', 'Y', 'Standard');
-- the hire periods an equipment type and a rental line choose from (RentalLineManager.handlePeriodChange)
insert into hireperiod (cod, description) values ('D', 'Day'), ('W', 'Week'), ('M', 'Month'), ('S', 'Same Day'),
  ('H', 'Hour'), ('F', 'Half Day'), ('E', 'Weekend');
-- the mobile role a new operator gets (OperatorResource.updateOperatorAndApiKey) and the device type of its device
insert into mobile_role (id, description) values (1, 'Default');
insert into android_device_type (id, description) values (1, 'Android');
-- the action types the code names by number: the service CRM's (servicecrm ActionTypeDefinitions,
-- ActionTypeFacade) below 1000, the web diary's kinds (1000s) and request states (90000s,
-- jemser ActionTypeDefinitions)
insert into action_type (id, description) values (1, 'Phone Call'), (2, 'Send Email'), (3, 'Meeting'),
  (4, 'Delivery'), (5, 'Collection'), (6, 'Expect Return Call'), (7, 'Send Quotation'),
  (8, 'Check Credit Rating'), (9, 'Open Credit Account'), (10, 'Await Purchase Order'),
  (11, 'Get Replacement Equipment'), (12, 'Authorise Repair'), (13, 'Collect Payment Cash Only'),
  (14, 'Collect Payment'), (15, 'Open Cash Account'), (100, 'Survey'), (105, 'Quote Rejected'),
  (106, 'Quote Accepted'), (108, 'Quote Sent'), (109, 'Job'), (110, 'Job Complete'), (114, 'Authorized'),
  (1000, 'Delivery'), (1001, 'Collection'), (1002, 'Check Availability'), (1003, 'Equipment Safety Check'),
  (1004, 'Assign Equipment'), (90001, 'Request Unassigned'), (90002, 'Request In Progress'),
  (90003, 'Request Cancelled'), (90004, 'Request Completed'), (90005, 'Request In Warehouse');
-- the worker roles (Engineer: the workshop's Select Engineers list) and the operator's engineer
insert into worker_role (nsuk, role) values (1, 'Engineer'), (2, 'Contractor'), (3, 'TeamLeader');
insert into worker (nsuk, name, deleted, created) values (1, 'galrirel', 'N', current_date);
insert into worker_role_map (worker_id, role_id) values (1, 1);
-- the web diary's rows the code names by number (jemser RequestTypeDefinitions, RequestStatusDefinitions,
-- AddressCategoryDefinitions, BusinessEntityCategoryDefinitions, PersonRoleDefinitions,
-- ContactDetailCategoryDefinitions), a run category and an action priority for its requests and actions,
-- the primary company (BusinessEntityRelationshipFacade.getPrimaryCompany) and the operator as a person
insert into request_type (id, description) values (1000, 'Delivery'), (1001, 'Collection'), (1002, 'Order'),
  (1003, 'Repair'), (1004, 'Changeover'), (1005, 'Other');
insert into request_status (id, description) values (1, 'Unassigned'), (2, 'In Progress'), (3, 'Rejected'),
  (4, 'Complete'), (5, 'In Warehouse');
insert into address_category (id, description) values (1, 'Company Address'), (2, 'Site Address'), (3, 'Person Address');
insert into business_entity_category (id, description) values (1, 'Primary Company'), (2, 'Customer'), (3, 'Supplier');
insert into person_role (id, description) values (1, 'Administrator'), (2, 'Plant Manager'), (3, 'Engineer'),
  (4, 'Back Office Staff'), (5, 'Counter Staff'), (6, 'Driver'), (7, 'Contact');
insert into contact_detail_category (id, description) values (1, 'Email Address'), (2, 'Main Phone'), (3, 'Mobile Phone'), (4, 'Fax');
insert into run_category (id, description) values (1, 'Standard');
insert into action_priority (id, description) values (1, 'Normal');
insert into business_entity (id, name) values (1, 'galrirel');
insert into business_entity_relationship (id, business_entity_category_id, source_business_entity_id) values (1, 1, 1);
insert into person (id, depot, name) values (1, 1, 'galrirel');
-- the clocked events a mobile's time clocking names (1 in, 2 out: WorklistBeansFactory.assignClockingHistory)
insert into clocked_event (id, description) values (1, 'Clock In'), (2, 'Clock Out');
do $$ begin
  perform setval(pg_get_serial_sequence('request_type', 'id'), 1005);
  perform setval(pg_get_serial_sequence('request_status', 'id'), 5);
  perform setval(pg_get_serial_sequence('address_category', 'id'), 3);
  perform setval(pg_get_serial_sequence('business_entity_category', 'id'), 3);
  perform setval(pg_get_serial_sequence('person_role', 'id'), 7);
  perform setval(pg_get_serial_sequence('contact_detail_category', 'id'), 4);
  perform setval(pg_get_serial_sequence('run_category', 'id'), 1);
  perform setval(pg_get_serial_sequence('action_priority', 'id'), 1);
  perform setval(pg_get_serial_sequence('business_entity', 'id'), 1);
  perform setval(pg_get_serial_sequence('business_entity_relationship', 'id'), 1);
  perform setval(pg_get_serial_sequence('person', 'id'), 1);
  perform setval(pg_get_serial_sequence('clocked_event', 'id'), 2);
end $$;
do $$ begin
  perform setval(pg_get_serial_sequence('dept', 'nsuk'), 1);
  perform setval(pg_get_serial_sequence('dept_group', 'nsuk'), 1);
  perform setval(pg_get_serial_sequence('ws_job_number', 'nsuk'), 1);
  perform setval(pg_get_serial_sequence('pricelist', 'nsuk'), 1);
  perform setval(pg_get_serial_sequence('mobile_role', 'id'), 1);
  perform setval(pg_get_serial_sequence('android_device_type', 'id'), 1);
  perform setval(pg_get_serial_sequence('action_type', 'id'), 90005);
  perform setval(pg_get_serial_sequence('worker_role', 'nsuk'), 3);
  perform setval(pg_get_serial_sequence('worker', 'nsuk'), 1);
end $$;
