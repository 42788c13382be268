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

insert into operator (cod, username, pswd, active, authority, sysout, email) values (1, 'galrirel', 'galrirel', 'Y', 'A', 0, 'galrirel@localhost');
insert into depot (cod, descr, add1, invoice_no, cash_invoice_no, crnote_no, contract_no, delivery_no, return_no, exchange_no, transfer_no, adjustment_no, acdepot) values (1, 'Main Depot', '', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
insert into company (nam, add1, add2, add3, add4, phone, fax, vat) values ('Plant Hire Company', 'Main Street', '', '', '', '', '', '');
insert into dcssqlversion (major, minor, software, tstamp, testdb) values (1, 0, 0, current_date, null);

-- Sequences and counters
insert into sysparams (id, screen_no, next_note, plant_no, cash_batch, cash_inv_batch, remote_depot) values (1, 1, 1, 1, 1, 1, 0);
-- Seqno.setupSequences() starting values
insert into seqno (seq_name, next_seq) values ('OPERATOR', 1110), ('GOODSIN', 1000), ('ORDER', 500), ('CUST_ORDER', 500),
  ('CLAIM', 500), ('PLANTNO', 10000), ('PRODUCT', 2000000), ('BARCODE', 5000);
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
insert into profile_detail (profile, key_name, key_value) values (1, 'DEPOT', '1'), (1, 'CURRENCY', 'EUR');

-- VAT codes (rates in per cent) and currencies
insert into vat (cod, resale, rate) values (1, 'N', 23.0), (2, 'N', 13.5), (3, 'N', 0), (4, 'N', 0);
insert into currency (cod, description, rate) values ('EUR', 'Euro', 1), ('GBP', 'Pound Sterling', 1), ('USD', 'US Dollar', 1);

-- Accounting periods (a period is the first day of its month): the current month of the current year, in
-- the sales, purchase, nominal and stock ledgers, and the year's period map
insert into dparams (id, period, boy_period, life, archive_life, credit_days, allocation, lodgement, cur_desc)
  values (1, date_trunc('month', current_date)::date, date_trunc('year', current_date)::date, 12, 24, 30, 1, 1, 'Current');
insert into pparams (period, eoy, life, allocation, remittance, next_product, cur_desc)
  values (date_trunc('month', current_date)::date, (date_trunc('year', current_date) + interval '11 months')::date, 12, 1, 1, 1, 'Current');
insert into nparams (current_period, boy_period, no_of_periods, period_number)
  values (date_trunc('month', current_date)::date, date_trunc('year', current_date)::date, 12, extract(month from current_date)::smallint);
insert into stock_control (nsuk, current_period) values (1, date_trunc('month', current_date)::date);
insert into period_map (period, boy_period)
  select (date_trunc('year', current_date) + make_interval(months => m))::date, date_trunc('year', current_date)::date
  from generate_series(0, 11) m;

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
insert into policy values ('NORMAL', 'N','N', 5, 5, 'N', 8, 40, '0:00', 10, 5);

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
insert into ws_task_status (nsuk, description) values (1, 'Unassigned'), (2, 'Assigned'), (3, 'In Progress'),
  (4, 'Suspended'), (5, 'Cancelled'), (6, 'Postponed'), (7, 'Complete'), (101, 'Survey Done'),
  (102, 'Quote Accepted'), (103, 'Job'), (104, 'Authorization Needed'), (105, 'Authorized');
select setval(pg_get_serial_sequence('line_status', 'nsuk'), 4);
select setval(pg_get_serial_sequence('plant_status', 'nsuk'), 100);
select setval(pg_get_serial_sequence('ws_task_status', 'nsuk'), 105);
