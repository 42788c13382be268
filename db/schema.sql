-- Schema for PostgreSQL: the tables the program's business objects (EntityTable, DBTable), its SQL and the
-- server's JPA entities use.
create table cc_status (
  nsuk smallint,
  description varchar(255),
  primary key (nsuk)
);
create table cn_detail (
  vat_rate numeric(15,4),
  product_class varchar(255),
  pi_detail integer,
  product_type integer,
  cc_detail integer,
  cn_head integer,
  nsuk serial,
  lock_count integer,
  vat_code smallint,
  invoiced_cost numeric(15,4),
  qty_invoiced numeric(15,4),
  primary key (nsuk)
);
create table cn_head (
  our_ref varchar(255),
  date_entered date,
  total numeric(15,4),
  supplier varchar(255),
  notes integer,
  supplier_ref varchar(255),
  nsuk serial,
  goods numeric(15,4),
  status integer,
  vat numeric(15,4),
  entered_by integer,
  pledger_ser integer,
  primary key (nsuk)
);
create table pi_detail (
  nsuk serial,
  pi_head integer,
  po_detail integer,
  product_type integer,
  product_class varchar(255),
  qty_invoiced numeric(15,4),
  invoiced_cost numeric(15,4),
  adj_invoiced_cost numeric(15,4),
  expected_cost numeric(15,4),
  vat_code smallint,
  vat_rate numeric(15,4),
  primary key (nsuk)
);
create table pi_head (
  our_ref varchar(255),
  date_entered date,
  total numeric(15,4),
  supplier varchar(255),
  notes integer,
  supplier_ref varchar(255),
  nsuk serial,
  goods numeric(15,4),
  status integer,
  vat numeric(15,4),
  entered_by integer,
  pledger_ser integer,
  primary key (nsuk)
);
create table pi_status (
  nsuk serial,
  description varchar(255),
  primary key (nsuk)
);
create table pid_reasons (
  active smallint,
  unpassed_reason integer,
  pi_detail integer,
  cleared_by integer,
  nsuk serial,
  note integer,
  primary key (nsuk)
);
create table menu_item_mask (
  menu_item varchar(255),
  status integer,
  id integer,
  primary key (menu_item, id)
);
create table currency_rates (
  created date,
  user_id varchar(255),
  to_currency varchar(255),
  conversion_rate numeric(15,4),
  effective_date date,
  nsuk serial,
  time_entered time,
  from_currency varchar(255),
  updated date,
  primary key (nsuk)
);
create table note_group (
  note_group integer,
  note_date date,
  nsuk serial,
  operator integer,
  note integer,
  primary key (nsuk)
);
create table seqno (
  next_seq integer,
  seq_name varchar(255),
  id serial,
  seq_value integer,
  primary key (seq_name)
);
create table team (
  nsuk serial,
  team_name varchar(255),
  description varchar(255),
  primary key (nsuk)
);
create table team_member (
  team integer,
  nsuk serial,
  operator smallint,
  primary key (nsuk)
);
create table team_menu (
  menu_item varchar(255),
  team integer,
  nsuk serial,
  primary key (nsuk)
);
create table eft_control (
  date_file_created date,
  next_vol_num integer,
  next_file_num smallint,
  date_list_created date,
  punt_or_euro smallint,
  bank_user_name varchar(255),
  bank_ac_num varchar(255),
  list_generated smallint,
  bank_sort_code varchar(255),
  file_generated smallint,
  authorised_id integer
);
create table plnlxref (
  nltrans integer,
  pledger integer,
  nsuk serial,
  primary key (nsuk)
);
create table pparams (
  allocation integer,
  period date,
  next_product integer,
  p4_desc varchar(255),
  eoy date,
  cur_desc varchar(255),
  life smallint,
  remittance integer,
  p5_desc varchar(255),
  p2_desc varchar(255),
  p3_desc varchar(255),
  p1_desc varchar(255)
);
create table pallocex (
  allocation integer,
  nsuk serial,
  pledger_id integer,
  primary key (nsuk)
);
create table cash (
  amount numeric(15,4),
  dat date,
  cash_ac varchar(255),
  description varchar(255),
  tim time,
  operator smallint,
  lodgement integer,
  nominal varchar(255),
  location smallint,
  ser serial,
  primary key (ser)
);
create table custlist (
  cust varchar(255),
  depot smallint,
  list_name varchar(255),
  primary key (cust, depot, list_name)
);
create table custsite (
  active varchar(255),
  phone varchar(255),
  distance integer,
  add2 varchar(255),
  fax varchar(255),
  calendar varchar(255),
  cust varchar(255),
  add1 varchar(255),
  site smallint,
  add4 varchar(255),
  depot smallint,
  description varchar(255) default '',
  project integer,
  add3 varchar(255),
  cod varchar(255),
  id serial,
  delivery_area varchar(255),
  primary key (id)
);
create table cust_status_hist (
  operator1_id smallint,
  cust_id varchar(255),
  description varchar(255),
  depot smallint,
  nsuk serial,
  operator2_id smallint,
  date date,
  primary key (nsuk)
);
create table csuspend (
  txt varchar(255),
  cod varchar(255),
  dat date,
  depot smallint,
  operator smallint
);
create table hanal (
  cross_hire varchar(255),
  cod varchar(255),
  period date,
  cm_sales numeric(15,4),
  cust varchar(255),
  ytd_sales numeric(15,4),
  cm_cost numeric(15,4),
  ytd_cost numeric(15,4),
  location smallint,
  primary key (cod, period, cust, location, cross_hire)
);
create table support (
  description_1 varchar(255),
  cust varchar(255),
  mths smallint,
  next_date date,
  depot smallint,
  description_2 varchar(255),
  ser serial,
  primary key (ser)
);
create table si_disposal (
  discount numeric(15,4),
  contract_line integer,
  pdesc varchar(255),
  asset_reg varchar(255),
  qty integer,
  status integer,
  operator integer,
  goods numeric(15,4),
  note integer,
  updated integer,
  invoice integer,
  line_number integer,
  unit_sell numeric(15,4),
  vcode smallint,
  invoice_when varchar(255),
  vrate numeric(15,4),
  plondi numeric(15,4),
  unit_cost numeric(15,4),
  nsuk serial,
  nominal varchar(255),
  reg varchar(255),
  vat numeric(15,4),
  primary key (nsuk)
);
create table si_rental (
  return_docket integer,
  date_from date,
  charge_period varchar(255),
  min_applied integer,
  contract_line integer,
  time_charged numeric(15,4),
  qty integer,
  goods numeric(15,4),
  date_in date,
  date_started date,
  vcode smallint,
  vrate numeric(15,4),
  nsuk serial,
  discount numeric(15,4) default 0,
  time_out time,
  pdesc varchar(255),
  asset_reg varchar(255),
  status integer,
  operator smallint,
  note integer,
  line_number smallint,
  invoice integer,
  time_in time,
  nominal varchar(255),
  reg varchar(255),
  dayes integer,
  vat numeric(15,4),
  charge_line integer,
  primary key (nsuk)
);
create table sanal (
  product varchar(255),
  period date,
  cm_sales numeric(15,4),
  cust varchar(255),
  ytd_sales numeric(15,4),
  cm_cost numeric(15,4),
  ytd_cost numeric(15,4),
  ytd_qty integer,
  cm_qty integer,
  location smallint,
  qty integer,
  primary key (product, period, cust, location)
);
create table siteda (
  period date,
  cust varchar(255),
  site smallint,
  depot smallint,
  pdesc varchar(255),
  qty integer,
  goods numeric(15,4),
  primary key (period, cust, site, depot, pdesc)
);
create table trans (
  cod smallint,
  description varchar(255),
  nxt integer,
  primary key (cod)
);
create table turnover (
  cod varchar(255),
  amount numeric(15,4) default 0,
  period date,
  depot smallint,
  typ smallint,
  primary key (cod, period, depot, typ)
);
create table movement_typ (
  nsuk serial,
  "desc" varchar(255),
  effect varchar(255),
  reference integer,
  primary key (nsuk)
);
create table product (
  sales_nominal varchar(255),
  cod varchar(255),
  lead_time smallint,
  reorder_level integer,
  stock_nominal varchar(255),
  open_level integer,
  vcode smallint,
  stock_freeze integer,
  grp varchar(255),
  nsuk serial,
  barcode varchar(255),
  sell numeric(15,4),
  alpha_key varchar(255),
  stock_batches integer,
  stock_value numeric(15,4),
  stock_level integer,
  cost numeric(15,4),
  stock_lock varchar(255),
  stock_contract integer,
  supplier varchar(255),
  purchase_nominal varchar(255),
  invoice_when varchar(255),
  stock_unit varchar(255),
  unit_cost numeric(15,4),
  description varchar(255),
  supplier_ref varchar(255),
  dept_group integer,
  open_contract integer,
  purchase_qty smallint,
  last_cost numeric(15,4),
  stock_type varchar(255),
  primary key (nsuk)
);
create table fuel (
  capacity integer,
  fuel_type varchar(255),
  pdesc varchar(255),
  primary key (pdesc)
);
create table chdetailext (
  date_in date,
  contract integer,
  width numeric(15,4),
  height numeric(15,4),
  length numeric(15,4),
  status integer,
  lin smallint,
  location smallint,
  charge_line integer,
  primary key (contract, lin, location)
);
create table codetail (
  quotation varchar(255),
  product varchar(255),
  contract integer,
  discount numeric(15,4) default 0,
  notes integer,
  qty numeric(15,4),
  picked varchar(255),
  unit_sell numeric(15,4) default 0,
  product_type integer,
  invoice_when varchar(255),
  unit_cost numeric(15,4) default 0,
  lin smallint,
  barcode varchar(255),
  operator integer,
  vcode integer,
  location integer,
  primary key (location, contract, lin)
);
create table c_rental (
  contract integer,
  discount numeric(15,4) default 0,
  charge_period varchar(255),
  quotation_line integer,
  date_from date,
  time_out time,
  time_due_back time,
  pdesc varchar(255),
  qty integer,
  asset_reg varchar(255),
  status integer,
  operator smallint,
  note integer,
  line_number smallint,
  date_due_back date,
  time_in time,
  date_started date,
  date_in date,
  vcode smallint,
  nsuk serial,
  reg varchar(255),
  charge_line integer,
  primary key (nsuk)
);
create table contract_suspend (
  contract integer,
  dat date,
  cust varchar(255),
  suspended varchar(255),
  depot smallint,
  operator smallint,
  ser integer,
  primary key (contract, cust, depot)
);
create table disptypes (
  cod varchar(255),
  description varchar(255)
);
create table hireperiod (
  cod varchar(255),
  description varchar(255)
);
create table ioh_chdetail (
  return_docket integer,
  contract integer,
  charge_period varchar(255),
  date_from date,
  already_invoiced numeric(15,4),
  picked integer,
  qty integer,
  already_charged smallint,
  package_name varchar(255),
  day6 numeric(15,4),
  date_due_back date,
  week numeric(15,4),
  date_started date,
  cust varchar(255),
  vcode smallint,
  pricetype varchar(255),
  half_day numeric(15,4),
  day5 numeric(15,4),
  depot smallint,
  lin smallint,
  location smallint,
  hr numeric(15,4),
  min_charge numeric(15,4),
  discount numeric(15,4) default 0,
  day4 numeric(15,4),
  notes integer,
  days_on_hire integer,
  time_out time,
  pdesc varchar(255),
  package_seq smallint,
  operator smallint,
  same numeric(15,4),
  day1 numeric(15,4),
  credit smallint,
  day2 numeric(15,4),
  reg varchar(255),
  day3 numeric(15,4),
  primary key (contract, lin, location)
);
create table ws_control (
  hireposenabled char(1)
);
create table ws_job_number (
  job integer,
  nsuk serial,
  location smallint,
  work_list integer,
  primary key (nsuk)
);
create table ws_job_type (
  nsuk serial,
  description varchar(255),
  product_type_nsuk integer,
  primary key (nsuk)
);
create table ws_meter_type (
  nsuk serial,
  description varchar(255) default '',
  meter_units integer,
  primary key (nsuk)
);
create table ws_meter_units (
  nsuk serial,
  description varchar(255),
  primary key (nsuk)
);
create table ws_named_meter (
  nsuk serial,
  meter_name varchar(255),
  meter_type integer,
  reset_allowed integer,
  primary key (nsuk)
);
create table ws_spares_used (
  unit_cost numeric(15,4) default 0,
  plu varchar(255),
  nsuk serial,
  task integer,
  quantity integer,
  note integer,
  primary key (nsuk)
);
create table worklist (
  created date,
  v_cod varchar(255),
  date_scheduled date,
  date_completed date,
  nsuk serial,
  status integer,
  v_pdesc varchar(255),
  v_asset_reg varchar(255),
  assigned_to integer,
  primary key (nsuk)
);
create table unpassed_reason (
  nsuk serial,
  description varchar(255),
  primary key (nsuk)
);
create table operator (
  authority varchar(255),
  active varchar(255),
  cod smallint,
  pswd varchar(255),
  sysout smallint,
  username varchar(255),
  email varchar(255),
  primary key (cod)
);
create table banknlxref (
  cleared integer,
  bank_rec_id integer,
  nsuk serial,
  nltrans_id integer,
  primary key (nsuk)
);
create table supplier_touched (
  supplier varchar(255),
  primary key (supplier)
);
-- current_period: the stock period, year-to-month text (yyyy-MM) as End Of Period writes it.
create table stock_control (
  nsuk serial,
  eosp_run_date date,
  balance_sheet_stk varchar(255),
  current_period varchar(10),
  nposted_period date,
  primary key (nsuk)
);
create table stk_freeze_hdr (
  timestamp timestamp,
  sales_period date,
  operator_id integer,
  description varchar(255),
  eom smallint,
  nsuk serial,
  primary key (nsuk)
);
create table stk_freeze_dtl (
  location integer,
  unit_cost numeric(15,4),
  qty_onhire numeric(15,4),
  nsuk serial,
  qty numeric(15,4),
  stk_freeze_hdr_id integer,
  product_type_id integer,
  plu varchar(255),
  primary key (nsuk)
);
create table stk_take_wrk (
  timestamp timestamp,
  count numeric(15,4),
  location integer,
  nsuk serial,
  plu varchar(255),
  primary key (nsuk)
);
create table disc_struct (
  cod varchar(255),
  discount numeric(15,4),
  dept_group integer,
  nsuk serial,
  department integer,
  primary key (nsuk)
);
create table action_cust_opportunity_map (
  id integer,
  action_id integer,
  cust_id integer,
  opportunity_id integer,
  primary key (id)
);
create table action_priority (
  id bigserial,
  description varchar(255),
  primary key (id)
);
create table action_type (
  id bigserial,
  description varchar(255),
  primary key (id)
);
create table address_category (
  id serial,
  description varchar(255),
  primary key (id)
);
create table android_device (
  id serial,
  device_name varchar(255),
  person_name varchar(255),
  depot integer,
  android_device_type_id integer,
  mobile integer,
  primary key (id)
);
create table attribute_tree (
  attribute_key varchar(255),
  attribute_key_parent integer,
  id serial,
  is_leaf boolean,
  primary key (id)
);
create table audit_period_change (
  dat date,
  ledger_changed varchar(255),
  id serial,
  value_before_change date,
  value_after_change date,
  operator integer,
  primary key (id)
);
create table brand (
  id serial,
  name varchar(255),
  cat_tree_id integer,
  url varchar(255),
  primary key (id)
);
create table certificate_to_ws_job_template_map (
  id serial,
  ws_job_template_id integer,
  job_certificate_text_id integer,
  primary key (id)
);
create table chdetail_dtwr (
  id integer,
  chdetail_id integer,
  day_to_week_ratio_hdr_id integer,
  primary key (id)
);
create table chead_to_person_map (
  id serial,
  location integer,
  contract integer,
  person_id integer,
  primary key (id)
);
create table codetail_dimension (
  id integer,
  location integer,
  contract integer,
  lin integer,
  length numeric(15,4),
  width numeric(15,4),
  height numeric(15,4),
  primary key (id)
);
create table codetail_feature_xref (
  id integer,
  sale_line_feature_id integer,
  location integer,
  contract integer,
  lin integer,
  primary key (id)
);
create table codetail_package_link (
  id integer,
  location integer,
  contract integer,
  package_lin integer,
  package_name varchar(255),
  package_seq smallint,
  lin smallint,
  primary key (id)
);
create table corder_ihead_map (
  id integer,
  custorder_id integer,
  ihead_id integer,
  primary key (id)
);
create table cust_order_to_sigcap_queue_map (
  id serial,
  cust_order_id integer,
  sigcap_queue_id integer,
  primary key (id)
);
create table customer_location (
  id serial,
  description varchar(255),
  primary key (id)
);
create table customer_request_equipment (
  id serial,
  customer_request_head_id integer,
  pdesc_id integer,
  qty integer,
  fromdate date,
  todate date,
  weekly_rate numeric(15,4),
  primary key (id)
);
create table customer_request_head (
  id serial,
  cust_id integer,
  custsite_id integer,
  contact_id integer,
  document_request_type_id integer,
  created date,
  customer_request_status_id integer,
  date_created timestamp,
  primary key (id)
);
create table databasebuild (
  id integer,
  gen_build_num integer,
  ver_build_num integer,
  date_run date,
  primary key (id)
);
create table day_to_week_ratio_dtl (
  id serial,
  day_to_week_ratio_hdr_id integer,
  week integer,
  day1 numeric(15,4),
  day2 numeric(15,4),
  day3 numeric(15,4),
  day4 numeric(15,4),
  day5 numeric(15,4),
  day6 numeric(15,4),
  day7 numeric(15,4),
  primary key (id)
);
create table day_to_week_ratio_hdr (
  id serial,
  nam varchar(255),
  description varchar(255),
  primary key (id)
);
create table device_request_to_customer_request_map (
  id integer,
  customer_request_head_id integer,
  device_request_no integer,
  device_id integer,
  primary key (id)
);
create table document_request_type (
  id serial,
  description varchar(255),
  primary key (id)
);
create table entity_attributes (
  attribute_link_id integer,
  pdesc_id integer,
  product_id integer,
  attribute_key varchar(255),
  attribute_integer_value integer,
  attribute_type integer,
  id integer,
  attribute_value varchar(255),
  attribute_decimal_value numeric(15,4),
  primary key (id)
);
create table feature (
  id serial,
  feature_name varchar(255),
  name varchar(255),
  primary key (id)
);
create table feign_http_logs (
  recorded_log text,
  key_value2 varchar(255),
  key_value3 varchar(255),
  id serial,
  key_value varchar(255),
  log_time time,
  primary key (id)
);
create table hmhead_ext (
  hmhead_id integer,
  primary key (hmhead_id)
);
create table hrates_dtwr (
  id integer,
  hrates_id integer,
  day_to_week_ratio_hdr_id integer,
  primary key (id)
);
create table ihead_chead_sled (
  id serial,
  ihead_id integer,
  chead_location integer,
  chead_contract integer,
  sledger_ser integer,
  primary key (id)
);
create table imaging_barcode (
  nsuk serial,
  reference varchar(255),
  docket_type_id integer,
  description varchar(255),
  desc1 varchar(255),
  desc2 varchar(255),
  created date,
  verified varchar(255),
  primary key (nsuk)
);
create table iohhire_to_iohchdetail_map (
  id integer,
  iohhire_id integer,
  iohchdetail_id integer,
  primary key (id)
);
create table job_certificate_text (
  nsuk serial,
  nam varchar(255),
  title varchar(255),
  text_body varchar(255),
  equipment_used varchar(255),
  next_calibration_period integer,
  active varchar(255),
  primary key (nsuk)
);
create table non_disc_item (
  id serial,
  pdesc_asset_reg varchar(255),
  pdesc_cod varchar(255),
  pdesc_id integer,
  primary key (id)
);
create table operator_metadata (
  id serial,
  foreign_id integer,
  value varchar(255),
  attribute varchar(255),
  primary key (id)
);
create table operator_roles (
  id serial,
  operator_id integer,
  team_id integer,
  primary key (id)
);
create table operator_to_android_device_map (
  android_device_id integer,
  operator_id integer,
  id serial,
  primary key (id)
);
create table opportunity_disposal (
  opportunity integer,
  discount numeric(15,4),
  pdesc varchar(255),
  asset_reg varchar(255),
  qty integer,
  status integer,
  operator integer,
  note integer,
  line_number integer,
  unit_sell numeric(15,4),
  vcode smallint,
  invoice_when varchar(255),
  unit_cost numeric(15,4),
  nsuk serial,
  reg varchar(255),
  customer_location_id integer,
  customer_request_disposal_id integer,
  primary key (nsuk)
);
create table override_document_address (
  id integer,
  doc_type varchar(255),
  doc_id integer,
  name varchar(255),
  address varchar(255),
  primary key (id)
);
create table pdesc_residual (
  id serial,
  pdesc_id varchar(255),
  residual_percent numeric(15,4),
  primary key (id)
);
create table pdesc_safety_message (
  id serial,
  pdesc_id varchar(255),
  message varchar(255),
  primary key (id)
);
create table pdesc_web_address (
  id serial,
  pdesc_id integer,
  web_address_url varchar(255),
  primary key (id)
);
create table plant_status_check_hdr (
  id serial,
  date date,
  location integer,
  operator integer,
  primary key (id)
);
create table product_feature (
  id integer,
  product_id integer,
  feature_id integer,
  primary key (id)
);
create table product_type_feature (
  id integer,
  product_type_id integer,
  feature_id integer,
  feature_text varchar(255),
  primary key (id)
);
create table pt_web_image (
  id integer,
  image_url varchar(255),
  image_type_id integer,
  product_type_id integer,
  primary key (id)
);
create table pt_web_product_order (
  id integer,
  product_type_order integer,
  product_type_id integer,
  primary key (id)
);
create table pt_intrastat (
  id integer,
  weight numeric(15,4),
  pt_id integer,
  comm_code varchar(255),
  primary key (id)
);
create table project_cost_category (
  id serial,
  unit varchar(255),
  description varchar(255),
  primary key (id)
);
create table prommt_config (
  apikey varchar(255),
  status varchar(255),
  reminder_one_channel varchar(255),
  reminder_one_interval_days integer,
  reminder_one_interval_hours integer,
  reminder_two_channel varchar(255),
  reminder_two_interval_days integer,
  reminder_two_interval_hours integer,
  reminder_three_channel varchar(255),
  reminder_three_interval_days integer,
  reminder_three_interval_hours integer,
  auto_charge_requested boolean,
  id serial,
  stock_count_date date,
  operator integer,
  zone varchar(255),
  primary key (id)
);
create table pt_fuel (
  product_type_id integer,
  primary key (product_type_id)
);
create table pt_workshop (
  product_type_id integer,
  id integer,
  primary key (product_type_id)
);
create table quotation_to_sigcap_queue_map (
  id serial,
  quotation_id integer,
  sigcap_queue_id integer,
  primary key (id)
);
create table region (
  id serial,
  description varchar(255),
  primary key (id)
);
create table sale_line_feature (
  id integer,
  feature_id integer,
  feature_text varchar(255),
  primary key (id)
);
create table service_enquiry (
  id serial,
  date_of_enquiry date,
  enquiry_details varchar(255),
  enquiry_comment varchar(255),
  project_id varchar(255),
  ws_job_id integer,
  service_enquiry_type_id integer,
  service_enquiry_status_id integer,
  region_id integer,
  created_by integer,
  assigned_to integer,
  cust_id integer,
  custsite_id integer,
  contact_id integer,
  primary key (id)
);
create table service_enquiry_worklist_to_hmhead_map (
  id serial,
  service_enquiry_worklist_id integer,
  hmhead_id integer,
  primary key (id)
);
create table sigcap_queue (
  id serial,
  depot integer,
  filename varchar(255),
  customer_exception boolean,
  driver_exception boolean,
  status integer,
  hire_movement_id integer,
  device_id integer,
  primary key (id)
);
create table singles_url (
  id integer,
  singles_id integer,
  web_address_url varchar(255),
  primary key (id)
);
create table stolen_property_details (
  id serial,
  dat date,
  description varchar(255),
  serial_no varchar(255),
  contact varchar(255),
  phone varchar(255),
  email varchar(255),
  primary key (id)
);
create table tender_dtwr (
  id integer,
  tender_id varchar(255),
  day_to_week_ratio_hdr_id integer,
  primary key (id)
);
create table valid_procedure_action (
  id integer,
  action_order integer,
  action_type_id integer,
  next_action_type_id integer,
  procedure_description_id integer,
  primary key (id)
);
create table vat_ext (
  description varchar(255),
  vcode integer,
  primary key (vcode)
);
create table worker_ext (
  signature_base64 varchar(255),
  id serial,
  worker_id integer,
  worker integer,
  primary key (id)
);
create table workshop_trigger (
  id serial,
  product_type_id integer,
  pdesc_id integer,
  single_item_id integer,
  named_meter_id integer,
  ws_job_type_id integer,
  trigger_date_value date,
  trigger_meter_value numeric(15,4),
  reoccur boolean,
  reoccur_date_every integer,
  reoccur_date_unit_type integer,
  reoccur_meter_every numeric(15,4),
  times_triggered integer,
  primary key (id)
);
create table ws_engineer_time_by_date (
  nsuk serial,
  job integer,
  engineer integer,
  date date,
  hours_worked numeric(15,4),
  cost_per_hour numeric(15,4),
  invoice_per_hour numeric(15,4),
  primary key (nsuk)
);
create table ws_job_barcode_map (
  id integer,
  ws_job_id integer,
  image_barcode_id integer,
  primary key (id)
);
create table ws_job_project_cost_category (
  id serial,
  job_id integer,
  project_cost_category_id integer,
  budget_cost numeric(15,4),
  actual_cost numeric(15,4),
  primary key (id)
);
create table ws_job_template_to_ws_named_meter_map (
  id serial,
  ws_job_template_id integer,
  ws_named_meter_id integer,
  ws_task_id integer,
  primary key (id)
);
create table ws_job_to_sigcap_queue_map (
  id serial,
  ws_job_id integer,
  sigcap_queue_id integer,
  primary key (id)
);
create table ws_job_url (
  id integer,
  ws_job_id integer,
  web_address_url varchar(255),
  primary key (id)
);
create table ws_meter (
  nsuk serial,
  named_meter integer,
  pdesc varchar(255),
  cod varchar(255),
  asset_reg varchar(255),
  last_read_date date,
  last_read_value numeric(15,4),
  reference_point date,
  cumulative_value numeric(15,4),
  product_type_id integer,
  primary key (nsuk)
);
create table ws_meter_readings (
  nsuk serial,
  plant_meter integer,
  value numeric(15,4),
  reading_date date,
  reading_time time,
  read_by integer,
  pdesc varchar(255),
  cod varchar(255),
  asset_reg varchar(255),
  job integer,
  ws_task_id integer,
  equipment_type integer,
  trigger_fired integer,
  meter integer,
  primary key (nsuk)
);
create table pstock (
  pdesc varchar(255),
  picked integer,
  qty integer,
  asset_reg varchar(255),
  location smallint,
  primary key (pdesc, asset_reg, location)
);
create table undisp (
  unmatched integer,
  qty integer,
  asset_reg varchar(255),
  disposal integer,
  primary key (disposal, unmatched)
);
create table unmatched (
  ser serial,
  asset_reg varchar(255),
  pdesc varchar(255),
  reg varchar(255),
  qty integer,
  dat date,
  cost_per_unit numeric(15,4),
  supplier varchar(255),
  qty_left integer,
  qty_sold integer,
  location smallint,
  primary key (ser)
);
create table worker_equipment (
  nsuk serial,
  worker_id integer,
  note integer,
  asset_reg varchar(255),
  pdesc varchar(255),
  reg varchar(255),
  primary key (nsuk)
);
create table ws_engineer (
  operatorid smallint,
  cost_per_hour numeric(15,4),
  accessed_when date,
  last_accessed numeric(15,4),
  invoice_per_hour numeric(15,4),
  nsuk serial,
  user_type smallint,
  sessionid varchar(255),
  name varchar(255),
  primary key (nsuk)
);
create table fleet_gid_xref (
  gi_detail integer,
  pcost integer,
  pt_serial integer,
  nsuk serial,
  quantity numeric(15,4),
  primary key (nsuk)
);
create table ws_job_equipment (
  nsuk serial,
  ws_job_id integer,
  note integer,
  asset_reg varchar(255),
  pdesc varchar(255),
  reg varchar(255),
  primary key (nsuk)
);
create table ws_cust_serial (
  pt_id integer,
  created date,
  depot smallint,
  nsuk serial,
  serial_no varchar(255),
  cust varchar(255),
  primary key (nsuk)
);
create table ws_job_cser_map (
  cust_ser_id integer,
  job_id integer,
  id serial,
  primary key (cust_ser_id, job_id)
);
create table ws_engineer_time (
  nsuk serial,
  task integer,
  engineer integer,
  hours_worked numeric(15,4),
  cost_per_hour numeric(15,4),
  invoice_per_hour numeric(15,4),
  primary key (nsuk)
);
create table ioh_hire (
  contract_location integer,
  return_docket integer,
  contract integer,
  doc_date date,
  ac_location smallint,
  charge_period varchar(255),
  min_applied varchar(255),
  time_charged numeric(15,4),
  qty integer,
  typ varchar(255),
  goods numeric(15,4),
  date_in date,
  dat date,
  cust varchar(255),
  vcode smallint,
  vrate numeric(15,4),
  doc_type varchar(255),
  nsuk serial,
  plant_ref varchar(255),
  location smallint,
  rate numeric(15,4),
  head_note integer,
  manual integer,
  discount numeric(15,4) default 0,
  plant_desc varchar(255),
  sales_rep integer,
  note integer,
  line_number smallint,
  docket_number integer,
  time_in time,
  order_no varchar(255),
  ref integer,
  site integer,
  docket_type smallint,
  nominal varchar(255),
  dayes integer,
  vat numeric(15,4),
  date_out date,
  operator integer,
  primary key (nsuk)
);
create table cheque_history (
  nsuk serial,
  pledger_id integer,
  print_count integer,
  primary key (nsuk)
);
create table cheque_history_detail (
  nsuk serial,
  cheque_history_id integer,
  cheque_number integer,
  cheque_status integer,
  printed_by smallint,
  printed_on date,
  primary key (nsuk)
);
create table cheque_print_control (
  nsuk serial,
  next_cheque_number integer,
  primary key (nsuk)
);
create table pledger_nltrans_xref (
  nsuk serial,
  pledger_id integer,
  nltrans_id integer,
  primary key (nsuk)
);
create table dept_group (
  cod varchar(255),
  dept integer,
  descr varchar(255),
  id serial,
  nsuk serial,
  primary key (nsuk)
);
create table sys_config (
  num smallint,
  nam varchar(255),
  "set" smallint,
  value varchar(255),
  notes integer,
  description varchar(255),
  editable integer,
  primary key (num)
);
create table pricelist (
  cod varchar(255),
  type_id integer,
  discountable smallint,
  description varchar(255),
  nsuk serial,
  parent integer,
  primary key (nsuk)
);
create table licence (
  expiry_date date,
  nsuk serial,
  key_code varchar(255),
  company_name varchar(255),
  primary key (nsuk)
);
create table profile (
  nsuk serial,
  name varchar(255),
  primary key (nsuk)
);
create table ccentre (
  cod varchar(255),
  description varchar(255),
  primary key (cod)
);
-- nltrans is a view over transaction (below, with sledger and pledger)
create table recurring_jrnl (
  active smallint,
  memo varchar(255),
  next_post_date date,
  frequency integer,
  notes integer,
  nsuk serial,
  end_date date,
  source varchar(255),
  start_date date,
  primary key (nsuk)
);
create table ptrans (
  cod smallint,
  description varchar(255),
  primary key (cod)
);
create table pdetails_ext (
  pdetails_ser integer,
  job_id integer,
  cost_category_id integer,
  primary key (pdetails_ser)
);
create table pledgerext (
  passed boolean,
  due_date date,
  status integer,
  note integer,
  pledger_ser integer,
  primary key (pledger_ser)
);
create table pallocper (
  allocation serial,
  period date,
  supplier varchar(255),
  dat date,
  operator integer,
  primary key (allocation)
);
create table supp_bank_ext (
  cod varchar(255),
  iban varchar(255),
  swift_code varchar(255),
  primary key (cod)
);
create table ageing_touched (
  cust varchar(255),
  depot smallint,
  primary key (cust, depot)
);
create table cust_ext (
  cod varchar(255),
  popup_note integer,
  depot integer,
  sales_rep integer,
  vatcode smallint,
  credit_controller integer,
  vatnumber varchar(255),
  restock char(1),
  apply_cr_limit integer,
  primary key (cod, depot)
);
create table cust (
  cod varchar(255),
  add2 varchar(255),
  last_pay numeric(15,4),
  calendar varchar(255),
  account_type varchar(255),
  dat date,
  statement varchar(255),
  add1 varchar(255),
  balance numeric(15,4),
  depot smallint,
  consolidate integer,
  hire_disc numeric(15,4),
  tender varchar(255),
  nam varchar(255),
  location smallint,
  period date,
  price_cat varchar(255),
  cc_status smallint,
  policy varchar(255),
  unallocated numeric(15,4),
  cr_limit numeric(15,4) default 0,
  charge_fuel varchar(255),
  order_req varchar(255),
  notes integer,
  operator smallint,
  credit_days smallint,
  new_account varchar(255),
  suspend varchar(255),
  charge_deliv varchar(255),
  sales_disc numeric(15,4),
  add4 varchar(255),
  vat_exempt varchar(255),
  bad_debt varchar(255),
  last_paid date,
  add3 varchar(255),
  id serial,
  include_images char(1) default 'N',
  staff integer,
  statement_form integer default 0,
  cust_status_id integer,
  currency varchar(255),
  -- The server's entity Cust is keyed by id (customer/getcustbyactionfrequency groups by it);
  -- the programs find a customer by depot and code.
  primary key (id),
  unique (cod, depot)
);
create table ihead (
  return_docket integer,
  contract integer,
  ac_location smallint,
  printed varchar(255),
  typ varchar(255),
  goods numeric(15,4),
  dat date,
  cust varchar(255),
  doc_type varchar(255),
  nsuk serial,
  credited varchar(255),
  location smallint,
  delivery_2 varchar(255),
  tot numeric(15,4),
  period date,
  manual integer,
  delivery_1 varchar(255),
  cc varchar(255),
  sales_rep integer,
  operator smallint,
  note integer,
  order_no varchar(255),
  ref integer,
  site smallint,
  vat numeric(15,4),
  product_type varchar(255),
  primary key (nsuk)
);
create table iodetail (
  product varchar(255),
  discount numeric(15,4),
  ac_location smallint,
  typ varchar(255),
  qty numeric(15,4) default 0,
  goods numeric(15,4) default 0,
  note integer,
  cost numeric(15,4),
  updated smallint,
  product_type integer,
  cust varchar(255),
  ref integer,
  vrate numeric(15,4),
  doc_type varchar(255),
  price numeric(15,4),
  nsuk serial,
  barcode varchar(255),
  nominal varchar(255),
  vat numeric(15,4),
  line_number integer,
  vcode integer,
  location smallint,
  primary key (nsuk)
);
create table price_det_hist (
  product integer,
  sell_price numeric(15,4),
  nsuk serial,
  active_date date,
  product_type integer,
  pricelist integer,
  primary key (nsuk)
);
create table sallocper (
  allocation integer,
  period date,
  cust varchar(255),
  dat date,
  operator integer,
  acdepot integer,
  primary key (allocation)
);
create table sales_invoice (
  return_docket integer,
  contract integer,
  price_list integer,
  typ varchar(255),
  printed boolean,
  goods numeric(15,4),
  calendar varchar(255),
  dat date,
  doc_type varchar(255),
  internal_note integer,
  customer_contact integer,
  depot integer,
  discount_structure integer,
  credited integer,
  nsuk serial,
  manual_docket integer,
  location integer,
  number integer,
  tot numeric(15,4),
  period date,
  policy varchar(255),
  customer varchar(255),
  sales_rep integer,
  operator integer,
  status integer,
  cost_centre varchar(255),
  note integer,
  order_no varchar(255),
  site integer,
  tim time,
  vat numeric(15,4),
  primary key (nsuk)
);
create table product_type (
  product integer,
  stock_batches integer,
  stock_value numeric(15,4),
  stock_level integer,
  reorder_level integer,
  stock_contract integer,
  stock_lock varchar(255),
  curr_cost_price numeric(15,4),
  open_level integer,
  stock_freeze integer,
  curr_vat_price numeric(15,4),
  descr varchar(255),
  stock_unit varchar(255),
  redundant varchar(255),
  plu varchar(255),
  unit_cost numeric(15,4),
  nsuk serial,
  open_contract integer,
  curr_sell_price numeric(15,4),
  last_sell_date date,
  last_cost numeric(15,4),
  primary key (nsuk)
);
create table pt_supplier (
  nsuk serial,
  product_type integer,
  supplier varchar(255) default '',
  supplier_ref varchar(255) default '',
  unit_cost numeric(15,4),
  last_cost numeric(15,4),
  lead_time smallint,
  purchase_qty integer,
  priority integer,
  active varchar(255),
  currency varchar(255),
  primary key (nsuk)
);
create table pt_bin_loc (
  bin_location integer,
  product_type integer,
  nsuk serial,
  primary key (nsuk)
);
create table pt_serial (
  io_detail integer,
  product_type integer,
  stat integer,
  nsuk serial,
  location smallint,
  serial_no varchar(255),
  gi_detail integer,
  primary key (nsuk)
);
create table cdisposal (
  unit_sell numeric(15,4),
  contract integer,
  vcode smallint,
  discount numeric(15,4),
  notes smallint,
  pdesc varchar(255),
  qty integer,
  operator smallint,
  lin smallint,
  reg varchar(255),
  returned integer,
  location integer,
  id serial,
  primary key (contract, lin, location)
);
create table chdetail (
  contract integer,
  charge_period varchar(255),
  date_from date,
  already_invoiced numeric(15,4),
  picked integer,
  qty integer,
  already_charged smallint,
  package_name varchar(255),
  day6 numeric(15,4) default 0,
  date_due_back date,
  week numeric(15,4) default 0,
  date_started date,
  cust varchar(255),
  vcode smallint,
  pricetype varchar(255),
  half_day numeric(15,4) default 0,
  day5 numeric(15,4) default 0,
  depot smallint,
  lin smallint,
  location smallint,
  hr numeric(15,4) default 0,
  min_charge numeric(15,4) default 0,
  discount numeric(15,4) default 0,
  day4 numeric(15,4) default 0,
  notes integer,
  days_on_hire integer,
  time_out time,
  pdesc varchar(255),
  package_seq smallint,
  operator smallint,
  same numeric(15,4) default 0,
  day1 numeric(15,4) default 0,
  credit smallint,
  day2 numeric(15,4) default 0,
  reg varchar(255),
  day3 numeric(15,4) default 0,
  nsuk serial,
  id serial,
  primary key (contract, lin, location)
);
create table chead (
  quotation varchar(255),
  contract integer,
  policy varchar(255),
  deposit numeric(15,4),
  invoiced_to date,
  note integer,
  calendar varchar(255),
  order_no varchar(255),
  cust varchar(255),
  dat date,
  sales_disc numeric(15,4),
  manual_ref integer,
  tim time,
  hire_disc numeric(15,4),
  tender varchar(255),
  product_type varchar(255),
  qty numeric(15,4),
  location integer,
  depot integer,
  operator integer,
  site integer,
  primary key (contract, location)
);
create table cust_order (
  quotation integer,
  date_entered date,
  price_list integer,
  date_from date,
  date_to date,
  time_from time,
  calendar varchar(255),
  internal_note integer,
  customer_contact integer,
  depot integer,
  discount_structure integer,
  manual_docket integer,
  location integer,
  number integer,
  policy varchar(255),
  time_to time,
  time_entered time,
  customer varchar(255),
  sales_rep integer,
  operator integer,
  status integer,
  note integer,
  order_no varchar(255),
  site integer,
  nsuk serial,
  primary key (nsuk)
);
create table hmdisposal (
  contract_location smallint,
  contract integer,
  doc_type smallint,
  notes integer,
  pdesc varchar(255),
  contract_line smallint,
  doc_number integer,
  qty integer,
  lock_count integer,
  status integer,
  location smallint,
  reg varchar(255),
  primary key (doc_type, doc_number, location, contract_location, contract, contract_line)
);
-- Hmhead.getTableModel reads "select *" by position: doc_type, doc_number, dat, tim, location, operator, manual_ref first
create table hmhead (
  doc_type smallint,
  doc_number integer,
  dat date,
  tim time,
  location smallint,
  operator smallint,
  manual_ref integer,
  id serial,
  image_ref_id integer,
  cod varchar(255),
  notes smallint,
  promised date,
  pdesc varchar(255),
  asset_reg varchar(255),
  status integer,
  completed date,
  driver integer,
  invoiced integer,
  work_list integer,
  cust varchar(255),
  depot smallint,
  requested date,
  site smallint,
  primary key (doc_type, doc_number, location)
);
create table transport (
  cod varchar(255),
  primary key (cod)
);
create table worker (
  alt_contact_no varchar(255),
  contact_no varchar(255),
  supplier_cod varchar(255),
  deleted varchar(255),
  addr1 varchar(255),
  addr2 varchar(255),
  created date,
  updated date,
  addr3 varchar(255),
  name varchar(255),
  addr4 varchar(255),
  nsuk serial,
  costing_id integer,
  primary key (nsuk)
);
create table worker_role (
  nsuk serial,
  role varchar(255),
  primary key (nsuk)
);
create table scaff_call_queue (
  team_leader_id integer,
  calling_date date,
  time_last_called time,
  called_by_id smallint,
  call_success varchar(255),
  nsuk serial,
  primary key (nsuk)
);
create table scaff_job_type (
  nsuk serial,
  primary key (nsuk)
);
create table scaffolding_docket (
  job_id integer,
  nsuk serial,
  primary key (nsuk)
);
create table scaffolding_job (
  site smallint,
  end_date date,
  leader_id integer,
  cod varchar(255),
  updated date,
  created date,
  description varchar(255),
  depot smallint,
  nsuk serial,
  deleted varchar(255),
  start_date date,
  type_id integer,
  primary key (nsuk)
);
create table scaff_time_rec (
  job_id integer,
  job_date date,
  scaffolder_id integer,
  status_id integer,
  nsuk serial,
  primary key (nsuk)
);
create table ws_job_pser_map (
  pt_ser_id integer,
  job_id integer,
  primary key (pt_ser_id, job_id)
);
create table cc_detail (
  claim_value numeric(15,4),
  product_type integer,
  qty_absorbed numeric(15,4),
  claim_absorbed numeric(15,4),
  parked_on smallint,
  nsuk serial,
  qty numeric(15,4),
  note integer,
  complete boolean,
  cc_head integer,
  target_nsuk integer,
  primary key (nsuk)
);
create table cc_head (
  date_entered date,
  rti_reference varchar(255),
  claim_type integer,
  goods numeric(15,4),
  status smallint,
  lock_count integer,
  note integer,
  completed smallint,
  total numeric(15,4),
  contact integer,
  supplier varchar(255),
  internal_note integer,
  nsuk serial,
  claim_number integer,
  location smallint,
  vat numeric(15,4),
  entered_by smallint
);
create table gi_detail (
  qty_claimed numeric(15,4),
  qty_absorbed numeric(15,4),
  stock_period date,
  cod_location smallint,
  qty_returned numeric(15,4),
  costed smallint,
  cc_detail integer,
  nsuk serial,
  date_received date,
  location smallint,
  pi_detail integer,
  serial_number varchar(255),
  pdesc varchar(255),
  unit_net_cost numeric(15,4),
  asset_reg varchar(255),
  lock_count integer,
  qty_received numeric(15,4),
  cod_lin smallint,
  gi_head integer,
  product_type integer,
  cod_contract integer,
  qty_passed numeric(15,4),
  order_type integer,
  original_gid integer,
  qty_invoiced numeric(15,4),
  po_detail integer,
  linenum integer,
  depot integer,
  primary key (nsuk)
);
create table po_detail (
  cod varchar(255),
  vat_rate numeric(15,4),
  po_head integer,
  part_name integer,
  custorder_line integer,
  pdesc varchar(255),
  line_type varchar(255),
  asset_reg varchar(255),
  lock_count integer,
  unitcost_act numeric(15,4),
  note integer,
  complete boolean,
  qty_ordered numeric(15,4),
  qty_received numeric(15,4),
  product_type integer,
  qty_returned numeric(15,4),
  mileage integer,
  unitcost_exp numeric(15,4),
  nsuk serial,
  order_type integer,
  nominal varchar(255),
  vat smallint,
  qty_invoiced numeric(15,4),
  unitcost_exp_for numeric(15,4),
  unitcost_act_for numeric(15,4),
  primary key (nsuk)
);
create table po_head (
  date_entered date,
  auto_generated boolean,
  currency varchar(255),
  date_required date,
  ordered_by smallint,
  authorised_by smallint,
  agreed_rate numeric(15,4),
  internal_note integer,
  nsuk serial,
  location smallint,
  currency_rate numeric(15,4),
  deleted smallint,
  cust_order integer,
  date_completed date,
  status smallint,
  completely_invd smallint,
  lock_count integer,
  note integer,
  order_no integer,
  contact integer,
  supplier varchar(255),
  manual_ref varchar(255),
  date_promised date,
  completely_rcvd boolean,
  date_ordered date,
  primary key (nsuk)
);
create table po_status (
  nsuk smallint,
  description varchar(255),
  primary key (nsuk)
);
create table disc_detail (
  discount numeric(15,4),
  disc_struct integer,
  dept_group integer,
  nsuk serial,
  disc_type smallint,
  department integer,
  primary key (nsuk)
);
create table so_dd (
  cust_order integer,
  ch_contract integer,
  nsuk serial,
  ch_location smallint,
  primary key (nsuk)
);
create table default_profile (
  key_name varchar(255),
  description varchar(255),
  nsuk serial,
  key_value varchar(255),
  primary key (nsuk)
);
create table dept (
  cod varchar(255),
  descr varchar(255),
  id serial,
  nsuk serial,
  primary key (nsuk)
);
create table depot (
  cod smallint,
  phone varchar(255),
  delivery_no integer,
  return_no integer,
  add2 varchar(255),
  exchange_no integer,
  default_cash varchar(255),
  fax varchar(255),
  cash_invoice_no integer,
  dev_name varchar(255),
  add1 varchar(255),
  remote_machine varchar(255),
  contract_no integer,
  from_seq smallint,
  transfer_no integer,
  acdepot smallint,
  cost_centre varchar(255),
  remote varchar(255),
  invoice_no integer,
  crnote_no integer,
  descr varchar(255),
  add4 varchar(255),
  unload_info varchar(255),
  remote_prefix varchar(255),
  invoice_prefix varchar(255),
  to_seq smallint,
  add3 varchar(255),
  adjustment_no integer,
  currency varchar(255),
  primary key (cod)
);
create table login (
  cash varchar(255),
  bank varchar(255),
  scanning smallint,
  dat date,
  out_put varchar(255),
  depot smallint,
  posinuse smallint,
  screen integer,
  operator smallint,
  receipt smallint,
  printer smallint,
  primary key (screen)
);
create table user_profile (
  operator integer,
  profile integer,
  primary key (operator, profile)
);
create table vat (
  cod smallint,
  resale varchar(255) default 'N',
  rate numeric(15,4),
  primary key (cod)
);
create table nlbals (
  cod varchar(255),
  period date,
  ytd_bal numeric(15,4),
  cc varchar(255),
  cur_bal numeric(15,4),
  bop_bal numeric(15,4),
  primary key (cod, period, cc)
);
create table reserved_ac (
  key_name varchar(255),
  nsuk serial,
  account_code varchar(255),
  postable boolean,
  primary key (nsuk)
);
create table source (
  cod varchar(255),
  description varchar(255),
  ledger varchar(255),
  nxt smallint,
  primary key (cod)
);
create table pallocee (
  allocation integer,
  amount numeric(15,4),
  ee integer,
  discount numeric(15,4),
  primary key (ee, allocation)
);
create table pallocer (
  allocation integer,
  amount numeric(15,4),
  er integer,
  primary key (er, allocation)
);
create table supplier (
  cod varchar(255),
  unallocated numeric(15,4) default 0,
  last_pay numeric(15,4),
  currency varchar(255),
  addr3 varchar(255),
  agreed numeric(15,4),
  addr1 varchar(255),
  balance numeric(15,4) default 0,
  addr2 varchar(255),
  turnover_ytd numeric(15,4) default 0,
  nam varchar(255),
  last_paid date,
  turnover_cm numeric(15,4) default 0,
  suspended char(1),
  addr4 varchar(255),
  credit_control varchar(255),
  primary key (cod)
);
create table scontact (
  phone varchar(255),
  supplier varchar(255),
  greeting varchar(255),
  nsuk serial,
  email varchar(255),
  typ varchar(255),
  nam varchar(255),
  fax varchar(255),
  primary key (nsuk)
);
create table supplier_ext (
  cod varchar(255),
  default_nominal varchar(255) default '',
  nsuk serial,
  vatcode smallint,
  vatnumber varchar(255),
  primary key (nsuk)
);
create table suppnotes (
  supplier varchar(255),
  note integer,
  primary key (supplier)
);
create table supplier_terms (
  cod varchar(255),
  day_month varchar(255),
  bank_ac_num varchar(255),
  on_remittance varchar(255) default 'N',
  credit_period smallint,
  bank_sorting_code varchar(255),
  payment_method varchar(255),
  primary key (cod)
);
create table cust_category (
  cod varchar(255),
  depot smallint,
  cat_cod varchar(255),
  primary key (cod, depot)
);
create table cust_discstruct (
  cod varchar(255),
  disc_struct integer,
  depot smallint,
  nsuk serial,
  primary key (nsuk)
);
create table custid (
  txt varchar(255),
  cod varchar(255),
  depot smallint,
  primary key (cod, depot)
);
create table cust_pricelist (
  cod varchar(255),
  pricelist integer,
  depot smallint,
  nsuk serial,
  primary key (nsuk)
);
create table iddetail (
  ac_location smallint,
  pdesc varchar(255),
  asset_reg varchar(255),
  qty integer,
  goods numeric(15,4),
  note integer,
  disposal integer,
  line_number integer,
  unit_sell numeric(15,4),
  cust varchar(255),
  vrate numeric(15,4),
  ref integer,
  plondi numeric(15,4),
  doc_type varchar(255),
  nsuk serial,
  nominal varchar(255),
  reg varchar(255),
  vat numeric(15,4),
  vcode smallint,
  orice varchar(255),
  cost numeric(15,4),
  location smallint,
  primary key (nsuk)
);
create table ihdetail (
  return_docket varchar(255),
  ac_location smallint,
  charge_period varchar(255),
  min_applied varchar(255),
  time_charged numeric(15,4) default 0,
  qty integer,
  typ varchar(255),
  goods numeric(15,4),
  date_in date,
  cust varchar(255),
  vcode smallint,
  vrate numeric(15,4),
  doc_type varchar(255),
  nsuk serial,
  plant_ref varchar(255),
  location smallint,
  rate numeric(15,4),
  discount numeric(15,4) default 0,
  plant_desc varchar(255),
  note integer,
  line_number smallint,
  time_in time,
  ref integer,
  nominal varchar(255),
  dayes integer,
  vat numeric(15,4),
  date_out date,
  operator integer,
  primary key (nsuk)
);
create table iod_allocation (
  nsuk serial,
  detail integer,
  gidetail integer,
  quantity numeric(15,4),
  pt_serial integer,
  primary key (nsuk)
);
create table ioh_disp (
  return_docket integer,
  contract_location integer,
  contract integer,
  doc_date date,
  ac_location smallint,
  qty integer,
  goods numeric(15,4),
  disposal integer,
  cust varchar(255),
  dat date,
  vrate numeric(15,4),
  doc_type varchar(255),
  nsuk integer,
  head_note integer,
  manual integer,
  pdesc varchar(255),
  sales_rep integer,
  asset_reg varchar(255),
  note integer,
  line_number integer,
  docket_number integer,
  unit_sell numeric(15,4),
  order_no varchar(255),
  ref integer,
  site smallint,
  plondi numeric(15,4),
  docket_type smallint,
  nominal varchar(255),
  reg varchar(255),
  vat numeric(15,4),
  vcode smallint,
  orice varchar(255),
  cost numeric(15,4),
  location integer
);
create table ioh_sale (
  product varchar(255),
  contract_location integer,
  contract integer,
  doc_date date,
  ac_location smallint,
  qty numeric(15,4),
  typ varchar(255),
  goods numeric(15,4),
  updated smallint,
  cust varchar(255),
  dat date,
  vrate numeric(15,4),
  doc_type varchar(255),
  price numeric(15,4),
  nsuk serial,
  barcode varchar(255),
  head_note integer,
  manual integer,
  discount numeric(15,4),
  sales_rep integer,
  cost numeric(15,4),
  note integer,
  docket_number integer,
  order_no varchar(255),
  product_type integer,
  ref integer,
  site smallint,
  docket_type smallint,
  nominal varchar(255),
  vat numeric(15,4),
  line_number integer,
  vcode integer,
  location integer,
  primary key (nsuk)
);
create table order_regime (
  cust varchar(255),
  order_format varchar(255),
  depot smallint,
  order_type varchar(255),
  primary key (cust, depot)
);
create table si_sale (
  discount numeric(15,4),
  serial_number varchar(255),
  contract_line integer,
  qty numeric(15,4),
  status integer,
  operator integer,
  goods numeric(15,4),
  note integer,
  invoice integer,
  line_number integer,
  unit_sell numeric(15,4),
  std_price numeric(15,4),
  product_type integer,
  vcode integer,
  invoice_when varchar(255),
  vrate numeric(15,4),
  unit_cost numeric(15,4),
  nsuk serial,
  nominal varchar(255),
  list_price numeric(15,4),
  vat numeric(15,4),
  primary key (nsuk)
);
create table bin_location (
  location_tag varchar(255),
  nsuk serial,
  note varchar(255),
  location integer,
  parent integer,
  primary key (nsuk)
);
create table pt_option (
  product_type integer,
  option integer,
  nsuk serial,
  mandatory boolean,
  primary key (nsuk)
);
create table pt_part (
  product_type integer,
  part_name integer,
  part integer,
  nsuk serial,
  primary key (nsuk)
);
create table asset_reg (
  cod varchar(255),
  nominal_plondi varchar(255),
  nominal_cost varchar(255),
  description varchar(255),
  nominal_accum_depn varchar(255),
  nominal_disposals varchar(255),
  nominal_depn_exp varchar(255),
  equipment_suspense varchar(255),
  primary key (cod)
);
create table calendar (
  dat date,
  typ varchar(255),
  nam varchar(255),
  primary key (dat, nam)
);
create table pt_pdesc (
  product_type integer,
  pdesc varchar(255),
  nsuk serial,
  asset_reg varchar(255),
  primary key (nsuk)
);
create table charge_lines (
  month numeric(15,4),
  min_charge numeric(15,4),
  period varchar(255),
  pricelist integer,
  day4 numeric(15,4),
  date_from date,
  contract_line integer,
  pdesc varchar(255),
  date_to date,
  day6 numeric(15,4),
  same numeric(15,4),
  week numeric(15,4),
  day1 numeric(15,4),
  day5 numeric(15,4),
  half_day numeric(15,4),
  day2 numeric(15,4),
  nsuk serial,
  weekend numeric(15,4),
  day3 numeric(15,4),
  hr numeric(15,4),
  package varchar(255),
  primary key (nsuk)
);
create table charge_rate (
  month numeric(15,4),
  min_charge numeric(15,4),
  pricelist integer,
  day4 numeric(15,4),
  pdesc varchar(255),
  day6 numeric(15,4),
  same numeric(15,4),
  week numeric(15,4),
  day1 numeric(15,4),
  half_day numeric(15,4),
  day5 numeric(15,4),
  nsuk serial,
  day2 numeric(15,4),
  weekend numeric(15,4),
  hr numeric(15,4),
  day3 numeric(15,4),
  package varchar(255),
  primary key (nsuk)
);
create table cod_allocation (
  nsuk serial,
  location integer,
  contract integer,
  lin smallint,
  gidetail integer,
  quantity numeric(15,4),
  pt_serial integer,
  primary key (nsuk)
);
create table contract (
  date_entered date,
  price_list integer,
  date_from date,
  date_to date,
  time_from time,
  calendar varchar(255),
  internal_note integer,
  customer_contact integer,
  depot integer,
  discount_structure integer,
  nsuk serial,
  manual_docket integer,
  location integer,
  number integer,
  policy varchar(255),
  time_to time,
  time_entered time,
  customer varchar(255),
  sales_rep integer,
  "order" integer,
  operator integer,
  status integer,
  note integer,
  order_no varchar(255),
  site integer,
  ref integer,
  primary key (nsuk)
);
create table c_disposal (
  contract integer,
  discount numeric(15,4),
  quotation_line integer,
  pdesc varchar(255),
  asset_reg varchar(255),
  qty integer,
  status integer,
  operator integer,
  note integer,
  line_number integer,
  unit_sell numeric(15,4),
  vcode smallint,
  invoice_when varchar(255),
  unit_cost numeric(15,4),
  nsuk serial,
  reg varchar(255),
  primary key (nsuk)
);
create table c_sale (
  contract integer,
  discount numeric(15,4),
  quotation_line integer,
  qty numeric(15,4),
  status integer,
  operator integer,
  note integer,
  line_number integer,
  unit_sell numeric(15,4),
  std_price numeric(15,4),
  product_type integer,
  vcode integer,
  invoice_when varchar(255),
  unit_cost numeric(15,4),
  nsuk serial,
  list_price numeric(15,4),
  primary key (nsuk)
);
create table c_sale_allocation (
  nsuk serial,
  detail integer,
  gidetail integer,
  quantity numeric(15,4),
  primary key (nsuk)
);
create table o_allocation (
  nsuk serial,
  detail integer,
  gidetail integer,
  quantity numeric(15,4),
  primary key (nsuk)
);
create table o_disposal (
  discount numeric(15,4),
  quotation_line integer,
  pdesc varchar(255),
  asset_reg varchar(255),
  qty integer,
  status integer,
  operator integer,
  "order" integer,
  note integer,
  line_number integer,
  unit_sell numeric(15,4),
  vcode smallint,
  invoice_when varchar(255),
  unit_cost numeric(15,4),
  nsuk serial,
  reg varchar(255),
  primary key (nsuk)
);
create table o_rental (
  date_from date,
  charge_period varchar(255),
  time_due_back time,
  line_type integer,
  qty integer,
  time_charged numeric(15,4) default 0,
  goods numeric(15,4),
  date_due_back date,
  date_in date,
  vcode smallint,
  vrate numeric(15,4),
  nsuk serial,
  rate numeric(15,4),
  discount numeric(15,4) default 0,
  quotation_line integer,
  time_out time,
  pdesc varchar(255),
  asset_reg varchar(255),
  "order" integer,
  operator smallint,
  status integer,
  note integer,
  line_number smallint,
  time_in time,
  worklist integer,
  reg varchar(255),
  dayes integer,
  vat numeric(15,4),
  charge_line integer,
  id integer,
  primary key (nsuk)
);
create table o_sale (
  discount numeric(15,4),
  quotation_line integer,
  line_type integer,
  qty numeric(15,4),
  status integer,
  operator integer,
  "order" integer,
  note integer,
  line_number integer,
  unit_sell numeric(15,4),
  std_price numeric(15,4),
  product_type integer,
  vcode integer,
  worklist integer,
  invoice_when varchar(255),
  unit_cost numeric(15,4),
  nsuk serial,
  list_price numeric(15,4),
  original_qty numeric(15,4),
  primary key (nsuk)
);
create table dispxref (
  purchase integer,
  unit_cost numeric(15,4),
  typ varchar(255),
  qty smallint,
  asset_reg varchar(255),
  unit_dep numeric(15,4),
  disposal integer,
  ser integer
);
create table driver (
  cod varchar(255),
  pdesc varchar(255),
  asset_reg varchar(255),
  name varchar(255),
  id serial,
  nsuk serial,
  primary key (nsuk)
);
create table haccess (
  pdesc varchar(255),
  qty smallint,
  package varchar(255),
  id serial,
  package1 varchar(255),
  primary key (pdesc, package)
);
create table hire_dept (
  descr varchar(255),
  nominal varchar(255),
  id serial,
  nsuk serial,
  primary key (nsuk)
);
create table hire_dept_group (
  descr varchar(255),
  hire_dept integer,
  nominal varchar(255),
  id serial,
  nsuk serial,
  primary key (nsuk)
);
create table hm_rental (
  contract integer,
  discount numeric(15,4),
  charge_period varchar(255),
  quotation_line integer,
  date_from date,
  time_out time,
  time_due_back time,
  pdesc varchar(255),
  qty integer,
  asset_reg varchar(255),
  status integer,
  operator integer,
  note integer,
  line_number integer,
  date_due_back date,
  time_in time,
  date_in date,
  vcode integer,
  nsuk serial,
  reg varchar(255),
  charge_line integer,
  primary key (nsuk)
);
create table hmdetail (
  contract_location smallint,
  contract integer,
  charge_period varchar(255),
  notes integer,
  contract_line smallint,
  pdesc varchar(255),
  qty integer,
  lock_count integer,
  status integer,
  total_days integer,
  dat date,
  doc_type smallint,
  tim time,
  doc_number integer,
  location smallint,
  dayes integer,
  reg varchar(255),
  id serial,
  primary key (id)
);
create table hmsales (
  product varchar(255),
  contract_location smallint,
  contract integer,
  doc_type smallint,
  notes integer,
  contract_line smallint,
  doc_number integer,
  qty numeric(15,4),
  lock_count integer,
  status integer,
  location smallint,
  id serial,
  primary key (id)
);
create table hrates (
  min_charge numeric(15,4),
  day4 numeric(15,4),
  pdesc varchar(255),
  same numeric(15,4),
  day6 numeric(15,4),
  week numeric(15,4),
  day1 numeric(15,4),
  half_day numeric(15,4),
  day5 numeric(15,4),
  nsuk serial,
  day2 numeric(15,4),
  tender varchar(255),
  day3 numeric(15,4),
  hr numeric(15,4),
  package varchar(255),
  cod varchar(255),
  primary key (nsuk)
);
create table ioh_cdisposal (
  return_docket integer,
  contract integer,
  discount numeric(15,4),
  notes smallint,
  pdesc varchar(255),
  qty integer,
  operator smallint,
  returned integer,
  unit_sell numeric(15,4),
  vcode smallint,
  lin smallint,
  reg varchar(255),
  location integer,
  primary key (contract, lin, location)
);
create table ioh_codetail (
  return_docket integer,
  quotation varchar(255),
  product varchar(255),
  contract integer,
  discount numeric(15,4),
  notes integer,
  qty numeric(15,4),
  picked varchar(255),
  unit_sell numeric(15,4),
  product_type integer,
  invoice_when varchar(255),
  unit_cost numeric(15,4),
  lin smallint,
  barcode varchar(255),
  location integer,
  vcode integer,
  operator integer,
  primary key (contract, lin, location)
);
create table part_name (
  description varchar(255) default '',
  nsuk serial,
  primary key (nsuk)
);
create table pcostxref (
  parent integer,
  child integer,
  primary key (parent, child)
);
create table pdesc_parts (
  product_type integer,
  part_name integer,
  pdesc varchar(255),
  nsuk serial,
  primary key (nsuk)
);
create table pavail (
  stat smallint,
  pdesc varchar(255),
  qty integer,
  location smallint,
  id serial,
  primary key (stat, pdesc, location)
);
create table pcost (
  source_type varchar(255),
  supplier varchar(255),
  dat date,
  invoice_ref varchar(255),
  unit_depn numeric(15,4),
  unit_cost numeric(15,4),
  pdesc varchar(255),
  qty integer,
  asset_reg varchar(255),
  reg varchar(255),
  original_qty integer default 0,
  qty_invoiced integer default 0,
  ser serial,
  primary key (ser)
);
create table pdesc_ext (
  auto_depreciate smallint,
  dept_group integer,
  pdesc varchar(255),
  redundant boolean,
  primary key (pdesc)
);
create table pmoves (
  contract integer,
  to_loc smallint,
  to_stat smallint,
  contract_line integer,
  pdesc varchar(255),
  asset_reg varchar(255),
  typ smallint,
  qty integer,
  operator smallint,
  from_stat smallint,
  cust varchar(255),
  ref varchar(255),
  site smallint,
  depot smallint,
  location smallint,
  whenn date,
  reg varchar(255),
  id integer
);
create table project (
  nsuk serial,
  nam varchar(255),
  note integer,
  primary key (nsuk)
);
create table quote (
  date_entered date,
  price_list integer,
  date_from date,
  date_to date,
  valid_from date,
  time_from time,
  calendar varchar(255),
  internal_note integer,
  customer_contact integer,
  depot integer,
  discount_structure integer,
  nsuk serial,
  manual_docket integer,
  location integer,
  number integer,
  policy varchar(255),
  time_to time,
  valid_to date,
  time_entered time,
  customer varchar(255),
  sales_rep integer,
  status integer,
  operator integer,
  note integer,
  order_no varchar(255),
  site integer,
  rental_price_list integer,
  primary key (nsuk)
);
create table q_disposal (
  quotation integer,
  discount numeric(15,4),
  pdesc varchar(255),
  asset_reg varchar(255),
  qty integer,
  status integer,
  operator integer,
  note integer,
  line_number integer,
  unit_sell numeric(15,4),
  vcode smallint,
  invoice_when varchar(255),
  unit_cost numeric(15,4),
  nsuk serial,
  reg varchar(255),
  primary key (nsuk)
);
create table q_rental (
  quotation integer,
  date_from date,
  charge_period varchar(255),
  time_due_back time,
  qty integer,
  time_charged numeric(15,4) default 0,
  goods numeric(15,4),
  date_due_back date,
  date_in date,
  vcode smallint,
  vrate numeric(15,4),
  nsuk serial,
  rate numeric(15,4),
  discount numeric(15,4) default 0,
  time_out time,
  pdesc varchar(255),
  asset_reg varchar(255),
  operator smallint,
  status integer,
  note integer,
  line_number smallint,
  time_in time,
  reg varchar(255),
  dayes integer,
  vat numeric(15,4),
  charge_line integer,
  primary key (nsuk)
);
create table q_sale (
  unit_sell numeric(15,4),
  std_price numeric(15,4),
  invoice_when varchar(255),
  quotation integer,
  nsuk serial,
  product_type integer,
  unit_cost numeric(15,4),
  list_price numeric(15,4),
  qty numeric(15,4),
  operator integer,
  line_number integer,
  vcode integer,
  status integer,
  note integer,
  discount numeric(15,4),
  primary key (nsuk)
);
create table saccess (
  product varchar(255),
  qty smallint,
  package varchar(255),
  id serial,
  package1 varchar(255),
  primary key (product, package)
);
create table singles (
  cod varchar(255),
  ref3 varchar(255),
  pdesc varchar(255),
  asset_reg varchar(255),
  picked varchar(255),
  lock_count integer,
  date2 date,
  ref2 varchar(255),
  ref4 varchar(255),
  last_hire_date date,
  date1 date,
  ref1 varchar(255),
  stat smallint,
  barcode varchar(255),
  serial_no varchar(255),
  location smallint,
  last_service_date date,
  service_period varchar(255),
  id serial,
  primary key (cod, asset_reg, pdesc)
);
create table singles_ext (
  cod varchar(255),
  last_tax_date date,
  next_doe_nct_date date,
  last_mileage_date date,
  last_service_mile integer,
  pdesc varchar(255),
  asset_reg varchar(255),
  last_inspect_date date,
  next_service_mile integer,
  last_mileage_read integer,
  last_doe_nct_date date,
  next_inspect_date date,
  next_service_date date,
  next_tax_date date,
  last_service_date date
);
create table tender (
  cod varchar(255),
  allow_disc varchar(255),
  notes integer,
  description varchar(255),
  primary key (cod)
);
create table xhistory (
  pcost integer,
  sales_period date,
  typ smallint,
  ser serial,
  pdesc varchar(255),
  reg varchar(255),
  primary key (ser)
);
create table nominal (
  cod varchar(255),
  currency_id varchar(255),
  description varchar(255),
  cc_req varchar(255),
  leafs smallint,
  lft integer,
  rgt integer,
  trading varchar(255),
  parent varchar(255),
  external_code varchar(255),
  report_group varchar(255),
  reporting_group_sort integer,
  default_dr_cr varchar(255),
  primary key (cod)
);
create table nlbatch (
  period date,
  journal_ref integer,
  dat date,
  stat varchar(255),
  seq smallint,
  location smallint,
  source varchar(255),
  ledger varchar(255),
  primary key (seq, source)
);
create table rj_detail (
  amount numeric(15,4),
  journal integer,
  depot integer,
  nsuk serial,
  account_code varchar(255),
  cost_centre varchar(255),
  note integer,
  reference varchar(255),
  debit_or_credit integer,
  ledger varchar(255),
  bank_account varchar(255),
  vat_code integer,
  payment_method varchar(255),
  transaction_type integer,
  nominal_id varchar(255),
  description varchar(255),
  primary key (nsuk)
);
create table pdetails (
  vcode smallint,
  trans_ser integer,
  goods numeric(15,4) default 0,
  nominal varchar(255),
  ser serial,
  vat numeric(15,4) default 0,
  primary key (ser)
);
create table contact (
  cod varchar(255),
  phone varchar(255),
  greeting varchar(255),
  typ varchar(255),
  fax varchar(255),
  csv varchar(255),
  depot smallint,
  pdf varchar(255),
  nsuk serial,
  mdb varchar(255),
  email varchar(255),
  xsl varchar(255),
  nam varchar(255),
  plantlist integer,
  primary key (nsuk)
);
create table support_detail (
  product integer,
  amount numeric(15,4),
  vcode smallint,
  nominal_code varchar(255),
  nsuk serial,
  note integer,
  support_ser integer,
  primary key (nsuk, support_ser)
);
create table sallocee (
  allocation integer,
  amount numeric(15,4),
  ee integer,
  discount numeric(15,4),
  hidden boolean,
  primary key (allocation, ee)
);
create table sallocer (
  allocation integer,
  amount numeric(15,4),
  er integer,
  hidden boolean,
  primary key (allocation, er)
);
create table cust_credit_status (
  nsuk serial,
  description varchar(255),
  primary key (nsuk)
);
create table credit_hist (
  overdue_days integer,
  balance numeric(15,4),
  overdue numeric(15,4),
  depot integer,
  dat date,
  id integer,
  cust varchar(255),
  operator integer,
  status integer,
  credit_letter_typ integer,
  email_sent boolean,
  sms_sent boolean,
  printed boolean,
  primary key (id)
);
create table credit_letter_text (
  nsuk serial,
  active varchar(255),
  nam varchar(255),
  text_body varchar(255),
  sms_body varchar(255),
  document_type integer,
  number_of_days_overdue integer,
  primary key (nsuk)
);
create table document_url (
  id integer,
  document_type_id integer,
  document_id integer,
  web_address_url varchar(255),
  primary key (id)
);
create table exclude_from_merged_collectable_debt (
  depot smallint,
  id integer,
  cust varchar(255),
  primary key (id)
);
create table pledger_url (
  id integer,
  web_address_url varchar(255),
  pledger_id integer,
  primary key (id)
);
create table prommt_payment_request_status (
  id serial,
  resource_id varchar(255),
  sledger_id integer,
  status varchar(255),
  amount numeric(15,4),
  contact_id integer,
  autocharge_plan_id varchar(255),
  primary key (id)
);
create table transaction (
  deleted boolean,
  currency_amount numeric(15,4),
  notes integer,
  date_updated date,
  depot integer,
  lodgement integer,
  description varchar(255),
  source varchar(255),
  currency_vat numeric(15,4),
  pledger_id serial,
  image_ref_id integer,
  operator integer,
  ref varchar(255),
  dat date,
  nominal_id varchar(255),
  tim time,
  currency varchar(255),
  passed integer,
  locked varchar(255),
  conversion_rate numeric(15,4),
  payment_method integer,
  po_invoice integer,
  cc varchar(255),
  vat_code integer,
  period date,
  amount numeric(15,4),
  updated_by_operator integer,
  query_note_group integer,
  date_created date,
  contract varchar(255),
  transaction_typ integer,
  batch integer,
  vat numeric(15,4),
  ledger_typ varchar(255),
  cash_invoice integer,
  query_active integer,
  cash_nominal varchar(255),
  invtype varchar(255),
  sledger_id serial,
  id serial,
  payment_processed integer,
  account_code varchar(255),
  location integer,
  accrual varchar(255),
  cleared varchar(255),
  qty integer,
  unit_value numeric(15,4),
  os numeric(15,4),
  currency_os numeric(15,4),
  ihead_id integer,
  pcost_ser integer,
  unit_value2 numeric(15,4),
  unit_value3 numeric(15,4),
  unit_value4 numeric(15,4),
  ihdetail_id integer,
  iodetail_id integer,
  iddetail_id integer,
  sales_period date,
  payment_due_date date,
  primary key (id)
);
-- a sales row takes sledger_id from its sequence and leaves pledger_id null, a purchase row the
-- reverse (TransactionRowManager)
alter table transaction alter sledger_id drop not null, alter pledger_id drop not null;
-- The sales and purchase ledgers are kept in transaction (TransactionRowManager maps a Sledger or a
-- PurchaseLedger onto its row there, purchase amounts negated); sledger and pledger read them back.
-- A batch number 0 is a ledger item not yet in a nominal batch.
create view sledger as
  select account_code as cod, period, contract, cash_invoice, transaction_typ as typ, operator,
    nullif(batch, 0) as batch, notes as txt, amount, dat, ref, os, tim, depot, description, cash_nominal, location, source,
    lodgement, invtype, sledger_id as ser, vat, currency
  from transaction where sledger_id is not null and not coalesce(deleted, false);
create view pledger as
  select depot as bank_cleared, -currency_amount as original, currency, transaction_typ::smallint as typ, dat,
    locked, payment_due_date, passed, query_active, po_invoice <> 0 as po_invoice,
    -currency_os as currency_os, period, conversion_rate, batch, payment_method, query_note_group,
    -amount as amount, payment_processed, account_code as supplier, ref, -os as os,
    description as your_ref, source, vat, image_ref_id, pledger_id as ser,
    null::varchar as description, null::integer as contract
  from transaction where pledger_id is not null and not coalesce(deleted, false);
-- a new purchase ledger entry's VAT starts at 0 (ProcessPLedger.calcRunningTotal adds it up), and
-- its amounts (a new credit note's are shown negated, PanelSupplierInvoice.display)
alter view pledger alter vat set default 0;
alter view pledger alter amount set default 0;
alter view pledger alter original set default 0;
-- rows written to pledger go to transaction the way TransactionRowManager maps them
create function pledger_write() returns trigger as $$
begin
  if tg_op = 'INSERT' then
    insert into transaction (pledger_id, sledger_id, depot, currency_amount, currency, transaction_typ, dat, locked,
        passed, query_active, po_invoice, currency_os, period, conversion_rate, batch, payment_method,
        query_note_group, amount, payment_processed, account_code, ref, os, description, source, vat,
        image_ref_id, payment_due_date, deleted)
      values (coalesce(new.ser, nextval('transaction_pledger_id_seq')), null, new.bank_cleared, -new.original,
        new.currency, new.typ, new.dat, new.locked, new.passed, new.query_active,
        case when new.po_invoice then 1 else 0 end, -new.currency_os, new.period, new.conversion_rate,
        new.batch, new.payment_method, new.query_note_group, -new.amount, new.payment_processed,
        new.supplier, new.ref, -new.os, new.your_ref, new.source, new.vat, new.image_ref_id, new.payment_due_date, false);
  else
    update transaction set depot = new.bank_cleared, currency_amount = -new.original,
        currency = new.currency, transaction_typ = new.typ, dat = new.dat, locked = new.locked,
        passed = new.passed, query_active = new.query_active,
        po_invoice = case when new.po_invoice then 1 else 0 end, currency_os = -new.currency_os,
        period = new.period, conversion_rate = new.conversion_rate, batch = new.batch,
        payment_method = new.payment_method, query_note_group = new.query_note_group,
        amount = -new.amount, payment_processed = new.payment_processed, account_code = new.supplier,
        ref = new.ref, os = -new.os, description = new.your_ref, source = new.source, vat = new.vat,
        image_ref_id = new.image_ref_id, payment_due_date = new.payment_due_date
      where pledger_id = old.ser;
  end if;
  return new;
end $$ language plpgsql;
create trigger pledger_write instead of insert or update on pledger for each row execute function pledger_write();
create function sledger_write() returns trigger as $$
begin
  insert into transaction (sledger_id, pledger_id, account_code, period, contract, cash_invoice,
      transaction_typ, operator, batch, notes, amount, currency_amount, dat, ref, os, currency_os, tim,
      depot, description, cash_nominal, location, source, lodgement, invtype, vat, currency, deleted)
    values (coalesce(new.ser, nextval('transaction_sledger_id_seq')), null, new.cod, new.period,
      new.contract, new.cash_invoice, new.typ, new.operator, new.batch, new.txt, new.amount, new.amount,
      new.dat, new.ref, new.os, new.os, new.tim, new.depot, new.description, new.cash_nominal,
      new.location, new.source, new.lodgement, new.invtype, new.vat, new.currency, false);
  return new;
end $$ language plpgsql;
create trigger sledger_write instead of insert on sledger for each row execute function sledger_write();
-- The nominal ledger is kept in transaction too: every row is a nominal transaction with trans_no
-- its id and cod its nominal_id (TransactionRowManager: a sales row on the debtors control, a
-- purchase row on the creditors control, a plant history row on the account its posting gives it).
-- tmp is 'Y' while its batch is unposted and 'N' once posted. A sales or purchase row is one only
-- while a batch holds it as its own posting (tmp set); with tmp null its batch posts the control
-- line itself.
alter table transaction add tmp varchar(255);
create view nltrans as
  select nominal_id as cod, period, cc, notes, accrual, currency, id as trans_no, batch, cleared, amount,
    dat, tmp, ref, currency_amount, description, location::smallint as location, source
  from transaction where not coalesce(deleted, false)
    and (tmp is not null or (sledger_id is null and pledger_id is null));
-- a new nominal transaction takes the next transaction id; the view's own sequence is set to it so
-- that the id can be read back (currval of the column's sequence) after the insert
alter view nltrans alter trans_no set default nextval('transaction_id_seq');
create sequence nltrans_trans_no_seq owned by nltrans.trans_no;
create function nltrans_write() returns trigger as $$
begin
  if tg_op = 'INSERT' then
    new.trans_no := coalesce(new.trans_no, nextval('transaction_id_seq'));
    perform setval('nltrans_trans_no_seq', new.trans_no);
    insert into transaction (id, sledger_id, pledger_id, nominal_id, period, cc, notes, accrual, currency,
        batch, cleared, amount, dat, tmp, ref, currency_amount, description, location, source, deleted)
      values (new.trans_no, null, null, new.cod, new.period, new.cc, new.notes, new.accrual, new.currency,
        new.batch, new.cleared, new.amount, new.dat, new.tmp, new.ref, new.currency_amount,
        new.description, new.location, new.source, false);
    return new;
  elsif tg_op = 'UPDATE' then
    update transaction set nominal_id = new.cod, period = new.period, cc = new.cc,
        notes = new.notes, accrual = new.accrual, currency = new.currency, batch = new.batch,
        cleared = new.cleared, amount = new.amount, dat = new.dat, tmp = new.tmp, ref = new.ref,
        currency_amount = new.currency_amount, description = new.description, location = new.location,
        source = new.source
      where id = old.trans_no;
    return new;
  end if;
  -- a sales, purchase or plant history row stays in its ledger and only leaves its nominal batch
  delete from transaction
    where id = old.trans_no and sledger_id is null and pledger_id is null and ledger_typ is null;
  update transaction set batch = 0, tmp = null where id = old.trans_no;
  return old;
end $$ language plpgsql;
create trigger nltrans_write instead of insert or update or delete on nltrans
  for each row execute function nltrans_write();
create table cheadext (
  contract integer,
  location integer,
  customer_contact integer,
  internal_note integer,
  transport_to_site_id integer,
  transport_to_contact_id integer,
  transport_contract boolean,
  primary key (contract, location)
);
create table opportunity (
  date_entered date,
  date_from date,
  location integer,
  time_to time,
  customer varchar(255),
  order_no varchar(255),
  sales_rep integer,
  depot integer,
  date_to date,
  rental_price_list_id integer,
  nsuk serial,
  internal_note integer,
  note integer,
  calendar varchar(255),
  site integer,
  status integer,
  time_entered time,
  number integer,
  operator integer,
  customer_request_head_id integer,
  note_text varchar(255),
  time_from time,
  discount_structure integer,
  internal_note_text varchar(255),
  customer_contact integer,
  policy varchar(255),
  price_list integer,
  manual_docket integer,
  primary key (nsuk)
);
create table pdesc (
  cod varchar(255),
  deposit numeric(15,4),
  selling_price numeric(15,4),
  asset_reg varchar(255),
  typ varchar(255),
  hireperiod varchar(255),
  desc3 varchar(255),
  desc2 varchar(255),
  msg_typ varchar(255),
  vcode smallint,
  dep_months smallint,
  desc1 varchar(255),
  nominal varchar(255),
  id serial,
  primary key (cod)
);
-- The plant history is kept in transaction too (ledger_typ 'A', TransactionRowManager: ser is the
-- transaction id; unit_value..unit_value4 hold cost, depreciation, sell and plondi; the account code
-- is the customer for types 3 and 7, the supplier otherwise; locked holds the disposal type) and
-- takes asset register, type and item from its plant cost row.
create view phistory as
  select t.ref as invoice_ref, t.id as ser, t.location::smallint as location, t.unit_value as unit_cost,
    null::integer as qty_left, t.qty, t.unit_value3 as unit_sell, t.dat, t.unit_value4 as unit_plondi,
    t.period as sales_period, t.unit_value2 as unit_depn, null::date as nominal_period, c.reg,
    c.asset_reg, t.depot::smallint as depot,
    case when t.transaction_typ not in (3, 7) then t.account_code end::varchar(255) as supp,
    t.pcost_ser as pcost, c.pdesc, t.transaction_typ::smallint as typ, t.notes as note,
    case when t.transaction_typ in (3, 7) then t.account_code end::varchar(255) as cust,
    t.iddetail_id, t.locked as disposal_type
  from transaction t left join pcost c on c.ser = t.pcost_ser
  where t.ledger_typ = 'A' and not coalesce(t.deleted, false);
-- Disposals are kept in transaction too (TransactionRowManager.getDisposalsFromTransactionDAO: ser
-- is the transaction id, the plant history row of the disposal, type 3 or 8, or a row written here,
-- which has no type); asset register, type and item come from the plant cost row.
create view disposals as
  select t.period as sales_period, t.locked as disposal_type, t.unit_value2 as unit_depn, c.pdesc,
    c.asset_reg, t.qty, null::date as nominal_period, t.unit_value3 as unit_sell, t.dat,
    t.account_code as cust, t.ref as invoice_ref, t.unit_value as unit_cost, t.depot::smallint as depot,
    t.location::smallint as location, c.reg, t.notes, t.pcost_ser, t.iddetail_id, t.id as ser
  from transaction t left join pcost c on c.ser = t.pcost_ser
  where t.ledger_typ = 'A' and (t.transaction_typ is null or t.transaction_typ in (3, 8))
    and not coalesce(t.deleted, false);
-- a new disposal takes the next transaction id, read back through the view's own sequence (as nltrans)
alter view disposals alter ser set default nextval('transaction_id_seq');
create sequence disposals_ser_seq owned by disposals.ser;
-- rows written to disposals go to transaction the way TransactionRowManager.mapDisposalsToTransactionDAO
-- maps them
create function disposals_write() returns trigger as $$
begin
  if tg_op = 'INSERT' then
    new.ser := coalesce(new.ser, nextval('transaction_id_seq'));
    perform setval('disposals_ser_seq', new.ser);
    insert into transaction (id, sledger_id, pledger_id, ledger_typ, account_code, period, notes, unit_value,
        unit_value2, qty, unit_value3, locked, dat, ref, location, depot, pcost_ser, iddetail_id,
        date_created, deleted)
      values (new.ser, null, null, 'A', new.cust, new.sales_period, new.notes, new.unit_cost, new.unit_depn,
        new.qty, new.unit_sell, new.disposal_type, new.dat, new.invoice_ref, new.location, new.depot,
        new.pcost_ser, new.iddetail_id, current_date, false);
    return new;
  elsif tg_op = 'UPDATE' then
    update transaction set account_code = new.cust, period = new.sales_period, notes = new.notes,
        unit_value = new.unit_cost, unit_value2 = new.unit_depn, qty = new.qty, unit_value3 = new.unit_sell,
        locked = new.disposal_type, dat = new.dat, ref = new.invoice_ref, location = new.location,
        depot = new.depot, pcost_ser = new.pcost_ser, iddetail_id = new.iddetail_id,
        date_updated = current_date
      where id = old.ser;
    return new;
  end if;
  update transaction set deleted = true, date_updated = current_date where id = old.ser;
  return old;
end $$ language plpgsql;
create trigger disposals_write instead of insert or update or delete on disposals
  for each row execute function disposals_write();
create table used_docket (
  nsuk serial,
  docket_type integer,
  ref integer,
  status integer,
  primary key (nsuk)
);
create table plant_status (
  description varchar(255),
  nsuk serial,
  primary key (nsuk)
);
create table single_item_status (
  "from" integer,
  "to" integer,
  primary key ("from", "to")
);
create table ws_equip_category (
  nsuk serial,
  description varchar(255),
  primary key (nsuk)
);
create table ws_equipment_type (
  pdesc varchar(255),
  asset_reg varchar(255),
  equip_category integer,
  id serial,
  nsuk serial,
  primary key (nsuk)
);
create table ws_fromstat_tostat (
  nsuk serial,
  from_stat integer,
  to_stat integer,
  primary key (from_stat, to_stat)
);
create table ws_job (
  job_number integer,
  location smallint,
  job_type integer,
  depot smallint,
  nsuk serial,
  updated_by integer,
  pdesc varchar(255),
  chargeable varchar(255),
  note integer,
  completed_time time,
  site integer,
  status smallint,
  engineer integer,
  invoiced varchar(255),
  completed_date date,
  manual_ref integer,
  cod varchar(255),
  work_list integer,
  scheduled_time time,
  equipment_type integer,
  asset_reg varchar(255),
  start_time time,
  start_date date,
  scheduled_date date,
  cust varchar(255),
  cost numeric(15,4),
  primary key (nsuk)
);
create table ws_job_chead (
  id serial,
  ws_job integer,
  contract integer,
  location integer,
  primary key (id)
);
create table ws_job_ext (
  ws_job_id integer,
  project integer,
  contact_id integer,
  bin_location_id integer,
  estimated_job_time numeric(15,4),
  checked varchar(255),
  survey_text_note_id integer,
  primary key (ws_job_id)
);
create table ws_job_ihead (
  id serial,
  job_id integer,
  ihead_id integer,
  primary key (id)
);
create table ws_job_quotation (
  id serial,
  ws_job_id integer,
  quotation_id integer,
  primary key (id)
);
create table ws_job_tasks (
  nsuk serial,
  job integer,
  task integer,
  sequence integer,
  task_status integer,
  pass integer,
  note integer,
  description varchar(255),
  required_skill integer,
  completed_date date,
  completed_time timestamp,
  primary key (nsuk)
);
create table ws_job_template (
  nsuk serial,
  equipment integer,
  job_type integer,
  product_type integer,
  note integer,
  primary key (nsuk)
);
create table ws_spares_pod_map (
  spares_used_id integer,
  pod_id integer,
  primary key (spares_used_id)
);
create table ws_task_template (
  nsuk serial,
  job_template integer,
  task integer,
  sequence integer,
  primary key (nsuk)
);
create table ws_work_list (
  time_created time,
  location integer,
  work_list_no integer,
  created_by integer,
  assigned_to integer,
  status integer,
  date_created date,
  primary key (location, work_list_no)
);
create table sig_cap_head (
  nsuk serial,
  cust varchar(255),
  depot integer,
  doc_number integer,
  doc_type integer,
  primary key (nsuk)
);
create table gi_head (
  date_entered date,
  inspected_by smallint,
  inspected smallint,
  gi_number integer,
  delivery_ref varchar(255),
  operator smallint,
  lock_count smallint,
  note integer,
  consignment_stock boolean,
  chead_location smallint,
  chead_contract integer,
  supplier varchar(255),
  image_ref_id integer,
  nsuk serial,
  date_received date,
  location smallint,
  primary key (nsuk)
);
create table po_control (
  nsuk serial,
  order_no integer,
  base_currency varchar(255),
  auth_req varchar(255),
  primary key (nsuk)
);
create table po_detail_ext (
  ws_job integer,
  location integer,
  pod_id integer,
  cost_category_id integer,
  primary key (pod_id)
);
create table pricelist_det (
  product integer,
  product_type integer,
  pricelist integer,
  nsuk serial,
  sell_price numeric(15,4),
  primary key (nsuk)
);
create table so_dd_disposal (
  cd_lin smallint,
  cd_contract integer,
  o_disposal integer,
  nsuk serial,
  original_qty integer,
  cd_location smallint,
  primary key (nsuk)
);
create table so_dd_rental (
  o_rental integer,
  chd_location smallint,
  chd_lin smallint,
  nsuk serial,
  original_qty integer,
  chd_contract integer,
  primary key (nsuk)
);
create table so_dd_sale (
  o_sale integer,
  cod_location smallint,
  cod_contract integer,
  nsuk serial,
  original_qty numeric(15,4),
  cod_lin smallint,
  primary key (nsuk)
);
create table trans_action (
  recorded_by integer,
  req_type integer,
  pdesc varchar(255),
  qty numeric(15,4),
  lock_count integer,
  status integer,
  note integer,
  date_requested date,
  date_complete date,
  order_no varchar(255),
  contact integer,
  cust varchar(255),
  product_type integer,
  trans_action_group integer,
  site integer,
  date_promised date,
  depot integer,
  nsuk serial,
  location integer,
  trans_docket integer,
  "desc" varchar(255),
  primary key (nsuk)
);
create table trans_action_group (
  date_complete date,
  date_started date,
  date_assigned date,
  vehicle_id integer,
  driver_id integer,
  nsuk serial,
  primary key (nsuk)
);
create table menu_item_pass (
  id integer,
  status integer,
  menu_item varchar(255)
);
create table company (
  phone varchar(255),
  nam varchar(255),
  fax varchar(255),
  vat varchar(255),
  add4 varchar(255),
  add3 varchar(255),
  add2 varchar(255),
  add1 varchar(255)
);
create table contact_customer (
  cod varchar(255),
  contact integer,
  depot smallint,
  nsuk serial,
  primary key (nsuk)
);
create table contact_depot (
  contact integer,
  depot smallint,
  nsuk serial,
  primary key (nsuk)
);
create table contact_email (
  email_type integer,
  contact integer,
  nsuk serial,
  email varchar(255),
  primary key (nsuk)
);
create table contact_supplier (
  contact integer,
  supplier varchar(255),
  nsuk integer
);
create table contact_telephone (
  contact integer,
  nsuk integer,
  telephone_type integer,
  number varchar(255)
);
create table contact_title (
  description varchar(255),
  nsuk integer
);
create table currency (
  cod varchar(255),
  description varchar(255),
  rate numeric(15,4),
  primary key (cod)
);
create table delivery_area (
  area_name varchar(255),
  id integer,
  primary key (id)
);
create table depot_ext (
  depot_id smallint,
  primary key (depot_id)
);
create table line_status (
  valid_for varchar(255),
  descr varchar(255),
  nsuk serial,
  primary key (nsuk)
);
create table printer_model (
  cod varchar(255),
  primary key (cod)
);
-- the last run's time is column 3 (ProcessRebuildCustAge/ProcessRebuildSuppAge.getLastRun read it
-- as "yyyy-MM-dd HH:mm")
create table process_lastrun (
  nsuk serial,
  process_run integer,
  last_run timestamp,
  primary key (nsuk)
);
create table process_run (
  description varchar(255),
  nsuk serial,
  primary key (nsuk)
);
create table profile_detail (
  key_name varchar(255),
  nsuk serial,
  key_value varchar(255),
  profile integer,
  primary key (nsuk)
);
create table prynter (
  cod smallint,
  print_cmd varchar(255),
  device varchar(255),
  in_use varchar(255),
  print_opt varchar(255),
  model varchar(255),
  operator smallint,
  primary key (cod)
);
create table scheduled_list (
  last_sent date,
  customer_list varchar(255),
  day_of_week integer,
  nsuk serial,
  primary key (nsuk)
);
create table syslog (
  timestamp timestamp,
  module varchar(255),
  nsuk serial,
  typ integer,
  txt varchar(255),
  operator integer,
  primary key (nsuk)
);
create table sysparams (
  remote_depot integer,
  cash_batch integer,
  plant_no integer,
  cash_inv_batch integer,
  next_note integer,
  screen_no smallint,
  id serial,
  primary key (id)
);
create table vatsum (
  cod smallint,
  period date,
  goods numeric(15,4),
  trans smallint,
  vat numeric(15,4),
  ledger varchar(255),
  primary key (cod, period, trans, ledger)
);
create table bank_accounts (
  cod varchar(255),
  currency_id varchar(255),
  primary key (cod)
);
create table excel_period (
  period date,
  nsuk serial,
  primary key (nsuk)
);
create table nltrans_ext (
  nltrans_no integer,
  job_id integer,
  date_cleared date,
  primary key (nltrans_no)
);
create table nominal_lookup (
  nominal_code varchar(255),
  external_code varchar(255),
  nsuk serial,
  depot smallint,
  primary key (nsuk)
);
create table nparams (
  bd_recovered varchar(255),
  disc_received varchar(255),
  no_of_periods smallint,
  bank_prefix varchar(255),
  disposals varchar(255),
  debtors varchar(255),
  dep_accum varchar(255),
  equipment varchar(255),
  retained varchar(255),
  period_number smallint,
  capital varchar(255),
  equip_suspense varchar(255),
  plondisp varchar(255),
  disc_allowed varchar(255),
  accruals varchar(255),
  plonex varchar(255),
  current_period date,
  petty_cash varchar(255),
  creditors varchar(255),
  dep_expense varchar(255),
  boy_period date,
  bad_debts varchar(255),
  cash_prefix varchar(255),
  vat varchar(255)
);
create table period_map (
  boy_period date,
  nsuk serial,
  period date,
  primary key (nsuk)
);
create table poi_ctl (
  sales_analysis_tab varchar(255),
  ddays_tab varchar(255),
  year_start_month integer,
  budget_tab varchar(255)
);
create table poi_depot (
  sales_column varchar(255),
  sales_start_row integer,
  payroll_row integer,
  summary_row integer,
  budget_column varchar(255),
  budget_row integer,
  sales_end_row integer,
  payroll_column varchar(255),
  pltab varchar(255),
  ddays_row integer,
  depot smallint,
  nsuk serial,
  spares_row integer,
  ddays_column varchar(255),
  spares_column varchar(255),
  primary key (nsuk)
);
create table stan_order (
  cost_centre varchar(255),
  memo varchar(255),
  debit_account varchar(255),
  bank_account varchar(255),
  reference varchar(255),
  amount numeric,
  next_pdate date,
  termin_date date,
  frequency varchar(20),
  amount_due numeric,
  bank_charge numeric,
  nsuk serial,
  primary key (nsuk)
);
create table vat_lookup (
  external_code integer,
  nsuk serial,
  vcode integer,
  primary key (nsuk)
);
create table bank_rec (
  opening_balance numeric(15,4),
  operator_id smallint,
  statement_date date,
  date_processed date,
  nsuk serial,
  closing_balance numeric(15,4),
  bank_account varchar(255),
  primary key (nsuk)
);
create table cheque_run (
  dat date,
  run_no integer,
  operator smallint,
  complete varchar(255),
  primary key (run_no)
);
create table pccdetails (
  details_ser integer,
  cc varchar(255) default '',
  goods numeric(15,4),
  ser serial,
  primary key (ser)
);
create table "except" (
  amount_due numeric(15,4),
  amount_paid numeric(15,4),
  contract integer,
  cust varchar(255),
  dat date,
  depot smallint,
  location smallint,
  note integer,
  operator smallint,
  period date,
  tim time,
  invoice_ref varchar(255),
  nsuk serial,
  primary key (nsuk)
);
create table contact_type (
  cod varchar(255),
  description varchar(255),
  primary key (cod)
);
create table crnote_reason (
  description varchar(255),
  active varchar(255),
  id integer,
  primary key (id)
);
create table cr_typ (
  description varchar(255) default '',
  typ serial,
  primary key (typ)
);
-- rptAgedDebtEnq reads "CA.*" by position: 2 depot, 3 cod, 4/5 slave depot and code, 6 balance,
-- 7 unallocated, 9 suspend, 10 bad debt, 11/12 last payment and its date, 13 current, 14 to 18.
create table cust_age (
  period date,
  depot integer,
  cod varchar(255),
  slave_depot integer,
  slave_cod varchar(255),
  balance numeric(15,4),
  unallocated numeric(15,4),
  master_slave varchar(255),
  suspend varchar(255),
  bad_debt varchar(255),
  lastpay numeric(15,4),
  lastpaid date,
  current numeric(15,4),
  age1 numeric(15,4),
  age2 numeric(15,4),
  age3 numeric(15,4),
  age4 numeric(15,4),
  age5 numeric(15,4),
  account_type varchar(255),
  slave_count integer,
  primary key (cod, period, depot)
);
create table danal (
  period date,
  cm_sales numeric(15,4),
  cust varchar(255),
  ytd_sales numeric(15,4),
  cm_cost numeric(15,4),
  ytd_cost numeric(15,4),
  ytd_qty integer,
  cm_qty integer,
  pdesc varchar(255),
  location smallint,
  primary key (period, cust, pdesc, location)
);
create table dparams (
  archive_life smallint,
  period date,
  vat_exempt_code smallint,
  life smallint,
  p5_desc varchar(255),
  credit_days smallint,
  stat_msg varchar(255),
  allocation integer,
  p4_desc varchar(255),
  cur_desc varchar(255),
  p2_desc varchar(255),
  p3_desc varchar(255),
  boy_period date,
  lodgement integer,
  p1_desc varchar(255),
  id serial,
  primary key (id)
);
create table inv_details (
  idetail_line integer,
  contract_location smallint,
  contract integer,
  doc_date date,
  ac_location smallint,
  idetail_type varchar(255),
  line_number smallint,
  docket_number integer,
  order_no varchar(255),
  cust varchar(255),
  ref integer,
  manual_ref integer,
  site smallint,
  doc_type varchar(255),
  docket_type smallint,
  nsuk serial,
  location smallint,
  primary key (nsuk)
);
create table iod_ext (
  id integer,
  list_price numeric(15,4),
  iodetail_id integer,
  primary key (id)
);
create table lodgement (
  cod integer,
  amount numeric(15,4),
  period date,
  dat date,
  operator smallint,
  source varchar(255),
  location smallint,
  batch integer,
  reference varchar(255),
  primary key (cod)
);
create table return_reason (
  description varchar(255) default '',
  active varchar(255) default 'Y',
  nsuk serial,
  primary key (nsuk)
);
create table salecr_stk_status (
  ihead_id integer,
  stock_adjusted varchar(255),
  primary key (ihead_id)
);
create table siteha (
  cod varchar(255),
  period date,
  site smallint,
  depot smallint,
  pdesc varchar(255),
  goods numeric(15,4),
  dayes integer,
  primary key (cod, period, site, depot, pdesc)
);
create table sitesa (
  product varchar(255),
  cod varchar(255),
  period date,
  site smallint,
  depot smallint,
  qty integer,
  goods numeric(15,4),
  primary key (product, cod, period, site, depot)
);
create table sledger_cr_map (
  sledger_ser integer,
  cr_reason_id integer,
  id serial,
  primary key (id)
);
create table sledger_query (
  active boolean,
  cod varchar(255),
  note_group integer,
  depot smallint,
  nsuk serial,
  sledger integer,
  primary key (nsuk)
);
create table smartcard (
  aut_code varchar(255),
  amount numeric(15,4),
  card_number varchar(255),
  period date,
  issuer smallint,
  depot smallint,
  ledger_trans integer,
  operator varchar(255),
  lodgement integer,
  whenn date,
  id serial,
  primary key (ledger_trans)
);
create table suspend_reasons (
  reason varchar(255) default '',
  nsuk serial,
  primary key (nsuk)
);
create table touched (
  cust varchar(255),
  depot smallint,
  primary key (cust, depot)
);
create table freeze_gid (
  period date,
  qty_absorbed numeric(15,4),
  nsuk integer,
  lock_count integer,
  gi_detail integer,
  qty_invoiced numeric(15,4),
  qty_received numeric(15,4)
);
create table stock (
  qty_allocated numeric(15,4) default 0,
  qty_onhire numeric(15,4) default 0,
  product_type integer,
  qty_onorder numeric(15,4) default 0,
  qty_physical numeric(15,4) default 0,
  nsuk serial,
  qty_uninspected numeric(15,4) default 0,
  location smallint,
  qty_oncustorder numeric(15,4) default 0,
  depot smallint,
  qty integer,
  pdesc varchar(255),
  asset_reg varchar(255),
  primary key (nsuk)
);
create table stock_freeze (
  nsuk serial,
  depot integer,
  period varchar(255),
  product_type integer,
  qty_instock numeric(15,4),
  value numeric(15,4),
  nominal varchar(255),
  primary key (nsuk)
);
create table stk_header (
  nsuk serial,
  movement_type integer,
  timestamp timestamp,
  effective_date date,
  depot smallint,
  operator integer,
  movement_ref integer,
  note integer,
  period date,
  primary key (nsuk)
);
-- the stock movement enquiry and report read "select sm.*" by position: nsuk first
create table stock_movement (
  nsuk serial,
  date_entered date,
  qty_onorder numeric(15,4),
  typ integer,
  cust_depot smallint,
  depot_after smallint,
  trans_ref varchar(255),
  unitcost_after numeric(15,4),
  movement_ref integer,
  qty_onhire numeric(15,4),
  cust_cod varchar(255),
  depot_before smallint,
  timestamp timestamp,
  qty_uninspected numeric(15,4),
  loc_before smallint,
  loc_after smallint,
  qty_allocated numeric(15,4),
  period date,
  unitcost numeric(15,4),
  stk_header integer,
  qty_oncustorder numeric(15,4),
  product_type integer,
  supplier varchar(255),
  qty_physical numeric(15,4),
  unitsell numeric(15,4),
  unitcost_before numeric(15,4),
  primary key (nsuk)
);
create table cost_price (
  pt_supplier integer,
  effective_date date,
  nsuk serial,
  currency_unc numeric(15,4),
  currency_code varchar(255),
  unit_net_cost numeric(15,4),
  primary key (nsuk)
);
create table sell_price (
  sell_price numeric(15,4),
  effective_date date,
  nsuk serial,
  product_type integer,
  change_type smallint,
  promotion_number integer,
  primary key (nsuk)
);
create table stk_take (
  timestamp timestamp,
  count numeric(15,4),
  nsuk serial,
  stk_freeze_hdr_id integer,
  product_type_id integer,
  plu varchar(255),
  primary key (nsuk)
);
create table barcode (
  ean varchar(255),
  nsuk serial,
  product_type integer,
  supplier varchar(255),
  primary key (nsuk)
);
create table policy (
  nam varchar(255),
  sat varchar(255),
  sun varchar(255),
  invoice_day smallint,
  invoice_weeks smallint,
  return_day varchar(255),
  hrs_per_day numeric(15,4),
  hrs_per_week numeric(15,4),
  flexi_time time,
  ratio numeric(15,4),
  max_charge smallint,
  up_to_last char(1),
  reset_time time,
  primary key (nam)
);
create table lockrows (
  session_id integer,
  key varchar(255),
  primary key (key)
);
create table sessionlock (
  id integer,
  tstamp date,
  operator integer,
  primary key (id)
);
create table action (
  created_by integer,
  date_scheduled date,
  id bigserial,
  date_completed date,
  actee_map_id integer,
  seq integer,
  action_priority_id integer,
  service_enquiry_id integer,
  date_created date,
  actor integer,
  action_type_id integer,
  comment varchar(255),
  parent_action_id bigint,
  duration numeric(15,4),
  celko_lft integer,
  celko_rgt integer,
  date_started timestamp,
  json_string text,
  action_type_id_on_success integer,
  action_type_id_on_failure integer,
  worker_id integer,
  sigcap_queue_id integer,
  ws_job_id integer,
  cust_id integer,
  supplier_cod varchar(255),
  scontact_id integer,
  status integer,
  chargeable boolean,
  primary key (id)
);
create table category_tree (
  id serial,
  parent integer,
  descr varchar(255),
  primary key (id)
);
create table ihead_hmhead_map (
  doc_type integer,
  doc_number integer,
  location integer,
  invoice_id integer,
  return_reason_id integer,
  credit_note_id integer,
  nsuk serial,
  primary key (nsuk)
);
create table ws_task (
  nsuk serial,
  description varchar(255),
  required_skill integer,
  note integer,
  primary key (nsuk)
);
create table ws_task_status (
  description varchar(255),
  nsuk serial,
  primary key (nsuk)
);
create table dcsmaillog (
  attachments varchar(255),
  cc varchar(255),
  bcc varchar(255),
  nsuk serial,
  sender_id varchar(255),
  timestamp timestamp,
  subject varchar(255),
  sent_to varchar(255),
  primary key (nsuk)
);
create table module (
  enabled boolean,
  description varchar(255),
  module_name varchar(255),
  nsuk serial,
  primary key (nsuk)
);
create table dcssqlversion (
  minor integer,
  testdb varchar(255),
  major integer,
  software integer,
  tstamp date
);
create table destination (
  password varchar(255),
  protocol varchar(255),
  username varchar(255),
  server varchar(255),
  port integer,
  name varchar(255),
  primary key (name)
);
create table import_map (
  nsuk serial,
  ser integer,
  supplier varchar(255),
  code_row integer,
  code_col varchar(255),
  code_import varchar(255),
  desc_row integer,
  desc_col varchar(255),
  desc_import varchar(255),
  desc_prod integer,
  cost_row integer,
  cost_col varchar(255),
  cost_import varchar(255),
  cost_vat integer,
  sell_row integer,
  sell_col varchar(255),
  sell_import varchar(255),
  sell_vat integer,
  barcode_row integer,
  barcode_col varchar(255),
  barcode_import varchar(255),
  row integer,
  vcode integer,
  primary key (nsuk)
);
create table rpt_distribution (
  body text,
  nsuk serial,
  subject varchar(255),
  report integer,
  depot integer,
  cod varchar(255),
  typ varchar(1),
  primary key (nsuk)
);
create table reports_contact (
  nsuk serial,
  typ varchar(255),
  source varchar(255),
  primary key (nsuk)
);
create table q_detail (
  qty numeric(15,4),
  discount numeric(15,4),
  product_type integer,
  location integer,
  quote_number integer,
  vcode integer,
  quotation integer,
  lin integer,
  unit_sell double precision
);
create table quote_number (
  nsuk serial,
  primary key (nsuk)
);
create table so_detail (
  qty numeric(15,4),
  discount numeric(15,4),
  product_type integer,
  location integer,
  order_number integer,
  vcode integer,
  quotation integer,
  qty_delivered double precision,
  lin integer,
  unit_sell double precision
);
create table ws_already_fired (
  nsuk serial,
  meter integer,
  trigger integer,
  primary key (nsuk)
);
create table ws_categ_trigger (
  nsuk serial,
  category integer,
  named_meter integer,
  parent_trigger integer,
  primary key (nsuk)
);
create table ws_equip_typ_meter (
  nsuk serial,
  equipment_type integer,
  named_meter integer,
  primary key (nsuk)
);
create table ws_pdesc_trigger (
  nsuk serial,
  pdesc varchar(255),
  asset_reg varchar(255),
  named_meter integer,
  parent_trigger integer,
  primary key (nsuk)
);
create table ws_event (
  description varchar(255),
  nsuk integer
);
create table ws_item_level (
  nsuk serial,
  meter integer,
  trigger integer,
  level numeric(15,4),
  primary key (nsuk)
);
create table ws_item_trigger (
  nsuk serial,
  meter integer,
  parent_trigger integer,
  pdesc varchar(255),
  cod varchar(255),
  asset_reg varchar(255),
  primary key (nsuk)
);
create table ws_job_history (
  nsuk serial,
  date_changed date,
  time_changed time,
  engineer integer,
  updated_by integer,
  from_stat integer,
  to_stat integer,
  job integer,
  job_number integer,
  location smallint,
  primary key (nsuk)
);
create table ws_trigger (
  nsuk serial,
  job_type integer,
  trigger_level numeric(15,4),
  trigger_type varchar(255),
  child_trigger integer,
  event integer,
  mandatory integer,
  trigger_frequency integer,
  trigger_increment integer,
  active integer,
  description varchar(255),
  pdesc varchar(255),
  last_read_value double precision,
  primary key (nsuk)
);
create table journals (
  ser integer,
  nominal_period date,
  operator integer,
  location integer,
  source varchar(255),
  batch integer,
  dat date,
  note integer
);
create table jdetails (
  ser integer,
  journal_no integer,
  ledger varchar(255),
  depot integer,
  cod varchar(255),
  nl_trans integer
);
create table category_type (
  nsuk serial,
  description varchar(255),
  primary key (nsuk)
);
create table customer_class (
  nsuk serial,
  depot integer,
  cust varchar(255),
  sub_category integer,
  primary key (nsuk)
);
create table master_category (
  nsuk serial,
  description varchar(255),
  category_type integer,
  primary key (nsuk)
);
create table sub_category (
  nsuk serial,
  description varchar(255),
  master_category integer,
  primary key (nsuk)
);
create table stock_location (
  depot integer,
  nsuk serial,
  descr varchar(255),
  primary key (nsuk)
);
create table rpt_dist_detail (
  nsuk serial,
  pdf varchar(255),
  csv varchar(255),
  xsl varchar(255),
  mdb varchar(255),
  contact integer,
  distribution integer,
  recipient_typ integer,
  email varchar(255),
  primary key (nsuk)
);
create table actee_map (
  id bigserial,
  actee_type char(1),
  operator_id integer,
  contact_id integer,
  primary key (id)
);
create table action_result (
  id serial,
  action_id bigint,
  action_result_type_id integer,
  comment varchar(255),
  date_created timestamp,
  primary key (id)
);
create table action_result_type (
  id serial,
  description varchar(255),
  primary key (id)
);
create table action_status (
  id bigserial,
  description varchar(255),
  primary key (id)
);
create table action_status_event (
  id serial,
  action_id bigint,
  action_status_id bigint,
  date_created timestamp,
  primary key (id)
);
create table android_device_type (
  id serial,
  description varchar(255),
  signaturescalepercent numeric(15,4),
  signaturerotationdegrees numeric(15,4),
  signatureabsolutex numeric(15,4),
  signatureabsolutey numeric(15,4),
  primary key (id)
);
create table authorized_actions (
  id serial,
  primary key (id)
);
create table businesslogicservices_version (
  id serial,
  version integer,
  primary key (id)
);
create table charge_line (
  id serial,
  primary key (id)
);
create table chdetail_ext (
  chdetail_id integer,
  date_in timestamp,
  height numeric(15,4),
  status integer,
  width numeric(15,4),
  primary key (chdetail_id)
);
create table chead_trig (
  location integer,
  contract integer,
  paction varchar(255),
  date_time timestamp,
  primary key (contract, location)
);
create table clocked_event (
  id serial,
  description varchar(255),
  primary key (id)
);
create table clocking_history (
  id serial,
  clocked_event_id integer,
  lat numeric(15,4),
  long1 numeric(15,4),
  tstamp timestamp,
  primary key (id)
);
create table contact_to_contact_detail_map (
  id serial,
  contact_detail_id integer,
  contact_id integer,
  primary key (id)
);
create table contact_trig (
  id integer,
  contact integer,
  date_time timestamp,
  primary key (id)
);
create table csearch (
  id serial,
  cust integer,
  word varchar(255),
  cod varchar(255),
  depot smallint,
  primary key (id)
);
create table cumulative_stock_count (
  id serial,
  stock_count_date date,
  qty numeric(15,4),
  product_type integer,
  operator integer,
  stock_count_type integer,
  zone varchar(255),
  primary key (id)
);
create table cust_order_to_person_map (
  id serial,
  primary key (id)
);
create table cust_status (
  nsuk serial,
  description varchar(255),
  primary key (nsuk)
);
create table cust_trig (
  id integer,
  cust integer,
  date_time timestamp,
  primary key (id)
);
create table customer_request_status (
  id serial,
  description varchar(255),
  primary key (id)
);
create table custsite_ext (
  id serial,
  custsite_id integer,
  lat numeric(15,4),
  lng numeric(15,4),
  primary key (id)
);
create table document_bean_queue (
  id serial,
  status integer,
  document_bean text,
  request_id integer,
  error_text varchar(255),
  queue_type integer,
  location integer,
  doc_type integer,
  doc_number integer,
  synced_at timestamp,
  document_hash varchar(255),
  operator integer,
  primary key (id)
);
create table document_terms (
  id serial,
  terms varchar(255),
  primary key (id)
);
create table first_of_month (
  date timestamp,
  primary key (date)
);
create table haccess_trig (
  id integer,
  paction varchar(255),
  date_time timestamp,
  haccess integer,
  primary key (id)
);
create table ihdetail_charge_lines_map (
  id serial,
  charge_lines_id integer,
  ihdetail_id integer,
  primary key (id)
);
create table ihdetail_location (
  ihdetail_id integer,
  customer_location_id integer,
  primary key (ihdetail_id)
);
create table iodetail_dimension (
  iodetail_id integer,
  length numeric(15,4),
  width numeric(15,4),
  height numeric(15,4),
  primary key (iodetail_id)
);
create table iodetail_feature_xref (
  id serial,
  detail_id integer,
  sale_line_feature_id integer,
  iodetail_id integer,
  primary key (id)
);
create table iodetail_location (
  iodetail_id integer,
  customer_location_id integer,
  primary key (iodetail_id)
);
create table json_to_document_map (
  id serial,
  document_id integer,
  document_location integer,
  document_number integer,
  json_data_text text,
  document_request_type_id integer,
  primary key (id)
);
create table mobile_role (
  id serial,
  description varchar(255),
  primary key (id)
);
create table mobile_role_to_document_request_type_map (
  id serial,
  document_request_type integer,
  mobile_role_id integer,
  primary key (id)
);
create table note (
  seq integer,
  lin integer,
  txt varchar(255),
  counter integer,
  primary key (seq, lin)
);
create table o_rental_location (
  o_rental_id integer,
  customer_location_id integer,
  primary key (o_rental_id)
);
create table o_sale_location (
  o_sale_id integer,
  customer_location_id integer,
  primary key (o_sale_id)
);
create table offhire_request_detail (
  id serial,
  offhire_request_head_id integer,
  pdesc_id integer,
  primary key (id)
);
create table offhire_request_head (
  id serial,
  contact_id integer,
  cust_id integer,
  date_created timestamp,
  hmhead_id integer,
  primary key (id)
);
create table operator_to_mobile_role_map (
  id serial,
  mobile_role integer,
  operator integer,
  primary key (id)
);
create table plant_status_check_dtl (
  id serial,
  hdr_id integer,
  ok boolean,
  single_id integer,
  primary key (id)
);
create table pmsg (
  msg_typ varchar(255),
  notes integer,
  primary key (msg_typ)
);
create table pricelist_types (
  type integer,
  description varchar(255),
  primary key (type)
);
create table product_type_trig (
  id integer,
  date_time timestamp,
  product_type integer,
  primary key (id)
);
create table pt_last_stock_check (
  id serial,
  date_checked timestamp,
  product_type integer,
  primary key (id)
);
create table saccess_trig (
  id integer,
  paction varchar(255),
  date_time timestamp,
  saccess integer,
  primary key (id)
);
create table scanned_docket_type (
  code integer,
  description varchar(255),
  primary key (code)
);
create table service_enquiry_status (
  id serial,
  description varchar(255),
  primary key (id)
);
create table service_enquiry_type (
  id serial,
  description varchar(255),
  primary key (id)
);
create table service_enquiry_worklist (
  custsite_id integer,
  id serial,
  scheduled_date date,
  service_enquiry_id integer,
  operator_id integer,
  primary key (id)
);
create table service_enquiry_worklist_to_clocking_history_map (
  id serial,
  clocking_history_id integer,
  service_enquiry_worklist_id integer,
  primary key (id)
);
create table service_enquiry_worklist_to_sigcap_queue_map (
  id serial,
  service_enquiry_worklist_id integer,
  sigcap_queue_id integer,
  primary key (id)
);
create table sigcap_config (
  id serial,
  email_bcc varchar(255),
  email_body varchar(255),
  email_subject_leader varchar(255),
  primary key (id)
);
create table sigcap_queue_status (
  id serial,
  description varchar(255),
  primary key (id)
);
create table stock_count_zone (
  id serial,
  operator integer,
  stock_count_date timestamp,
  stock_count_number integer,
  stock_count_type integer,
  zone varchar(255),
  primary key (id)
);
create table survey_control (
  id serial,
  survey_action_id integer,
  survey_action_complete_id integer,
  primary key (id)
);
create table system_config (
  id serial,
  primary key (id)
);
create table ws_group (
  id serial,
  parent_job_id integer,
  sub_job_id integer,
  primary key (id)
);
create table action_to_request_map (
  id serial,
  primary key (id)
);
create table action_to_service_enquiry_type_actions_template_map (
  id serial,
  primary key (id)
);
create table address (
  id serial,
  depot integer,
  description varchar(255),
  name varchar(255),
  lat numeric(15,4),
  lng numeric(15,4),
  postcode varchar(255),
  primary key (id)
);
create table address_to_contact_detail_map (
  id serial,
  primary key (id)
);
create table business_entity (
  id serial,
  optlock integer,
  logo varchar(255),
  lft integer,
  rgt integer,
  name varchar(255),
  business_entity_id integer,
  primary key (id)
);
create table business_entity_branch (
  id serial,
  business_entity_id integer,
  primary key (id)
);
create table business_entity_category (
  id serial,
  description varchar(255),
  primary key (id)
);
create table business_entity_originator (
  id serial,
  business_entity_id integer,
  primary key (id)
);
create table business_entity_person_to_person_group (
  id serial,
  primary key (id)
);
create table business_entity_product (
  id serial,
  business_entity_id integer,
  primary key (id)
);
create table business_entity_relationship (
  id serial,
  business_entity_category_id integer,
  source_business_entity_id integer,
  target_business_entity_id integer,
  primary key (id)
);
create table business_entity_to_address_map (
  id serial,
  active boolean,
  address_category_id integer,
  address_id integer,
  business_entity_id integer,
  primary key (id)
);
create table business_entity_to_person_map (
  id serial,
  active boolean,
  business_entity_id integer,
  person_id integer,
  person_role_id integer,
  primary key (id)
);
create table contact_detail (
  id serial,
  contact_detail_category_id integer,
  detail_data varchar(255),
  primary key (id)
);
create table contact_detail_category (
  id serial,
  description varchar(255),
  primary key (id)
);
create table jemser_action (
  id serial,
  actee_person_id integer,
  action_priority_id bigint,
  action_type_id bigint,
  actor_person_id integer,
  comment varchar(255),
  created_by_person_id integer,
  date_completed timestamp,
  date_created timestamp,
  date_scheduled timestamp,
  request_id integer,
  responder_business_entity_id integer,
  seq integer,
  success boolean,
  primary key (id)
);
create table jemser_product (
  id serial,
  primary key (id)
);
create table jemser_project (
  id serial,
  business_entity_id integer,
  primary key (id)
);
create table jemser_tender (
  id serial,
  business_entity_id integer,
  primary key (id)
);
create table originator (
  id serial,
  primary key (id)
);
create table person (
  id serial,
  depot integer,
  name varchar(255),
  primary key (id)
);
create table person_credentials (
  id serial,
  password varchar(255),
  person_id integer,
  username varchar(255),
  primary key (id)
);
create table person_group (
  id serial,
  primary key (id)
);
create table person_group_category (
  id serial,
  primary key (id)
);
create table person_role (
  id serial,
  description varchar(255),
  primary key (id)
);
create table person_to_contact_detail_map (
  id serial,
  contact_detail_id integer,
  person_id integer,
  primary key (id)
);
create table product_accessory (
  id serial,
  primary key (id)
);
create table product_class (
  id serial,
  primary key (id)
);
create table product_group (
  id serial,
  primary key (id)
);
create table project_to_address_map (
  id serial,
  primary key (id)
);
create table project_to_person_map (
  id serial,
  primary key (id)
);
create table request (
  jemser_product_qty numeric(15,4),
  response_deadline timestamp,
  completion_date timestamp,
  initial_creation_date timestamp,
  request_reference varchar(255),
  rate numeric(15,4),
  parent_request_id integer,
  jemser_project_id integer,
  jemser_product_id integer,
  responder_business_entity_id integer,
  created_by_person_id integer,
  request_type_id integer,
  request_status_id integer,
  selected_response_id integer,
  person_id integer,
  business_entity_id integer,
  address_id integer,
  id serial,
  note varchar(255),
  required_date timestamp,
  creation_date timestamp,
  optlock integer,
  depot integer,
  primary key (id)
);
create table request_diary_extension (
  id serial,
  account_code varchar(255),
  equipment_details varchar(255),
  order_number varchar(255),
  price_agreed varchar(255),
  transport_details varchar(255),
  primary key (id)
);
create table request_response (
  id serial,
  business_entity_id integer,
  request_id integer,
  primary key (id)
);
create table request_status (
  id serial,
  description varchar(255),
  primary key (id)
);
create table request_to_request_diary_extension_map (
  id serial,
  request_diary_extension_id integer,
  request_id integer,
  primary key (id)
);
create table request_to_run_category_map (
  id serial,
  request_id integer,
  run_category_id integer,
  primary key (id)
);
create table request_type (
  id serial,
  description varchar(255),
  primary key (id)
);
create table run_category (
  id serial,
  description varchar(255),
  run_time time,
  primary key (id)
);
create table account_groups (
  master_depot smallint,
  master_cust varchar(255),
  slave_depot integer,
  slave_cust varchar(255)
);
create table audit_cust (
  audit_nsuk serial,
  audit_timestamp timestamp,
  audit_operator smallint,
  audit_type smallint,
  depot smallint,
  cod varchar(255),
  nam varchar(255),
  add1 varchar(255),
  add2 varchar(255),
  add3 varchar(255),
  add4 varchar(255),
  statement varchar(255),
  last_pay numeric(16,2),
  last_paid date,
  hire_disc numeric(4,2),
  sales_disc numeric(4,2),
  suspend varchar(255),
  unallocated numeric(16,2),
  balance numeric(16,2),
  order_req varchar(255),
  account_type varchar(255),
  notes integer,
  "limit" numeric(16,2),
  price_cat varchar(255),
  policy varchar(255),
  calendar varchar(255),
  new_account varchar(255),
  tender varchar(255),
  bad_debt varchar(255),
  location smallint,
  cc_status smallint,
  credit_days smallint,
  period date,
  dat date,
  operator smallint,
  vat_exempt varchar(255),
  charge_fuel varchar(255),
  charge_deliv varchar(255),
  consolidate integer
);
create table audit_cust_ext (
  audit_nsuk serial,
  audit_timestamp timestamp,
  audit_operator smallint,
  audit_type smallint,
  depot integer,
  cod varchar(255),
  sales_rep integer,
  credit_controller integer,
  vatcode smallint,
  vatnumber varchar(255),
  popup_note integer
);
create table audit_iddetail (
  audit_nsuk serial,
  audit_timestamp timestamp,
  audit_operator smallint,
  audit_type smallint,
  nsuk integer,
  doc_type varchar(255),
  location smallint,
  ac_location smallint,
  cust varchar(255),
  ref integer,
  line_number integer,
  asset_reg varchar(255),
  pdesc varchar(255),
  reg varchar(255),
  goods numeric(16,2),
  vat numeric(16,2),
  qty integer,
  vcode smallint,
  vrate numeric(4,2),
  plondi numeric(16,2),
  unit_sell numeric(16,2),
  nominal varchar(255),
  note integer,
  disposal integer
);
create table audit_ihdetail (
  audit_nsuk serial,
  audit_timestamp timestamp,
  audit_operator smallint,
  audit_type smallint,
  nsuk integer,
  doc_type varchar(255),
  location smallint,
  ac_location smallint,
  cust varchar(255),
  ref integer,
  line_number smallint,
  typ varchar(255),
  plant_desc varchar(255),
  plant_ref varchar(255),
  qty integer,
  date_out date,
  date_in date,
  time_in time,
  rate numeric(8,2),
  charge_period varchar(255),
  dayes integer,
  vcode smallint,
  vrate numeric(4,2),
  vat numeric(10,2),
  goods numeric(10,2),
  return_docket varchar(255),
  nominal varchar(255),
  min_applied varchar(255),
  discount numeric(4,2),
  note integer,
  time_charged numeric(8,2)
);
create table audit_ihead (
  audit_nsuk serial,
  audit_timestamp timestamp,
  audit_operator smallint,
  audit_type smallint,
  nsuk integer,
  printed varchar(255),
  doc_type varchar(255),
  location smallint,
  ac_location smallint,
  cust varchar(255),
  ref integer,
  dat date,
  delivery_1 varchar(255),
  delivery_2 varchar(255),
  contract integer,
  manual integer,
  order_no varchar(255),
  site smallint,
  tot numeric(16,2),
  vat numeric(16,2),
  goods numeric(16,2),
  period date,
  cc varchar(255),
  note integer,
  operator smallint,
  typ varchar(255),
  return_docket integer,
  credited varchar(255),
  sales_rep integer
);
create table audit_iodetail (
  audit_nsuk serial,
  audit_timestamp timestamp,
  audit_operator smallint,
  audit_type smallint,
  nsuk integer,
  doc_type varchar(255),
  location smallint,
  ac_location smallint,
  cust varchar(255),
  ref integer,
  line_number smallint,
  typ varchar(255),
  product varchar(255),
  qty numeric(10,2),
  price numeric(16,4),
  cost numeric(10,2),
  goods numeric(16,4),
  discount numeric(4,2),
  vcode smallint,
  vrate numeric(4,2),
  vat numeric(16,4),
  nominal varchar(255),
  note integer,
  barcode varchar(255),
  updated smallint,
  product_type integer
);
create table audit_pccdetails (
  audit_nsuk serial,
  audit_timestamp timestamp,
  audit_operator smallint,
  audit_type smallint,
  ser integer,
  details_ser integer,
  cc varchar(255),
  goods numeric(15,4)
);
create table audit_pdetails (
  audit_nsuk serial,
  audit_timestamp timestamp,
  audit_operator smallint,
  audit_type smallint,
  trans_ser integer,
  nominal varchar(255),
  goods numeric(15,4),
  vcode smallint,
  vat numeric(15,4),
  ser integer
);
create table audit_pledger (
  audit_nsuk serial,
  audit_timestamp timestamp,
  audit_operator smallint,
  audit_type smallint,
  supplier varchar(255),
  dat date,
  ser integer,
  period date,
  typ smallint,
  amount numeric(15,4),
  os numeric(15,4),
  original numeric(15,4),
  vat numeric(15,4),
  ref varchar(255),
  your_ref varchar(255),
  conversion_rate numeric(15,4),
  currency varchar(255),
  locked varchar(255),
  source varchar(255),
  batch integer,
  payment_method smallint,
  payment_processed smallint,
  query_note_group integer,
  query_active integer,
  passed boolean,
  payment_due_date date,
  po_invoice boolean,
  bank_cleared integer
);
create table audit_pledgerext (
  audit_nsuk serial,
  audit_timestamp timestamp,
  audit_operator smallint,
  audit_type smallint,
  pledger_ser integer,
  note integer,
  status integer
);
create table audit_sledger (
  audit_nsuk serial,
  audit_timestamp timestamp,
  audit_operator smallint,
  audit_type smallint,
  ser integer,
  depot smallint,
  cod varchar(255),
  dat date,
  period date,
  typ smallint,
  amount numeric(15,4),
  vat numeric(15,4),
  location smallint,
  contract varchar(255),
  ref varchar(255),
  os numeric(15,4),
  source varchar(255),
  batch integer,
  description varchar(255),
  txt integer,
  lodgement integer,
  operator smallint,
  invtype varchar(255),
  tim time,
  cash_nominal varchar(255),
  cash_invoice integer
);
create table barcode_trig (
  id integer,
  date_time timestamp,
  primary key (id)
);
create table bottleneck (
  lock_number numeric(15,4)
);
create table conv_customer (
  old_code varchar(255),
  new_code varchar(255)
);
create table conv_plant (
  old_code varchar(255),
  new_pdesc varchar(255),
  new_reg varchar(255)
);
create table conv_supplier (
  old_code varchar(255),
  new_code varchar(255)
);
create table custsite_trig (
  id integer,
  date_time timestamp,
  primary key (id)
);
create table depotmanager (
  email varchar(255),
  depot smallint,
  financial_reports integer
);
create table hrates_trig (
  nsuk integer,
  date_time timestamp,
  primary key (nsuk)
);
create table item_hanal (
  revenue numeric(15,4),
  period date,
  plant varchar(255),
  item varchar(255),
  depot smallint
);
create table jfplist (
  site_ref integer,
  site_name varchar(255),
  date_started date,
  contract integer,
  pdesc varchar(255),
  pregister varchar(255),
  cust_name varchar(255),
  cust_add1 varchar(255),
  cust_add2 varchar(255),
  cust_add3 varchar(255),
  cust_add4 varchar(255),
  cust_depot integer,
  cust_cod varchar(255),
  depot_name varchar(255),
  depot_add1 varchar(255),
  depot_add2 varchar(255),
  depot_add3 varchar(255),
  depot_add4 varchar(255),
  depot_phone varchar(255),
  depot_fax varchar(255),
  run_time time,
  description varchar(255),
  qty integer,
  weekly_rate double precision,
  charge_to_date double precision
);
create table line_type (
  descr varchar(255),
  nsuk serial,
  primary key (nsuk)
);
create table loyalty_member (
  cod varchar(255),
  points_redeemed integer,
  depot integer,
  enabled boolean,
  l_date_start date
);
create table nltrans_disp (
  trans_no integer
);
create table nsearch (
  word varchar(255),
  nominal varchar(255)
);
create table operator_authorization (
  operator integer,
  option_code varchar(255)
);
create table order_name (
  name varchar(255),
  depot smallint,
  cust varchar(255),
  order_type varchar(255)
);
create table pc_ihead (
  dat date,
  contract integer,
  doc_type varchar(255),
  ref integer,
  goods numeric(15,4),
  vat numeric(15,4),
  tot numeric(15,4),
  ac_location smallint,
  cust varchar(255)
);
create table pcost_product_type_map (
  product_type_id integer,
  pcost_id integer
);
create table pdesc_trig (
  id integer,
  date_time timestamp,
  primary key (id)
);
create table pdsearch (
  pdesc varchar(255),
  word varchar(255),
  asset_reg varchar(255)
);
create table plant_search (
  word varchar(255),
  pdesc varchar(255),
  asset_reg varchar(255),
  reg varchar(255)
);
create table prod_search (
  word varchar(255),
  product varchar(255)
);
create table psearch (
  supplier varchar(255),
  word varchar(255)
);
create table pt_search (
  word varchar(255),
  plu varchar(255)
);
create table pt_transport (
  id serial,
  product_type_id integer,
  primary key (id)
);
create table pt_web_category (
  web_cat_id integer,
  product_type_id integer
);
create table pt_web_detail (
  product_type_id integer,
  pt_listing_id integer
);
create table putil (
  reg varchar(255),
  period date,
  goods numeric(15,4),
  expenditure numeric(15,4),
  hire_days numeric(15,4),
  available_days numeric(15,4),
  pdesc varchar(255)
);
create table pvdetails (
  trans_ser integer,
  vcode smallint
);
create table q_head (
  valid_from date,
  quotation integer,
  description varchar(255),
  status integer,
  quote_number varchar(255),
  depot smallint,
  cust varchar(255)
);
create table report (
  nsuk serial,
  typ varchar(255),
  description varchar(255),
  primary key (nsuk)
);
create table serial_products (
  product integer
);
create table single_item_location (
  location smallint,
  pdesc varchar(255),
  reg varchar(255)
);
create table singles_residual (
  residual_value numeric(15,4),
  singles_pdesc varchar(255),
  singles_cod varchar(255)
);
create table so_head (
  depot smallint,
  cust varchar(255),
  operator integer,
  status integer,
  valid_from date,
  due_date date,
  valid_to date,
  nsuk serial,
  order_no varchar(255),
  dat date,
  memo varchar(255),
  location integer,
  note integer,
  primary key (nsuk)
);
create table supplier_age (
  period date,
  cod varchar(255),
  balance numeric(15,4),
  unallocated numeric(15,4),
  lastpay numeric(15,4),
  lastpaid date,
  current numeric(15,4),
  age1 numeric(15,4),
  age2 numeric(15,4),
  age3 numeric(15,4),
  age4 numeric(15,4),
  age5 numeric(15,4)
);
create table supplier_group (
  slave varchar(255),
  master varchar(255)
);
create table temp_new_nlbals (
  cod varchar(255),
  cc varchar(255),
  cur_bal numeric(15,4),
  ytd_bal numeric(15,4)
);
create table temp_pcost (
  unit_cost numeric(15,4),
  unit_depn numeric(15,4),
  dat date,
  pdesc varchar(255),
  reg varchar(255),
  asset_reg varchar(255),
  qty numeric(15,4)
);
create table temp_pmoves (
  pdesc varchar(255),
  reg varchar(255),
  pmoves_id integer
);

-- ---------------------------------------------------------------------------------------------
-- Hand-written part (appended by /tmp/gen/build.sh): tables whose rows the code writes by position,
-- the views and the functions its SQL calls. Column names and order follow the code that writes them.
-- ---------------------------------------------------------------------------------------------

-- Chead.listContracts: "delete from calc_chead", "delete from full_chead", then
-- "insert into full_chead values (contract, location)" and joins on fch.contract / fch.location.
create table full_chead (
  contract integer,
  location integer
);
create table calc_chead (
  contract integer,
  location integer
);
-- MatchElliots / ProcessMatchPlantItem: "insert into matchxref values (unmatched ser, pcost ser, qty)";
-- ProcessReverseMatch: "select unmatched, qty from matchxref where pcost = ?".
create table matchxref (
  unmatched integer,
  pcost integer,
  qty numeric(15,4)
);
-- ProcessPlantMovement / ProcessReverseMatch: "insert into nltrans_hist values (trans_no, phistory ser)";
-- ProcessPLedger: "update nltrans_hist set trans_no=null where trans_no=?".
create table nltrans_hist (
  trans_no integer,
  phistory integer
);
-- ProcessCashPayment.saveSledgerTrans: the sledger row by position, dates as text
-- (dat dd/MM/yyyy, period yyyy-MM, tim HH:mm).
create table sledger_log (
  ser integer,
  depot integer,
  cod varchar(255),
  dat varchar(10),
  period varchar(7),
  typ integer,
  amount numeric(15,4),
  vat numeric(15,4),
  location integer,
  contract varchar(255),
  ref varchar(255),
  os numeric(15,4),
  source varchar(255),
  batch integer,
  description varchar(255),
  txt integer,
  lodgement integer,
  operator integer,
  invtype varchar(255),
  tim varchar(5),
  cash_nominal varchar(255),
  cash_invoice integer
);
-- ProcessStatementDocumentRun.addStatementLog: "values in the table's column order: depot, customer
-- code, reference, sequence"; read back with getString("cod"), getInt("depot"), getString("reference").
create table statement_log (
  depot integer,
  cod varchar(255),
  reference varchar(255),
  sequence integer
);
-- Worker.saveRoles: "insert into worker_role_map values (?, ?)" with worker nsuk then role nsuk.
create table worker_role_map (
  worker_id integer,
  role_id integer
);
-- rptPeriodTotalsReport (Period Cash Collection Totals): per depot, the receipts (payments and
-- deposits, typ 13 and 11, written negative) of the current sales period, cash customers ('C')
-- and account customers apart; read by position as depot, depot name, account type, amount.
create view cash_collection as
  select s.location as depot, d.descr as depot_name, coalesce(c.account_type, 'A') as account_type,
    -sum(s.amount) as amount
  from sledger s join depot d on d.cod = s.location
    left outer join cust c on c.depot = s.depot and c.cod = s.cod
  where s.typ in (11, 13) and s.period = (select max(period) from dparams)
  group by s.location, d.descr, coalesce(c.account_type, 'A');
-- Inserts that give 0 for the serial column (PoControl.setup, ProductTypeDB.createPTSupplierLink,
-- PDesc.addPlant, StockControlDB.endOfStockPeriod, InvoiceProductDetail's allocations) take the
-- next number, as Informix does.
create function serial_zero() returns trigger as $$
begin
  if (to_jsonb(new) ->> tg_argv[0])::integer = 0 then
    new := jsonb_populate_record(new, jsonb_build_object(tg_argv[0],
      nextval(pg_get_serial_sequence(tg_table_name, tg_argv[0]))));
  end if;
  return new;
end
$$ language plpgsql;
create trigger po_control_serial before insert on po_control for each row execute function serial_zero('nsuk');
create trigger pt_supplier_serial before insert on pt_supplier for each row execute function serial_zero('nsuk');
create trigger unmatched_serial before insert on unmatched for each row execute function serial_zero('ser');
create trigger stock_freeze_serial before insert on stock_freeze for each row execute function serial_zero('nsuk');
create trigger iod_allocation_serial before insert on iod_allocation for each row execute function serial_zero('nsuk');
-- stock.depot is the row's location, the depot the program writes it for (End Of Period reads depot).
create or replace function stock_depot() returns trigger as $$ begin new.depot := new.location; return new; end $$ language plpgsql;
create trigger stock_depot before insert or update on stock for each row execute function stock_depot();

-- ---------------------------------------------------------------------------------------------
-- Functions
-- ---------------------------------------------------------------------------------------------
-- ex(sql): runs the statements it is given and ignores their failure (UpdateDatabaseManager creates
-- businesslogicservices_version with it, StockPerformanceSQLManager drops its work tables). The
-- statements run as one: when one fails, none of them stays done. Returns one row.
create or replace function ex(text) returns integer as $$
begin
  execute $1;
  return 1;
exception when others then
  return 0;
end
$$ language plpgsql;
-- year(d) and month(d), as the Informix SQL of the code calls them (HireCalendar,
-- ProcessPerformanceAnalysisEnquiry).
create or replace function year(date) returns integer as $$ select extract(year from $1)::integer $$ language sql immutable;
create or replace function month(date) returns integer as $$ select extract(month from $1)::integer $$ language sql immutable;
-- jp_period(d): the accounting period (first day of the month) of a date, compared with
-- Period.getSQLDate() values (PlantUtilisationExtEnquiry).
create or replace function jp_period(date) returns date as $$ select date_trunc('month', $1)::date $$ language sql immutable;
-- fullnotedescription(seq): the lines of a note, in line order, one per text line (WsJobFacade turns
-- the new lines into <br/>).
create or replace function fullnotedescription(integer) returns text as $$
  select string_agg(rtrim(txt), E'\n' order by lin) from note where seq = $1
$$ language sql stable;
-- get_supplier_ref(product type): the product's own reference at its first supplier, active rows
-- first (ProductTypeFacade).
create or replace function get_supplier_ref(integer) returns varchar as $$
  select supplier_ref from pt_supplier where product_type = $1
  order by case when active = 'Y' then 0 else 1 end, priority, nsuk limit 1
$$ language sql stable;
-- get_product_bin_locations(product type): the tags of the bins the product type is kept in,
-- comma separated (ProductTypeFacade).
create or replace function get_product_bin_locations(integer) returns text as $$
  select string_agg(b.location_tag, ', ' order by b.location_tag)
  from pt_bin_loc p join bin_location b on b.nsuk = p.bin_location
  where p.product_type = $1
$$ language sql stable;
-- grp_custaged_at(depot, code, as-at date, reverse, age credits): the aged debt of an account as at
-- a date (AccountTableManager.setAgeDebtTable for the customer payment screen,
-- CustFacade.getCustomerAgedDebt). The callers pass a group's master. The first row holds the
-- account, or the whole group, with member depot and code null; for a group master (a master in
-- account_groups) one row per member (the master and each slave) follows, with member depot and
-- code set. Columns as the callers read them: 2/3 depot and code, 4/5 member depot and code,
-- 6 balance, 7 unallocated, 8/9 last payment (typ 13) and its date, 10 current, 11 to 15 one to
-- five (or more) months before the as-at month. The outstanding amount (os) of each sledger row
-- dated in or before the as-at month is aged by the month of its date, as rptStatement ages it:
-- a debit (typ < 10) into its month's bucket; a credit (typ >= 10), negative, into unallocated, or
-- into its month's bucket when the fifth argument is 1. Balance is the sum of them all. The callers
-- pass reverse as 0: os is taken as it stands.
create or replace function grp_custaged_at(integer, varchar, date, integer, integer)
returns table (dat date, depot integer, cod varchar, slave_depot integer, slave_cod varchar,
  balance numeric, unallocated numeric, lastpay numeric, lastpaid date, current numeric,
  age1 numeric, age2 numeric, age3 numeric, age4 numeric, age5 numeric) as $$
  with members as (
    select $1 as depot, $2 as cod
    union
    select g.slave_depot, g.slave_cust from account_groups g
    where g.master_depot = $1 and g.master_cust = $2
  ),
  aged as (
    select s.depot, s.cod, s.typ >= 10 and $5 <> 1 as unalloc,
      case when s.typ < 10 then s.os else -s.os end as os,
      least((extract(year from $3) * 12 + extract(month from $3))
        - (extract(year from s.dat) * 12 + extract(month from s.dat)), 5) as months
    from sledger s join members m on m.depot = s.depot and m.cod = s.cod
    where s.os <> 0 and s.dat < date_trunc('month', $3) + interval '1 month'
  ),
  lines as (
    select m.depot, m.cod,
      coalesce(sum(a.os) filter (where a.unalloc), 0) as unallocated,
      coalesce(sum(a.os) filter (where not a.unalloc and a.months <= 0), 0) as current,
      coalesce(sum(a.os) filter (where not a.unalloc and a.months = 1), 0) as age1,
      coalesce(sum(a.os) filter (where not a.unalloc and a.months = 2), 0) as age2,
      coalesce(sum(a.os) filter (where not a.unalloc and a.months = 3), 0) as age3,
      coalesce(sum(a.os) filter (where not a.unalloc and a.months = 4), 0) as age4,
      coalesce(sum(a.os) filter (where not a.unalloc and a.months = 5), 0) as age5
    from members m left join aged a on a.depot = m.depot and a.cod = m.cod
    group by m.depot, m.cod
  ),
  pay as (
    select m.depot, m.cod, p.amount, p.dat from members m
    left join lateral (select s.amount, s.dat from sledger s
      where s.depot = m.depot and s.cod = m.cod and s.typ = 13 and s.dat <= $3
      order by s.dat desc, s.ser desc limit 1) p on true
  )
  select * from (
    select $3, $1, $2, null::integer as m_depot, null::varchar as m_cod,
      sum(l.unallocated + l.current + l.age1 + l.age2 + l.age3 + l.age4 + l.age5), sum(l.unallocated),
      (select p.amount from pay p order by p.dat desc nulls last limit 1),
      (select max(p.dat) from pay p),
      sum(l.current), sum(l.age1), sum(l.age2), sum(l.age3), sum(l.age4), sum(l.age5)
    from lines l
    union all
    select $3, $1, $2, l.depot, l.cod,
      l.unallocated + l.current + l.age1 + l.age2 + l.age3 + l.age4 + l.age5, l.unallocated,
      p.amount, p.dat, l.current, l.age1, l.age2, l.age3, l.age4, l.age5
    from lines l join pay p on p.depot = l.depot and p.cod = l.cod
    where (select count(*) from members) > 1
  ) r order by r.m_cod nulls first, r.m_depot
$$ language sql stable;

-- ---------------------------------------------------------------------------------------------
-- Views
-- ---------------------------------------------------------------------------------------------
-- ProcessTurnover "(Current)" / "(Year to date)": sales turnover per customer in the current sales
-- period / from the beginning of the year, as the period-range branch sums turnover (typ <> 4).
create view v_cur_turnover as
  select t.depot, t.cod, sum(t.amount) as cur_total
  from turnover t
  where t.typ <> 4 and t.period = (select max(period) from dparams)
  group by t.depot, t.cod;
create view v_ytd_turnover as
  select t.depot, t.cod, sum(t.amount) as ytd_total
  from turnover t
  where t.typ <> 4
    and t.period >= (select max(boy_period) from dparams) and t.period <= (select max(period) from dparams)
  group by t.depot, t.cod;
-- ProcessPurchaseTurnover: purchase turnover (invoices and credit notes, typ < 10, net of VAT) per
-- supplier and period.
create view v_turnover as
  select p.supplier, s.nam, p.period, sum(coalesce(p.amount, 0) - coalesce(p.vat, 0)) as amount
  from pledger p join supplier s on s.cod = p.supplier
  where p.typ < 10
  group by p.supplier, s.nam, p.period;
-- ifrmCustomerView's turnover (SalesAnalysis.analyseSummary) and the sales analyses: the sales month
-- end's month figures (sanal, hanal, danal) per customer, its location and period, by product or
-- equipment type (plantorprod).
create view v_cust_p_sanal as
  select s.location as ac_location, s.cust, s.location, s.period, s.product as plantorprod, s.cm_sales as amount, s.cm_qty as qty
  from sanal s;
create view v_cust_p_hanal as
  select h.location as ac_location, h.cust, h.location, h.period, h.cod as plantorprod, h.cm_sales as amount, 0 as qty, h.cross_hire
  from hanal h;
create view v_cust_p_danal as
  select d.location as ac_location, d.cust, d.location, d.period, d.pdesc as plantorprod, d.cm_sales as amount, d.cm_qty as qty
  from danal d;
-- ProcessCustomerProductAnalysis: the sales by product with the unit cost (it sums cost * qty).
create view v_cust_p_sanalc as
  select s.location as ac_location, s.cust, s.period, s.product as plantorprod, s.cm_sales as amount, s.cm_qty as qty,
    case when s.cm_qty <> 0 then s.cm_cost / s.cm_qty else 0 end as cost
  from sanal s;
-- SalesAnalysis.getTurnoverSummary and the breakdowns of ifrmSalesSummary (SalesAnalysisViewFactory):
-- the views above with the customer's sales rep (cust_ext); hire split into own plant and cross hire.
create view v_cust_p_sanal_salesrep as
  select v.*, e.sales_rep from v_cust_p_sanal v left join cust_ext e on e.depot = v.ac_location and e.cod = v.cust;
create view v_cust_p_hanal_salesrep as
  select v.*, e.sales_rep from v_cust_p_hanal v left join cust_ext e on e.depot = v.ac_location and e.cod = v.cust;
create view v_cust_p_danal_salesrep as
  select v.*, e.sales_rep from v_cust_p_danal v left join cust_ext e on e.depot = v.ac_location and e.cod = v.cust;
create view v_cust_p_hanal_no_x_salesrep as
  select * from v_cust_p_hanal_salesrep where cross_hire = 'N';
create view v_cust_p_xanal_salesrep as
  select * from v_cust_p_hanal_salesrep where cross_hire = 'Y';
-- rptVatAnalysis: the VAT summary per ledger, VAT code, transaction type and period.
create view v_vatsum2 as
  select ledger, cod, trans, period, goods, vat from vatsum;
-- ProcessPickingList: the bins a product type is kept in at a location.
create view v_pt_bin_location as
  select p.product_type, b.location, b.location_tag as bin_location
  from pt_bin_loc p join bin_location b on b.nsuk = p.bin_location;
-- PlantAvailabilityTableRowsFactory.getEquipmentInUse: equipment out on hire (contract rental lines)
-- and booked on orders (order rental lines), by equipment code and location.
create view v_equipment_availability as
  select 'On Hire'::varchar as doc_type, d.pdesc, d.location::integer as location, d.qty, d.date_from, d.date_due_back
  from chdetail d
  union all
  select 'Order'::varchar, r.pdesc, o.location::integer, r.qty, r.date_from, r.date_due_back
  from o_rental r join cust_order o on o.nsuk = r."order";
-- ProcessSalesAnalysisEnquiry: the invoice lines of the three detail tables, with their department
-- and group (hire and disposal lines through pdesc_ext, sale lines through product_type/product),
-- joined to ihead on doc_type, location, cust and invoice_ref.
create view v_ixdetails as
  select 'Hire'::varchar as line_type, hd.descr as dept, hg.descr as dept_group,
         (d.plant_desc || coalesce(d.plant_ref, ''))::varchar as item_code, pd.desc1 as description,
         d.date_out, d.date_in, d.goods, d.cust, d.doc_type, d.location, d.ref as invoice_ref
  from ihdetail d
  left join pdesc pd on pd.cod = d.plant_desc
  left join pdesc_ext pe on pe.pdesc = d.plant_desc
  left join hire_dept_group hg on hg.nsuk = pe.dept_group
  left join hire_dept hd on hd.nsuk = hg.hire_dept
  union all
  select 'Sale', dp.descr, dg.descr, d.product, pt.descr, null::date, null::date, d.goods, d.cust, d.doc_type,
         d.location, d.ref
  from iodetail d
  left join product_type pt on pt.nsuk = d.product_type
  left join product p on p.nsuk = pt.product
  left join dept_group dg on dg.nsuk = p.dept_group
  left join dept dp on dp.nsuk = dg.dept
  union all
  select 'Disposal', hd.descr, hg.descr, (d.pdesc || coalesce(d.reg, ''))::varchar, pd.desc1, null::date, null::date,
         d.goods, d.cust, d.doc_type, d.location, d.ref
  from iddetail d
  left join pdesc pd on pd.cod = d.pdesc
  left join pdesc_ext pe on pe.pdesc = d.pdesc
  left join hire_dept_group hg on hg.nsuk = pe.dept_group
  left join hire_dept hd on hd.nsuk = hg.hire_dept;

create table cust_bank_ext (
  cod varchar(255),
  depot smallint,
  iban varchar(255),
  mandate_id varchar(255),
  mandate_date date,
  primary key (cod, depot)
);

-- Columns the hire core reads beyond its business objects' own accessors.
alter table singles add column if not exists residual_value numeric(15,4);
alter table hmhead add column if not exists site_id integer;
alter table hmhead add column if not exists contact_id integer;
alter table ioh_chdetail add column if not exists id serial;

-- ---------------------------------------------------------------------------------------------
-- Functions the code calls through {call name(...)} (PostgreSQL JDBC runs it as
-- "select * from name(...)"). A function whose caller checks a result code returns one row
-- (ecode, emsg): 0 and a message when done, non-zero and the reason when not.
-- ---------------------------------------------------------------------------------------------

-- uk_date(text): a date given as text by the callers, dd/MM/yyyy (Helper.formatUKDate,
-- Period.dbformat) or ISO yyyy-MM-dd.
create or replace function uk_date(text) returns date as $$
  select case when trim($1) ~ '^[0-9]{1,2}/[0-9]{1,2}/[0-9]{4}$' then to_date(trim($1), 'DD/MM/YYYY')
              when trim($1) ~ '^[0-9]{4}-[0-9]{2}$' then to_date(trim($1), 'YYYY-MM')
              else trim($1)::date end
$$ language sql immutable;

-- nl_boy(period): the first period of the nominal year a period is in: period_map's boy_period,
-- else counted from nparams' year start in steps of its number of periods.
create or replace function nl_boy(date) returns date as $$
  select coalesce(
    (select max(pm.boy_period) from period_map pm where pm.period = date_trunc('month', $1)::date),
    (select (n.boy_period + make_interval(months => coalesce(nullif(n.no_of_periods, 0), 12)
        * floor(((extract(year from $1) * 12 + extract(month from $1))
          - (extract(year from n.boy_period) * 12 + extract(month from n.boy_period)))
          / coalesce(nullif(n.no_of_periods, 0), 12))::integer))::date
     from nparams n where n.boy_period is not null limit 1),
    date_trunc('year', $1)::date)
$$ language sql stable;

-- nl_trading(code): true for the profit and loss accounts, those in the subtree of the reserved
-- account 'p&l' (Nominal.isTrading); an account under no such root is a balance sheet account.
create or replace function nl_trading(varchar) returns boolean as $$
  select exists (select 1 from nominal n, nominal pl, reserved_ac r
    where r.key_name = 'p&l' and pl.cod = r.account_code and n.cod = $1
      and n.lft between pl.lft and pl.rgt)
$$ language sql stable;

-- celko(): renumbers the nested set (lft, rgt) of the chart of accounts from the parent links,
-- children in code order, after an account is added, deleted or moved (dlgNominal, ifrmNewTree,
-- IfrmTrialBalance). Every balance query joins on "n1.lft between n2.lft and n2.rgt".
create or replace function celko() returns table (ecode integer, emsg varchar) as $$
declare
  total integer;
  placed integer;
begin
  select count(*) into total from nominal;
  if to_regclass('pg_temp.celko_tree') is null then
    create temporary table celko_tree (cod varchar(255), lft integer, rgt integer);
  end if;
  delete from celko_tree;
  insert into celko_tree
  with recursive t(cod, path) as (
    select n.cod, array[n.cod::text] from nominal n
    where n.parent is null or trim(n.parent) = '' or n.parent = n.cod
      or not exists (select 1 from nominal p where p.cod = n.parent)
    union all
    select n.cod, t.path || n.cod::text from nominal n join t on n.parent = t.cod
    where n.parent <> n.cod and array_length(t.path, 1) < 100 and not n.cod::text = any (t.path)
  ),
  ordered as (
    select cod, path, row_number() over (order by path) as r, array_length(path, 1) as d from t
  )
  select o.cod, (2 * o.r - o.d)::integer,
    (2 * o.r - o.d + 2 * (select count(*) from ordered c where c.path[1:o.d] = o.path) - 1)::integer
  from ordered o;
  select count(*) into placed from celko_tree;
  if placed <> total then
    return query select 1, ('The chart of accounts has a loop: ' || (total - placed) || ' accounts are not under a root')::varchar;
    return;
  end if;
  update nominal n set lft = c.lft, rgt = c.rgt from celko_tree c
  where c.cod = n.cod and (n.lft is distinct from c.lft or n.rgt is distinct from c.rgt);
  return query select 0, 'OK'::varchar;
end
$$ language plpgsql;

-- nl_balances(from, to): per account (each parent summing its subtree) and cost centre, for every
-- period from..to: the period's movement (cur_bal), the movement from the year start to the period
-- (ytd_bal) and the balance brought forward into the period (bop_bal: none for a profit and loss
-- account; for a balance sheet account the year's movements before the period and the 'CP' rows
-- brought forward into its year start). Posted transactions only (tmp 'N'), as Nominal.specBalance
-- sums them.
create or replace function nl_balances(date, date)
returns table (cod varchar, period date, cc varchar, cur_bal numeric, ytd_bal numeric, bop_bal numeric) as $$
  with periods as (
    select g::date as period, nl_boy(g::date) as boy
    from generate_series(date_trunc('month', $1), date_trunc('month', $2), interval '1 month') g
  ),
  leaf as (
    select t.cod, coalesce(t.cc, '') as cc, t.period, t.source, sum(t.amount) as amount
    from nltrans t
    where t.tmp = 'N' and t.period >= (select min(boy) from periods) and t.period <= date_trunc('month', $2)
    group by t.cod, coalesce(t.cc, ''), t.period, t.source
  ),
  tree as (
    select n2.cod, l.cc, l.period, l.source, sum(l.amount) as amount, nl_trading(n2.cod) as trading
    from leaf l join nominal n1 on n1.cod = l.cod join nominal n2 on n1.lft between n2.lft and n2.rgt
    group by n2.cod, l.cc, l.period, l.source
  )
  select t.cod, p.period, t.cc::varchar,
    coalesce(sum(t.amount) filter (where t.period = p.period), 0),
    coalesce(sum(t.amount) filter (where t.period >= p.boy and t.period <= p.period), 0),
    coalesce(sum(t.amount) filter (where not t.trading and t.period >= p.boy
      and (t.period < p.period or (t.period = p.period and t.source = 'CP'))), 0)
  from periods p join tree t on t.period >= p.boy and t.period <= p.period
  group by t.cod, p.period, t.cc
$$ language sql stable;

-- build_nlbals(): rebuilds nlbals for every period from the first transaction to the current
-- nominal period (Nominal › Procedures › Build Nominal Balances).
create or replace function build_nlbals() returns table (ecode integer, emsg varchar) as $$
declare
  first_period date;
  last_period date;
begin
  select min(t.period) into first_period from nltrans t where t.tmp = 'N';
  select greatest(max(t.period), (select max(n.current_period) from nparams n)) into last_period
  from nltrans t where t.tmp = 'N';
  if first_period is null then
    delete from nlbals;
    return query select 0, 'No transactions'::varchar;
    return;
  end if;
  return query select * from build_nlbals(first_period, last_period, 0);
end
$$ language plpgsql;

-- build_nlbals(from, to, mode): the balances of the periods from..to. Mode 0 replaces those
-- periods' rows of nlbals; mode 1 (the chart of accounts, from = to) fills temp_new_nlbals with
-- one row per account and cost centre for that period, read by Nominal.specBalance
-- ("select sum(cur_bal|ytd_bal) from temp_new_nlbals where cod = ?") and the balances cache.
create or replace function build_nlbals(date, date, integer) returns table (ecode integer, emsg varchar) as $$
declare
  n integer;
begin
  if $1 is null or $2 is null or $1 > $2 then
    return query select 1, 'Invalid period range'::varchar;
    return;
  end if;
  if $3 = 1 then
    delete from temp_new_nlbals;
    insert into temp_new_nlbals (cod, cc, cur_bal, ytd_bal)
      select b.cod, nullif(b.cc, ''), b.cur_bal, b.ytd_bal from nl_balances($2, $2) b where b.period = date_trunc('month', $2);
    get diagnostics n = row_count;
  else
    delete from nlbals b where b.period between date_trunc('month', $1) and date_trunc('month', $2);
    insert into nlbals (cod, period, cc, cur_bal, ytd_bal, bop_bal)
      select b.cod, b.period, b.cc, b.cur_bal, b.ytd_bal, b.bop_bal from nl_balances($1, $2) b;
    get diagnostics n = row_count;
  end if;
  return query select 0, (n || ' balances built')::varchar;
end
$$ language plpgsql;

-- nominal_eoy(period): carries the nominal year of the period forward into the next year's
-- first period, as 'CP' transactions (the opening balances that Nominal.specytdOpeningBalance
-- reads): each balance sheet account's closing balance per cost centre, and the year's profit or
-- loss into the reserved retained-earnings account (nparams.retained). Run again after a prior
-- year adjustment, it replaces the rows it made before; the adjustment's 'PA' batch counts
-- before it is posted (ProcessPriorYearAdjustment posts it after this call).
create or replace function nominal_eoy(varchar) returns table (ecode integer, emsg varchar) as $$
declare
  p date := date_trunc('month', uk_date($1))::date;
  boy date;
  nxt date;
  periods integer;
  ret varchar;
  n integer;
begin
  boy := nl_boy(p);
  select coalesce(nullif(max(no_of_periods), 0), 12), max(retained) into periods, ret from nparams;
  nxt := (boy + make_interval(months => periods))::date;
  if ret is null or not exists (select 1 from nominal where cod = ret) then
    select r.account_code into ret from reserved_ac r where r.key_name in ('retained', 'Retained Earnings') limit 1;
  end if;
  delete from nltrans where source = 'CP' and period = nxt;
  insert into nltrans (cod, period, cc, amount, dat, tmp, source, batch, description, ref, cleared)
    select t.cod, nxt, t.cc, sum(t.amount), nxt, 'N', 'CP', 0, 'Balance brought forward', 'EOY', 'N'
    from nltrans t
    where (t.tmp = 'N' or t.source = 'PA') and t.period >= boy and t.period < nxt and not nl_trading(t.cod)
    group by t.cod, t.cc having sum(t.amount) <> 0;
  get diagnostics n = row_count;
  if ret is not null then
    insert into nltrans (cod, period, cc, amount, dat, tmp, source, batch, description, ref, cleared)
      select ret, nxt, null, sum(t.amount), nxt, 'N', 'CP', 0, 'Profit and loss brought forward', 'EOY', 'N'
      from nltrans t
      where (t.tmp = 'N' or t.source = 'PA') and t.period >= boy and t.period < nxt and nl_trading(t.cod)
      having sum(t.amount) <> 0;
  end if;
  insert into period_map (period, boy_period)
    select g::date, nxt from generate_series(nxt, nxt + make_interval(months => periods - 1), interval '1 month') g
    where not exists (select 1 from period_map m where m.period = g::date);
  if exists (select 1 from nlbals b where b.period >= nxt) then
    perform build_nlbals(nxt, (select max(b.period) from nlbals b), 0);
  end if;
  return query select 0, (n || ' balances brought forward into ' || to_char(nxt, 'MM/YYYY'))::varchar;
end
$$ language plpgsql;

-- nominal_eom(): nominal month end (Nominal.peformEndMonth): the balances of the closing period
-- are built into nlbals, and nparams moves on one period. Past the last period of the year
-- (boy_period + no_of_periods) the year is carried forward (nominal_eoy) and the new year starts.
create or replace function nominal_eom() returns table (ecode integer, emsg varchar) as $$
declare
  p date;
  boy date;
  periods integer;
  nxt date;
begin
  select current_period, boy_period, coalesce(nullif(no_of_periods, 0), 12) into p, boy, periods from nparams limit 1;
  if p is null then
    return query select 1, 'No current nominal period in nparams'::varchar;
    return;
  end if;
  if exists (select 1 from nlbatch where stat = 'I' and period = p) then
    return query select 2, 'A batch of the period is still being generated'::varchar;
    return;
  end if;
  perform build_nlbals(p, p, 0);
  nxt := (p + interval '1 month')::date;
  if boy is null then boy := nl_boy(p); end if;
  if nxt >= boy + make_interval(months => periods) then
    perform nominal_eoy(to_char(p, 'YYYY-MM-DD'));
    update nparams set current_period = nxt, boy_period = nxt, period_number = 1;
  else
    insert into period_map (period, boy_period) select nxt, boy
      where not exists (select 1 from period_map m where m.period = nxt);
    update nparams set current_period = nxt, period_number = coalesce(period_number, 0) + 1;
  end if;
  return query select 0, ('Nominal period is now ' || to_char(nxt, 'MM/YYYY'))::varchar;
end
$$ language plpgsql;

-- update_batch(location, source, batch): posts a closed batch (nlbatch stat 'C', Unposted): its
-- transactions must balance; they take the batch's period where they have none and become
-- posted (tmp 'N'), and the batch is marked 'U' (Posted).
create or replace function update_batch(integer, varchar, integer) returns table (ecode integer, emsg varchar) as $$
declare
  b nlbatch%rowtype;
  total numeric;
begin
  select * into b from nlbatch where source = $2 and seq = $3;
  if not found then
    return query select 1, ('Batch ' || $2 || '/' || $3 || ' not found')::varchar;
    return;
  end if;
  if b.stat = 'U' then
    return query select 2, ('Batch ' || $2 || '/' || $3 || ' is already posted')::varchar;
    return;
  end if;
  if b.stat = 'I' then
    return query select 3, ('Batch ' || $2 || '/' || $3 || ' is still being generated')::varchar;
    return;
  end if;
  select coalesce(sum(amount), 0) into total from nltrans where source = $2 and batch = $3;
  if total <> 0 then
    return query select 4, ('Batch ' || $2 || '/' || $3 || ' does not balance by ' || total)::varchar;
    return;
  end if;
  update nltrans set period = coalesce(period, b.period), tmp = 'N' where source = $2 and batch = $3;
  update nlbatch set stat = 'U' where source = $2 and seq = $3;
  return query select 0, ('Batch ' || $2 || '/' || $3 || ' posted')::varchar;
end
$$ language plpgsql;

-- reverse_batch(source, batch): takes a posted batch of the current nominal period back to
-- unposted (ifrmBatchUpdate › Reverse): its transactions leave the balances (tmp 'Y') and the
-- batch is 'C' again.
create or replace function reverse_batch(varchar, integer) returns table (ecode integer, emsg varchar) as $$
declare
  b nlbatch%rowtype;
begin
  select * into b from nlbatch where source = $1 and seq = $2;
  if not found then
    return query select 1, ('Batch ' || $1 || '/' || $2 || ' not found')::varchar;
    return;
  end if;
  if b.stat is distinct from 'U' then
    return query select 2, ('Batch ' || $1 || '/' || $2 || ' is not posted')::varchar;
    return;
  end if;
  if b.period is distinct from (select max(current_period) from nparams) then
    return query select 3, ('Batch ' || $1 || '/' || $2 || ' is not in the current period')::varchar;
    return;
  end if;
  update nltrans set tmp = 'Y' where source = $1 and batch = $2;
  update nlbatch set stat = 'C' where source = $1 and seq = $2;
  return query select 0, ('Batch ' || $1 || '/' || $2 || ' reversed')::varchar;
end
$$ language plpgsql;

-- check_delete_batch(source, batch): 0 when the batch may be deleted (bank reconciliation ›
-- delete transaction): it exists, lies in no closed nominal period and holds no cleared
-- transaction.
create or replace function check_delete_batch(varchar, integer) returns table (ecode integer, emsg varchar) as $$
declare
  p date;
begin
  if not exists (select 1 from nlbatch where source = $1 and seq = $2)
     and not exists (select 1 from nltrans where source = $1 and batch = $2) then
    return query select 1, ('Batch ' || $1 || '/' || $2 || ' not found')::varchar;
    return;
  end if;
  select coalesce(max(b.period), max(t.period)) into p
  from nltrans t left join nlbatch b on b.source = t.source and b.seq = t.batch
  where t.source = $1 and t.batch = $2;
  if p < (select max(current_period) from nparams) then
    return query select 2, ('Batch ' || $1 || '/' || $2 || ' is in a closed period')::varchar;
    return;
  end if;
  if exists (select 1 from nltrans where source = $1 and batch = $2 and cleared = 'Y') then
    return query select 3, ('Batch ' || $1 || '/' || $2 || ' has cleared transactions')::varchar;
    return;
  end if;
  return query select 0, 'OK'::varchar;
end
$$ language plpgsql;

-- delete_batch(source, batch): deletes the batch and its transactions when check_delete_batch
-- allows it.
create or replace function delete_batch(varchar, integer) returns table (ecode integer, emsg varchar) as $$
declare
  c record;
  n integer;
begin
  select * into c from check_delete_batch($1, $2);
  if c.ecode <> 0 then
    return query select c.ecode, c.emsg;
    return;
  end if;
  delete from nltrans where source = $1 and batch = $2;
  get diagnostics n = row_count;
  delete from nlbatch where source = $1 and seq = $2;
  return query select 0, ('Batch ' || $1 || '/' || $2 || ' deleted: ' || n || ' transactions')::varchar;
end
$$ language plpgsql;

-- verify_ledger_nl(ledger, control account, period, suppress ok): compares each ledger batch of
-- the period with the nominal transactions of the same source and batch on the control account
-- (VerifyDebtorsNltrans, VerifyCreditorsNltrans): direction, source, batch, ledger sum, nominal
-- sum, nominal period, status. "Batch Ok" when they agree; "[MOVE]" when the nominal batch
-- agrees but lies in another period; "[DELETE]" for a nominal batch on the control account with
-- no ledger batch; otherwise the difference.
create or replace function verify_ledger_nl(varchar, varchar, date, integer)
returns table (direction varchar, source varchar, batch integer, ledger_sum numeric, nltrans_sum numeric,
  period date, status varchar) as $$
  with led as (
    select s.source, s.batch, sum(s.amount) as amount from (
      select l.source, l.batch, case when l.typ < 10 then l.amount else -l.amount end as amount
      from sledger l where $1 = 'S' and l.period = $3
      union all
      select l.source, l.batch, case when l.typ < 10 then -l.amount else l.amount end
      from pledger l where $1 = 'P' and l.period = $3
    ) s group by s.source, s.batch
  ),
  nl as (
    select t.source, t.batch, sum(t.amount) as amount, max(t.period) as period
    from nltrans t where t.cod = $2
      and (t.source, t.batch) in (select l.source, l.batch from led l union
        select t2.source, t2.batch from nltrans t2 where t2.cod = $2 and t2.period = $3)
    group by t.source, t.batch
  ),
  v as (
    select (case when $1 = 'S' then 'Sales to Nominal' else 'Purchases to Nominal' end)::varchar as direction,
      l.source::varchar, l.batch, l.amount as ledger_sum, coalesce(n.amount, 0) as nltrans_sum, n.period,
      (case when n.source is null then 'Missing in nominal'
            when n.amount = l.amount and n.period = $3 then 'Batch Ok'
            when n.amount = l.amount then '[MOVE] nominal batch is in ' || to_char(n.period, 'MM/YYYY')
            else 'Out of balance by ' || (l.amount - n.amount) end)::varchar as status
    from led l left join nl n on n.source = l.source and n.batch = l.batch
    union all
    select (case when $1 = 'S' then 'Nominal to Sales' else 'Nominal to Purchases' end)::varchar,
      n.source::varchar, n.batch, 0::numeric, n.amount, n.period,
      '[DELETE] no ledger batch'::varchar
    from nl n where n.period = $3 and not exists (select 1 from led l where l.source = n.source and l.batch = n.batch)
      and n.amount <> 0
  )
  select * from v where $4 = 0 or v.status <> 'Batch Ok' order by 2, 3
$$ language sql stable;

create or replace function verify_dr_nl(date, integer)
returns table (direction varchar, source varchar, batch integer, ledger_sum numeric, nltrans_sum numeric,
  period date, status varchar) as $$
  select * from verify_ledger_nl('S', (select max(debtors) from nparams), $1, $2)
$$ language sql stable;

create or replace function verify_cr_nl(date, integer)
returns table (direction varchar, source varchar, batch integer, ledger_sum numeric, nltrans_sum numeric,
  period date, status varchar) as $$
  select * from verify_ledger_nl('P', (select max(creditors) from nparams), $1, $2)
$$ language sql stable;

-- nl_closing(code): the balance of an account and its subtree at the current nominal period.
create or replace function nl_closing(varchar) returns numeric as $$
  select coalesce(sum(t.amount), 0) from nltrans t, nominal n1, nominal n2
  where n2.cod = $1 and n1.lft between n2.lft and n2.rgt and t.cod = n1.cod and t.tmp = 'N'
    and t.period >= nl_boy((select max(current_period) from nparams))
    and t.period <= (select max(current_period) from nparams)
$$ language sql stable;

-- audit(): the control checks of Admin › Audit, one row each: sequence, what is compared, the
-- two values and their difference. The ledgers against their control accounts, the stock value
-- against the stock accounts, and the posted debits against the credits.
create or replace function audit() returns table (seq integer, msg1 varchar, v1 numeric, msg2 varchar, v2 numeric, diff numeric) as $$
  with checks as (
    select 1 as seq, 'Sales ledger outstanding'::varchar as msg1,
      (select coalesce(sum(case when typ < 10 then os else -os end), 0) from sledger) as v1,
      ('Debtors control account ' || coalesce((select max(debtors) from nparams), '?'))::varchar as msg2,
      nl_closing((select max(debtors) from nparams)) as v2
    union all
    select 2, 'Purchase ledger outstanding',
      (select coalesce(sum(case when typ < 10 then os else -os end), 0) from pledger),
      'Creditors control account ' || coalesce((select max(creditors) from nparams), '?'),
      -nl_closing((select max(creditors) from nparams))
    union all
    select 3, 'Stock value',
      (select coalesce(sum(stock_value), 0) from product_type),
      'Stock accounts',
      (select coalesce(sum(nl_closing(s.stock_nominal)), 0) from (select distinct stock_nominal from product where stock_nominal is not null) s)
    union all
    select 4, 'Posted debits',
      (select coalesce(sum(amount), 0) from nltrans where tmp = 'N' and amount > 0),
      'Posted credits',
      (select coalesce(-sum(amount), 0) from nltrans where tmp = 'N' and amount < 0)
  )
  select seq, msg1, v1, msg2, v2, v1 - v2 from checks order by seq
$$ language sql stable;

-- sl_os_at(depot, ser, typ, os, as at, reverse): the outstanding amount of a sales ledger item as
-- at a date. With reverse 1 the allocations made after the date are added back (sallocper gives
-- the allocation's date, sallocee the debits it settled, sallocer the credits it used); with 0 the
-- item's os as it stands.
create or replace function sl_os_at(integer, integer, integer, numeric, date, integer) returns numeric as $$
  select case when $6 <> 1 then coalesce($4, 0)
    when $3 < 10 then coalesce($4, 0) + coalesce((select sum(e.amount + coalesce(e.discount, 0))
      from sallocee e join sallocper a on a.allocation = e.allocation
      where e.ee = $2 and (a.acdepot is null or a.acdepot = $1) and a.dat > $5), 0)
    else coalesce($4, 0) + coalesce((select sum(r.amount)
      from sallocer r join sallocper a on a.allocation = r.allocation
      where r.er = $2 and (a.acdepot is null or a.acdepot = $1) and a.dat > $5), 0) end
$$ language sql stable;

-- cust_aged(depot, code, as at, reverse, age credits, without VAT): the aged debt of one account,
-- or of every account when depot and code are null, as grp_custaged_at ages it: the outstanding
-- amount of each item dated in or before the as-at month goes into the bucket of its month
-- (current, one to five or more months before); a credit (typ >= 10), negative, into unallocated,
-- or into its month's bucket when age credits is 1. Without VAT, each item counts net of its
-- share of VAT. Also the last payment (typ 13) up to the end of the as-at month and its date.
create or replace function cust_aged(integer, varchar, date, integer, integer, boolean)
returns table (depot integer, cod varchar, balance numeric, unallocated numeric, lastpay numeric, lastpaid date,
  current numeric, age1 numeric, age2 numeric, age3 numeric, age4 numeric, age5 numeric) as $$
  with items as (
    select s.depot::integer as depot, s.cod, s.typ, s.dat,
      sl_os_at(s.depot, s.ser, s.typ, s.os, (date_trunc('month', $3) + interval '1 month - 1 day')::date, $4)
        * case when $6 and coalesce(s.amount, 0) <> 0 then (s.amount - coalesce(s.vat, 0)) / s.amount else 1 end as os
    from sledger s
    where ($1 is null or (s.depot = $1 and s.cod = $2))
      and s.dat < date_trunc('month', $3) + interval '1 month'
  ),
  aged as (
    select i.depot, i.cod, i.typ >= 10 and $5 <> 1 as unalloc,
      case when i.typ < 10 then i.os else -i.os end as os,
      least((extract(year from $3) * 12 + extract(month from $3))
        - (extract(year from i.dat) * 12 + extract(month from i.dat)), 5) as months
    from items i where i.os <> 0
  )
  select a.depot, a.cod::varchar, sum(a.os),
    coalesce(sum(a.os) filter (where a.unalloc), 0),
    (select s.amount from sledger s where s.depot = a.depot and s.cod = a.cod and s.typ = 13 and s.dat < date_trunc('month', $3) + interval '1 month'
      order by s.dat desc, s.ser desc limit 1),
    (select max(s.dat) from sledger s where s.depot = a.depot and s.cod = a.cod and s.typ = 13 and s.dat < date_trunc('month', $3) + interval '1 month'),
    coalesce(sum(a.os) filter (where not a.unalloc and a.months <= 0), 0),
    coalesce(sum(a.os) filter (where not a.unalloc and a.months = 1), 0),
    coalesce(sum(a.os) filter (where not a.unalloc and a.months = 2), 0),
    coalesce(sum(a.os) filter (where not a.unalloc and a.months = 3), 0),
    coalesce(sum(a.os) filter (where not a.unalloc and a.months = 4), 0),
    coalesce(sum(a.os) filter (where not a.unalloc and a.months = 5), 0)
  from aged a group by a.depot, a.cod
$$ language sql stable;

-- custaged_at(depot, code, as at, reverse, age credits): one row of the account's aged debt
-- (rptStatementBalForward, ProcessStatementDocumentRun read 4 balance, 5 unallocated, 8 current,
-- 9 to 13 one to five months). An account with nothing outstanding gives a row of zeros.
create or replace function custaged_at(integer, varchar, date, integer, integer)
returns table (dat date, depot integer, cod varchar, balance numeric, unallocated numeric, lastpay numeric,
  lastpaid date, current numeric, age1 numeric, age2 numeric, age3 numeric, age4 numeric, age5 numeric) as $$
  select $3, $1, $2, coalesce(a.balance, 0), coalesce(a.unallocated, 0), a.lastpay, a.lastpaid,
    coalesce(a.current, 0), coalesce(a.age1, 0), coalesce(a.age2, 0), coalesce(a.age3, 0),
    coalesce(a.age4, 0), coalesce(a.age5, 0)
  from (select 1) one left join cust_aged($1, $2, $3, $4, $5, false) a on true
$$ language sql stable;

-- ncustaged_at: the same, for the "new aging stored procedures" setting.
create or replace function ncustaged_at(integer, varchar, date, integer, integer)
returns table (dat date, depot integer, cod varchar, balance numeric, unallocated numeric, lastpay numeric,
  lastpaid date, current numeric, age1 numeric, age2 numeric, age3 numeric, age4 numeric, age5 numeric) as $$
  select * from custaged_at($1, $2, $3, $4, $5)
$$ language sql stable;

-- ngrp_custaged_at: grp_custaged_at, for the "new aging stored procedures" setting.
create or replace function ngrp_custaged_at(integer, varchar, date, integer, integer)
returns table (dat date, depot integer, cod varchar, slave_depot integer, slave_cod varchar,
  balance numeric, unallocated numeric, lastpay numeric, lastpaid date, current numeric,
  age1 numeric, age2 numeric, age3 numeric, age4 numeric, age5 numeric) as $$
  select * from grp_custaged_at($1, $2, $3, $4, $5)
$$ language sql stable;

-- get_custage(depot, code): the workshop breakdown screen's aged debt row, as at the current sales
-- period: current, one to five months, unallocated, total.
create or replace function get_custage(integer, varchar)
returns table (current numeric, age1 numeric, age2 numeric, age3 numeric, age4 numeric, age5 numeric,
  unallocated numeric, balance numeric) as $$
  select a.current, a.age1, a.age2, a.age3, a.age4, a.age5, a.unallocated, a.balance
  from custaged_at($1, $2, coalesce((select max(period) from dparams), current_date), 0, 0) a
$$ language sql stable;

-- cust_age_build(depot, code, as at, reverse, age credits, without VAT): replaces the cust_age
-- rows of the as-at month (of one account, or of all when depot and code are null) with the
-- accounts' aged debt, with the customer's account type, suspend and bad debt flags and its place
-- in an account group (master_slave 'M' with its slave count, 'S', or 'N'), as the aged debt
-- enquiry and the collectable debt report read them; the aged debt view joins each row to its
-- customer through slave_depot and slave_cod, the account itself.
create or replace function cust_age_build(integer, varchar, date, integer, integer, boolean)
returns table (ecode integer, emsg varchar) as $$
declare
  p date := date_trunc('month', $3)::date;
  n integer;
begin
  delete from cust_age c where c.period = p and ($1 is null or (c.depot = $1 and c.cod = $2));
  insert into cust_age (cod, depot, period, balance, unallocated, current, age1, age2, age3, age4, age5,
      lastpay, lastpaid, account_type, suspend, bad_debt, slave_depot, slave_cod, master_slave, slave_count)
    select a.cod, a.depot, p, a.balance, a.unallocated, a.current, a.age1, a.age2, a.age3, a.age4, a.age5,
      a.lastpay, a.lastpaid, c.account_type, coalesce(c.suspend, 'N'), coalesce(c.bad_debt, 'N'), a.depot, a.cod,
      case when exists (select 1 from account_groups g where g.master_depot = a.depot and g.master_cust = a.cod) then 'M'
           when exists (select 1 from account_groups g where g.slave_depot = a.depot and g.slave_cust = a.cod) then 'S'
           else 'N' end,
      (select count(*) from account_groups g where g.master_depot = a.depot and g.master_cust = a.cod)
    from cust_aged($1, $2, $3, $4, $5, $6) a
    left join cust c on c.depot = a.depot and c.cod = a.cod
    where a.balance <> 0 or a.unallocated <> 0;
  get diagnostics n = row_count;
  return query select 0, (n || ' accounts aged at ' || to_char(p, 'MM/YYYY'))::varchar;
end
$$ language plpgsql;

-- rbld_custaged_at(as at, reverse, age credits) and its variants (ProcessRebuildCustAge): rebuild
-- the cust_age rows of the as-at month for every account; the v variants age the amounts without
-- VAT, the n variants are those of the "new aging stored procedures" setting.
create or replace function rbld_custaged_at(date, integer, integer) returns table (ecode integer, emsg varchar) as $$
  select * from cust_age_build(null, null, $1, $2, $3, false)
$$ language sql;
create or replace function nrbld_custaged_at(date, integer, integer) returns table (ecode integer, emsg varchar) as $$
  select * from cust_age_build(null, null, $1, $2, $3, false)
$$ language sql;
create or replace function vrbld_custaged_at(date, integer, integer) returns table (ecode integer, emsg varchar) as $$
  select * from cust_age_build(null, null, $1, $2, $3, true)
$$ language sql;
create or replace function vnrbld_custaged_at(date, integer, integer) returns table (ecode integer, emsg varchar) as $$
  select * from cust_age_build(null, null, $1, $2, $3, true)
$$ language sql;

-- rbldnewcustage() / rbldcredcustage(): the same for the current sales period, as the items stand;
-- the cred variant ages credits by their month.
create or replace function rbldnewcustage() returns table (ecode integer, emsg varchar) as $$
  select * from cust_age_build(null, null, (select max(period) from dparams), 0, 0, false)
$$ language sql;
create or replace function rbldcredcustage() returns table (ecode integer, emsg varchar) as $$
  select * from cust_age_build(null, null, (select max(period) from dparams), 0, 1, false)
$$ language sql;

-- gen_newcustage(depot, code) / gen_newcredcustage: one account's cust_age row of the current
-- sales period.
create or replace function gen_newcustage(integer, varchar) returns table (ecode integer, emsg varchar) as $$
  select * from cust_age_build($1, $2, (select max(period) from dparams), 0, 0, false)
$$ language sql;
create or replace function gen_newcredcustage(integer, varchar) returns table (ecode integer, emsg varchar) as $$
  select * from cust_age_build($1, $2, (select max(period) from dparams), 0, 1, false)
$$ language sql;

-- sledger_at(depot, code, as at dd/MM/yyyy, reverse): the account's items dated up to the as-at
-- date that are outstanding at that date, in the sledger column order that rptStatement reads
-- (2 depot, 4 date, 6 type, 7 amount, 11 reference, 12 outstanding, 15 description).
create or replace function sledger_at(integer, varchar, varchar, integer)
returns table (ser integer, depot smallint, cod varchar, dat date, period date, typ smallint, amount numeric,
  vat numeric, location smallint, contract varchar, ref varchar, os numeric, source varchar, batch integer,
  description varchar, txt integer, lodgement integer, operator smallint, invtype varchar, tim time,
  cash_nominal varchar, cash_invoice integer, currency varchar) as $$
  select * from (
    select s.ser, s.depot, s.cod, s.dat, s.period, s.typ, s.amount, s.vat, s.location, s.contract, s.ref,
      sl_os_at(s.depot, s.ser, s.typ, s.os, uk_date($3), $4) as os, s.source, s.batch, s.description, s.txt,
      s.lodgement, s.operator, s.invtype, s.tim, s.cash_nominal, s.cash_invoice, s.currency
    from sledger s where s.depot = $1 and s.cod = $2 and s.dat <= uk_date($3)
  ) r where r.os <> 0 order by r.dat, r.ser
$$ language sql stable;

-- sl_open_bal(period, depot): each account's sales ledger balance at the start of the period (the
-- items of earlier periods, debits less credits); CheckpointOpeningBalance adds column 3.
create or replace function sl_open_bal(date, integer) returns table (depot integer, cod varchar, balance numeric) as $$
  select s.depot::integer, s.cod, sum(case when s.typ < 10 then s.amount else -s.amount end)
  from sledger s where s.depot = $2 and s.period < date_trunc('month', $1)
  group by s.depot, s.cod
$$ language sql stable;

-- pl_open_bal(period): each supplier's purchase ledger balance at the start of the period.
create or replace function pl_open_bal(date) returns table (period date, supplier varchar, balance numeric) as $$
  select date_trunc('month', $1)::date, p.supplier, sum(case when p.typ < 10 then p.amount else -p.amount end)
  from pledger p where p.period < date_trunc('month', $1)
  group by p.supplier
$$ language sql stable;

-- pl_os_at(ser, typ, os, as at, reverse): a purchase ledger item's outstanding amount as at a
-- date, allocations after it added back when reverse is 1 (pallocper, pallocee, pallocer).
create or replace function pl_os_at(integer, integer, numeric, date, integer) returns numeric as $$
  select case when $5 <> 1 then coalesce($3, 0)
    when $2 < 10 then coalesce($3, 0) + coalesce((select sum(e.amount + coalesce(e.discount, 0))
      from pallocee e join pallocper a on a.allocation = e.allocation where e.ee = $1 and a.dat > $4), 0)
    else coalesce($3, 0) + coalesce((select sum(r.amount)
      from pallocer r join pallocper a on a.allocation = r.allocation where r.er = $1 and a.dat > $4), 0) end
$$ language sql stable;

-- supp_aged(supplier, as at, reverse, age credits, foreign): a supplier's aged creditors (every
-- supplier when null), aged as cust_aged ages debtors, but a payment's or credit note's os is
-- already negative in pledger; foreign 1 ages the currency amounts (currency_os) where the item
-- has them.
create or replace function supp_aged(varchar, date, integer, integer, integer)
returns table (cod varchar, balance numeric, unallocated numeric, lastpay numeric, lastpaid date,
  current numeric, age1 numeric, age2 numeric, age3 numeric, age4 numeric, age5 numeric) as $$
  with items as (
    select p.supplier as cod, p.typ, p.dat,
      pl_os_at(p.ser, p.typ, case when $5 = 1 then coalesce(p.currency_os, p.os) else p.os end,
        (date_trunc('month', $2) + interval '1 month - 1 day')::date, $3) as os
    from pledger p
    where ($1 is null or p.supplier = $1) and p.dat < date_trunc('month', $2) + interval '1 month'
  ),
  aged as (
    select i.cod, i.typ >= 10 and $4 <> 1 as unalloc,
      i.os,
      least((extract(year from $2) * 12 + extract(month from $2))
        - (extract(year from i.dat) * 12 + extract(month from i.dat)), 5) as months
    from items i where i.os <> 0
  )
  select a.cod::varchar, sum(a.os), coalesce(sum(a.os) filter (where a.unalloc), 0),
    (select p.amount from pledger p where p.supplier = a.cod and p.typ in (12, 16) and p.dat < date_trunc('month', $2) + interval '1 month'
      order by p.dat desc, p.ser desc limit 1),
    (select max(p.dat) from pledger p where p.supplier = a.cod and p.typ in (12, 16) and p.dat < date_trunc('month', $2) + interval '1 month'),
    coalesce(sum(a.os) filter (where not a.unalloc and a.months <= 0), 0),
    coalesce(sum(a.os) filter (where not a.unalloc and a.months = 1), 0),
    coalesce(sum(a.os) filter (where not a.unalloc and a.months = 2), 0),
    coalesce(sum(a.os) filter (where not a.unalloc and a.months = 3), 0),
    coalesce(sum(a.os) filter (where not a.unalloc and a.months = 4), 0),
    coalesce(sum(a.os) filter (where not a.unalloc and a.months = 5), 0)
  from aged a group by a.cod
$$ language sql stable;

-- suppaged_at_fx(supplier, as at, reverse, age credits): the supplier account screen's aged
-- creditors row (PurchaseAccountTableManager reads 2 total, 3 unallocated, 6 current, 7 to 11),
-- in the supplier's currency where its items have one.
create or replace function suppaged_at_fx(varchar, date, integer, integer)
returns table (cod varchar, balance numeric, unallocated numeric, lastpay numeric, lastpaid date,
  current numeric, age1 numeric, age2 numeric, age3 numeric, age4 numeric, age5 numeric) as $$
  select $1, coalesce(a.balance, 0), coalesce(a.unallocated, 0), a.lastpay, a.lastpaid, coalesce(a.current, 0),
    coalesce(a.age1, 0), coalesce(a.age2, 0), coalesce(a.age3, 0), coalesce(a.age4, 0), coalesce(a.age5, 0)
  from (select 1) one left join supp_aged($1, $2, $3, $4, 1) a on true
$$ language sql stable;

-- rbld_suppaged_at(as at dd/MM/yyyy, reverse, age credits, 'FULL' | 'TOUCHED', foreign): rebuilds
-- the supplier_age rows of the as-at month (ProcessRebuildSuppAge). Both modes rebuild every
-- supplier.
create or replace function rbld_suppaged_at(varchar, integer, integer, varchar, integer)
returns table (ecode integer, emsg varchar) as $$
declare
  asat date := uk_date($1);
  p date;
  n integer;
begin
  if asat is null then
    return query select 1, 'No as-at date'::varchar;
    return;
  end if;
  p := date_trunc('month', asat)::date;
  delete from supplier_age where period = p;
  insert into supplier_age (period, cod, balance, unallocated, lastpay, lastpaid, current, age1, age2, age3, age4, age5)
    select p, a.cod, a.balance, a.unallocated, a.lastpay, a.lastpaid, a.current, a.age1, a.age2, a.age3, a.age4, a.age5
    from supp_aged(null, asat, $2, $3, $5) a where a.balance <> 0 or a.unallocated <> 0;
  get diagnostics n = row_count;
  return query select 0, (n || ' suppliers aged at ' || to_char(p, 'MM/YYYY'))::varchar;
end
$$ language plpgsql;

-- gen_freeze_gid(): at sales month end, before the stock freeze, keeps the goods-in lines that
-- are not yet fully invoiced or absorbed, with their quantities, as freeze_gid rows of the current
-- sales period (the purchase month end's GRNI accrual and the goods received not invoiced report
-- read them by period).
create or replace function gen_freeze_gid() returns table (ecode integer, emsg varchar) as $$
declare
  p date := (select max(period) from dparams);
  n integer;
begin
  if p is null then
    return query select 1, 'No current sales period in dparams'::varchar;
    return;
  end if;
  delete from freeze_gid where period = p;
  insert into freeze_gid (period, nsuk, gi_detail, qty_received, qty_invoiced, qty_absorbed, lock_count)
    select p, g.nsuk, g.nsuk, coalesce(g.qty_received, 0), coalesce(g.qty_invoiced, 0), coalesce(g.qty_absorbed, 0), 0
    from gi_detail g
    where coalesce(g.qty_received, 0) <> coalesce(g.qty_invoiced, 0)
       or coalesce(g.qty_received, 0) <> coalesce(g.qty_absorbed, 0);
  get diagnostics n = row_count;
  return query select 0, (n || ' goods-in lines frozen')::varchar;
end
$$ language plpgsql;

-- freeze_hdr(operator, description, eom): a new stock freeze header at this moment for the current
-- sales period; eom 0 for Generate Stock Freeze, 1 for the sales month end.
create or replace function freeze_hdr(integer, varchar, integer) returns integer as $$
  insert into stk_freeze_hdr (timestamp, sales_period, operator_id, description, eom)
  values (localtimestamp, (select max(period) from dparams), $1, $2, $3)
  returning nsuk
$$ language sql;

-- freeze_stock(operator, description, eom): freezes the book stock: a stk_freeze_hdr row and one
-- stk_freeze_dtl row per stock row (location, product type, PLU, physical and on-hire quantity,
-- unit cost). The caller commits only when the message starts with "Success".
create or replace function freeze_stock(integer, varchar, integer) returns table (ecode integer, emsg varchar) as $$
declare
  hdr integer;
  n integer;
begin
  hdr := freeze_hdr($1, $2, $3);
  insert into stk_freeze_dtl (stk_freeze_hdr_id, location, product_type_id, plu, qty, qty_onhire, unit_cost)
    select hdr, s.location, s.product_type, pt.plu, coalesce(s.qty_physical, 0), coalesce(s.qty_onhire, 0),
      coalesce(pt.unit_cost, pt.curr_cost_price, 0)
    from stock s join product_type pt on pt.nsuk = s.product_type;
  get diagnostics n = row_count;
  return query select 0, ('Success: stock freeze ' || hdr || ' holds ' || n || ' lines')::varchar;
end
$$ language plpgsql;

-- generate_snapshot(operator): the book stock frozen for a stock take (GenerateFreeze): a freeze
-- header (eom 0) and the stock of every product type counted in stk_take_wrk at the locations
-- counted; returned as the detail rows with the product type's description (columns 2 header,
-- 3 product type, 4 PLU, 5 location, 6 quantity, 7 on hire, 8 unit cost, 9 description).
create or replace function generate_snapshot(integer)
returns table (nsuk integer, stk_freeze_hdr_id integer, product_type_id integer, plu varchar, location integer,
  qty numeric, qty_onhire numeric, unit_cost numeric, description varchar) as $$
declare
  hdr integer;
begin
  if not exists (select 1 from stk_take_wrk) then
    return;
  end if;
  hdr := freeze_hdr($1, 'Stock take snapshot', 0);
  insert into stk_freeze_dtl (stk_freeze_hdr_id, location, product_type_id, plu, qty, qty_onhire, unit_cost)
    select hdr, w.location, pt.nsuk, pt.plu, coalesce(sum(s.qty_physical), 0), coalesce(sum(s.qty_onhire), 0),
      coalesce(pt.unit_cost, pt.curr_cost_price, 0)
    from (select distinct w.plu, w.location from stk_take_wrk w) w
    join product_type pt on pt.plu = w.plu
    left join stock s on s.product_type = pt.nsuk and s.location = w.location
    group by w.location, pt.nsuk, pt.plu, pt.unit_cost, pt.curr_cost_price;
  return query select d.nsuk, d.stk_freeze_hdr_id, d.product_type_id, d.plu, d.location, d.qty, d.qty_onhire,
      d.unit_cost, pt.descr
    from stk_freeze_dtl d join product_type pt on pt.nsuk = d.product_type_id
    where d.stk_freeze_hdr_id = hdr order by d.location, d.plu;
end
$$ language plpgsql;

-- pt_sell_at(product type, date): the selling price in force at a date, from the sell_price
-- history, else the product type's current selling price.
create or replace function pt_sell_at(integer, date) returns numeric as $$
  select coalesce((select s.sell_price from sell_price s where s.product_type = $1 and s.effective_date <= $2
    order by s.effective_date desc, s.nsuk desc limit 1), (select curr_sell_price from product_type where nsuk = $1))
$$ language sql stable;

-- getpluprices(product type, price list, discount structure): the prices of a product type for a
-- document (dlgSalesLineEditor, QuoteDetailEditor, ProductType.getPriceItem). Columns: 1 code
-- (0, -1 unknown product type), 2 message, 3 product type, 4 PLU, 5 its description, 6 product
-- code, 7 product description, 8 cost, 9 VAT code, 10 VAT rate, 11 standard price, 12 promotion
-- price (the price in force when it came from a promotion), 13 the price list's price, 14 the
-- selling price, 15 the discount percentage of the discount structure for the product's
-- department group or department, 16 the selling price after discount, 17 which price sells
-- (1 promotion, 2 price list, 3 standard: the lowest of those there are), 18 stock unit.
create or replace function getpluprices(integer, integer, integer)
returns table (ecode integer, emsg varchar, product_type integer, plu varchar, plu_description varchar,
  product varchar, product_description varchar, cost_price numeric, vat_code smallint, vat_rate numeric,
  standard_price numeric, promo_price numeric, list_price numeric, selling_price numeric, disc_percent numeric,
  net_price numeric, sell_price_type integer, stock_unit varchar) as $$
declare
  pt product_type%rowtype;
  pr product%rowtype;
  std numeric;
  promo numeric;
  lst numeric;
  disc numeric;
  typ integer;
  sell numeric;
  dept integer;
  pl integer;
  depth integer := 0;
begin
  select * into pt from product_type t where t.nsuk = $1;
  if not found then
    return query select -1, ('Product type ' || $1 || ' not found')::varchar, $1, null::varchar, null::varchar,
      null::varchar, null::varchar, null::numeric, null::smallint, null::numeric, null::numeric, null::numeric,
      null::numeric, null::numeric, null::numeric, null::numeric, 3, ''::varchar;
    return;
  end if;
  select * into pr from product p where p.nsuk = pt.product;
  std := coalesce(pt.curr_sell_price, pr.sell, 0);
  select case when s.promotion_number is not null and s.promotion_number <> 0 then s.sell_price end into promo
  from sell_price s where s.product_type = pt.nsuk and s.effective_date <= current_date
  order by s.effective_date desc, s.nsuk desc limit 1;
  -- the price list's own price, else its parent's
  pl := $2;
  while pl is not null and pl <> 0 and lst is null and depth < 10 loop
    select d.sell_price into lst from pricelist_det d
    where d.pricelist = pl and (d.product_type = pt.nsuk or (d.product_type is null and d.product = pt.product))
    order by d.product_type nulls last, d.nsuk desc limit 1;
    select l.parent into pl from pricelist l where l.nsuk = pl;
    depth := depth + 1;
  end loop;
  select g.dept into dept from dept_group g where g.nsuk = pr.dept_group;
  if $3 is not null and $3 <> 0 then
    select coalesce(
      (select d.discount from disc_detail d where d.disc_struct = $3 and d.dept_group = pr.dept_group order by d.nsuk limit 1),
      (select d.discount from disc_detail d where d.disc_struct = $3 and d.department = dept and d.dept_group is null order by d.nsuk limit 1),
      (select s.discount from disc_struct s where s.nsuk = $3)) into disc;
  end if;
  disc := coalesce(disc, 0);
  if promo is not null and (lst is null or promo <= lst) and promo <= std then
    typ := 1; sell := promo;
  elsif lst is not null then
    typ := 2; sell := lst;
  else
    typ := 3; sell := std;
  end if;
  return query select 0, 'OK'::varchar, pt.nsuk, pt.plu, pt.descr, pr.cod, pr.description,
    coalesce(pt.curr_cost_price, pt.unit_cost, pr.cost, 0), pr.vcode, (select v.rate from vat v where v.cod = pr.vcode),
    std, promo, lst, sell, disc, round(sell * (100 - disc) / 100, 4), typ,
    coalesce(pt.stock_unit, pr.stock_unit, '')::varchar;
end
$$ language plpgsql stable;

-- get_cost_by_ptsupp(product type supplier): the unit net cost in force today from the
-- supplier's cost_price history, else the supplier's unit cost.
create or replace function get_cost_by_ptsupp(integer) returns table (cost numeric) as $$
  select coalesce((select c.unit_net_cost from cost_price c where c.pt_supplier = $1 and c.effective_date <= current_date
    order by c.effective_date desc, c.nsuk desc limit 1), (select s.unit_cost from pt_supplier s where s.nsuk = $1))
$$ language sql stable;

-- get_cost_by_ptdate(product type, date): the cost in force at a date at the product type's first
-- supplier (active first, by priority), else its current cost.
create or replace function get_cost_by_ptdate(integer, date) returns table (cost numeric) as $$
  select coalesce((select c.unit_net_cost from cost_price c join pt_supplier s on s.nsuk = c.pt_supplier
      where s.product_type = $1 and c.effective_date <= $2
      order by case when s.active = 'Y' then 0 else 1 end, s.priority, c.effective_date desc, c.nsuk desc limit 1),
    (select curr_cost_price from product_type where nsuk = $1))
$$ language sql stable;

-- get_sell_by_ptdate(product type, date): the selling price in force at a date.
create or replace function get_sell_by_ptdate(integer, date) returns table (sell numeric) as $$
  select pt_sell_at($1, $2)
$$ language sql stable;

-- get_price_history(product type): the product type's price changes, newest first: each selling
-- price change ('Sell') and cost change ('Cost') with the cost and selling price in force then,
-- the selling price with VAT, the margin and mark-up (percent) and the supplier's name.
create or replace function get_price_history(integer)
returns table (effective_date date, change_type varchar, cost_price numeric, sell_price numeric,
  sell_price_including_vat numeric, margin numeric, mark_up numeric, supplier_name varchar) as $$
  with changes as (
    select s.effective_date, 'Sell'::varchar as change_type, null::varchar as supplier, s.nsuk
    from sell_price s where s.product_type = $1
    union all
    select c.effective_date, 'Cost', s.supplier, c.nsuk
    from cost_price c join pt_supplier s on s.nsuk = c.pt_supplier where s.product_type = $1
  ),
  priced as (
    select c.*, (select r.cost from get_cost_by_ptdate($1, c.effective_date) r) as cost,
      pt_sell_at($1, c.effective_date) as sell,
      (select v.rate from product_type pt join product p on p.nsuk = pt.product join vat v on v.cod = p.vcode
       where pt.nsuk = $1) as rate
    from changes c
  )
  select p.effective_date, p.change_type, p.cost, p.sell,
    round(p.sell * (100 + coalesce(p.rate, 0)) / 100, 4),
    case when p.sell <> 0 then round((p.sell - p.cost) * 100 / p.sell, 2) end,
    case when p.cost <> 0 then round((p.sell - p.cost) * 100 / p.cost, 2) end,
    (select s.nam from supplier s where s.cod = p.supplier)
  from priced p order by p.effective_date desc, p.change_type, p.nsuk desc
$$ language sql stable;

-- copyPLDetails(from price list, to price list): copies the prices of one price list to another,
-- those it doesn't hold yet; the number copied.
create or replace function copyPLDetails(integer, integer) returns table (items_added integer) as $$
declare
  n integer;
begin
  insert into pricelist_det (product, product_type, pricelist, sell_price)
    select f.product, f.product_type, $2, f.sell_price from pricelist_det f
    where f.pricelist = $1 and not exists (select 1 from pricelist_det t where t.pricelist = $2
      and t.product is not distinct from f.product and t.product_type is not distinct from f.product_type);
  get diagnostics n = row_count;
  return query select n;
end
$$ language plpgsql;

-- checkdigit(barcode): the barcode with its EAN/UPC check digit appended (weights 3 and 1 from the
-- rightmost digit; the digit that makes the sum a multiple of ten).
create or replace function checkdigit(varchar) returns table (barcode varchar) as $$
  select (trim($1) || ((10 - (sum(substr(d, i, 1)::integer * case when (length(d) - i) % 2 = 0 then 3 else 1 end) % 10)) % 10)::text)::varchar
  from (select regexp_replace(trim($1), '[^0-9]', '', 'g') as d) x, generate_series(1, greatest(length(x.d), 1)) i
  where length(x.d) > 0
  group by x.d
$$ language sql immutable;

-- GetOnHireSiteInfo(equipment type, plant code): the customer and depot a plant item is on hire
-- to (Job.insert fills the workshop job's cust and depot): 0, message, customer, depot from the
-- open contract line of the item; 1 when it is not on hire.
create or replace function GetOnHireSiteInfo(varchar, varchar)
returns table (ecode integer, emsg varchar, cust varchar, depot varchar, contract integer, location integer, site integer) as $$
begin
  return query
    select 0, 'On hire'::varchar, trim(d.cust)::varchar, d.depot::varchar, d.contract, d.location::integer, h.site
    from chdetail d left join chead h on h.contract = d.contract and h.location = d.location
    where trim(d.pdesc) = trim($1) and trim(d.reg) = trim($2)
    order by d.date_started desc nulls last, d.contract desc limit 1;
  if not found then
    return query select 1, 'Not on hire'::varchar, null::varchar, null::varchar, null::integer, null::integer, null::integer;
  end if;
end
$$ language plpgsql stable;

-- getjobcost(job): a workshop job's cost (rptPlantJobHistory, frmPlantItem, SingleItem read
-- column 4 when column 1 is 0): the engineers' hours at their cost per hour and the spares used
-- at their unit cost, over the job's tasks.
create or replace function getjobcost(integer)
returns table (ecode integer, emsg varchar, labour_cost numeric, job_cost numeric, spares_cost numeric) as $$
  select case when j.nsuk is null then 1 else 0 end,
    (case when j.nsuk is null then 'Job ' || $1 || ' not found' else 'OK' end)::varchar,
    coalesce(l.cost, 0), coalesce(l.cost, 0) + coalesce(s.cost, 0), coalesce(s.cost, 0)
  from (select 1) one
  left join ws_job j on j.nsuk = $1
  left join (select sum(coalesce(e.hours_worked, 0) * coalesce(e.cost_per_hour, 0)) as cost
    from ws_engineer_time e join ws_job_tasks t on t.nsuk = e.task where t.job = $1) l on true
  left join (select sum(coalesce(u.quantity, 0) * coalesce(u.unit_cost, 0)) as cost
    from ws_spares_used u join ws_job_tasks t on t.nsuk = u.task where t.job = $1) s on true
$$ language sql stable;

-- ws_updplantstatus(job, status, operator): sets the status of the job's plant item (singles.stat,
-- the plant_status codes) when the job is finished; ws_addtorepair(job, current status,
-- operator) puts it in repair (3) when the job is started.
create or replace function ws_updplantstatus(integer, integer, integer) returns table (ecode integer, emsg varchar) as $$
declare
  j ws_job%rowtype;
  n integer;
begin
  select * into j from ws_job where nsuk = $1;
  if not found then
    return query select 1, ('Job ' || $1 || ' not found')::varchar;
    return;
  end if;
  if not exists (select 1 from plant_status where nsuk = $2) then
    return query select 2, ('Unknown plant status ' || $2)::varchar;
    return;
  end if;
  update singles set stat = $2 where trim(pdesc) = trim(j.pdesc) and trim(cod) = trim(j.cod);
  get diagnostics n = row_count;
  if n = 0 then
    return query select 3, ('Plant item ' || trim(coalesce(j.pdesc, '')) || ' ' || trim(coalesce(j.cod, '')) || ' not found')::varchar;
    return;
  end if;
  return query select 0, 'OK'::varchar;
end
$$ language plpgsql;

create or replace function ws_addtorepair(integer, integer, integer) returns table (ecode integer, emsg varchar) as $$
  select * from ws_updplantstatus($1, 3, $3)
$$ language sql;

-- asatdate(date): fills temp_pcost with the plant costs as at a date (the plant register and
-- asset register reconciliation read it): each pcost row bought by then, with the quantity it held
-- then, its current quantity plus what has left it since (phistory rows of that cost after the
-- date).
create or replace function asatdate(date) returns table (ecode integer, emsg varchar) as $$
declare
  n integer;
begin
  delete from temp_pcost;
  insert into temp_pcost (unit_cost, unit_depn, dat, pdesc, reg, asset_reg, qty)
    select c.unit_cost, c.unit_depn, c.dat, c.pdesc, c.reg, c.asset_reg,
      coalesce(c.qty, 0) + coalesce((select sum(h.qty) from phistory h where h.pcost = c.ser and h.dat > $1), 0)
    from pcost c where c.dat <= $1;
  delete from temp_pcost where qty = 0;
  select count(*) into n from temp_pcost;
  return query select 0, (n || ' plant costs as at ' || to_char($1, 'DD/MM/YYYY'))::varchar;
end
$$ language plpgsql;

-- getpluprices with its arguments as text (QuoteDetailEditor binds them with setString).
create or replace function getpluprices(varchar, varchar, varchar)
returns table (ecode integer, emsg varchar, product_type integer, plu varchar, plu_description varchar,
  product varchar, product_description varchar, cost_price numeric, vat_code smallint, vat_rate numeric,
  standard_price numeric, promo_price numeric, list_price numeric, selling_price numeric, disc_percent numeric,
  net_price numeric, sell_price_type integer, stock_unit varchar) as $$
  select * from getpluprices(nullif(trim($1), '')::integer, coalesce(nullif(trim($2), ''), '0')::integer,
    coalesce(nullif(trim($3), ''), '0')::integer)
$$ language sql stable;

-- inv_lines(period): the invoice and credit note lines of a sales period, credit notes ('CR')
-- negative: kind ('S' sale, 'H' hire, 'D' disposal), code, customer, location, quantity, goods,
-- cost, days.
create or replace function inv_lines(date)
returns table (kind char, cod varchar, cust varchar, location smallint, qty numeric, goods numeric, cost numeric, days numeric) as $$
  select 'S'::char, d.product, d.cust, d.location, sgn * coalesce(d.qty, 0), sgn * coalesce(d.goods, 0),
    sgn * coalesce(d.cost, 0) * coalesce(d.qty, 0), 0::numeric
  from iodetail d join (select h.doc_type, h.location, h.ref, h.cust, case when h.doc_type = 'CR' then -1 else 1 end as sgn
    from ihead h where h.period = $1) h on h.doc_type = d.doc_type and h.location = d.location and h.ref = d.ref and h.cust = d.cust
  union all
  select 'H', d.plant_desc, d.cust, d.location, sgn * coalesce(d.qty, 0), sgn * coalesce(d.goods, 0), 0,
    sgn * coalesce(d.dayes, 0)
  from ihdetail d join (select h.doc_type, h.location, h.ref, h.cust, case when h.doc_type = 'CR' then -1 else 1 end as sgn
    from ihead h where h.period = $1) h on h.doc_type = d.doc_type and h.location = d.location and h.ref = d.ref and h.cust = d.cust
  union all
  select 'D', d.pdesc, d.cust, d.location, sgn * coalesce(d.qty, 0), sgn * coalesce(d.goods, 0),
    sgn * coalesce(d.cost, 0), 0
  from iddetail d join (select h.doc_type, h.location, h.ref, h.cust, case when h.doc_type = 'CR' then -1 else 1 end as sgn
    from ihead h where h.period = $1) h on h.doc_type = d.doc_type and h.location = d.location and h.ref = d.ref and h.cust = d.cust
$$ language sql stable;

-- eom_sanal(), eom_hanal(), eom_danal(): the sales month end's analyses of the current sales
-- period: sales by product (sanal), hire by equipment type (hanal, own plant: cross_hire 'N') and
-- disposals by equipment type (danal), per customer and location: the month's figures and the
-- year to date (the month plus the previous period's year to date within the same year). Run again
-- for the same period, they replace its rows.
create or replace function eom_sanal() returns table (ecode integer, emsg varchar) as $$
declare
  p date := (select max(period) from dparams);
  boy date := (select max(boy_period) from dparams);
  n integer;
begin
  delete from sanal where period = p;
  insert into sanal (product, period, cust, location, cm_sales, cm_cost, cm_qty, qty, ytd_sales, ytd_cost, ytd_qty)
    select coalesce(m.product, y.product), p, coalesce(m.cust, y.cust), coalesce(m.location, y.location),
      coalesce(m.sales, 0), coalesce(m.cost, 0), coalesce(m.qty, 0), coalesce(m.qty, 0),
      coalesce(m.sales, 0) + coalesce(y.ytd_sales, 0), coalesce(m.cost, 0) + coalesce(y.ytd_cost, 0),
      coalesce(m.qty, 0) + coalesce(y.ytd_qty, 0)
    from (select l.cod as product, l.cust, l.location, sum(l.goods) as sales, sum(l.cost) as cost, sum(l.qty)::integer as qty
          from inv_lines(p) l where l.kind = 'S' and l.cod is not null group by l.cod, l.cust, l.location) m
    full join (select * from sanal s where s.period = (p - interval '1 month')::date and p <> boy) y
      on y.product = m.product and y.cust = m.cust and y.location = m.location;
  get diagnostics n = row_count;
  return query select 0, (n || ' sales analysis rows')::varchar;
end
$$ language plpgsql;

create or replace function eom_hanal() returns table (ecode integer, emsg varchar) as $$
declare
  p date := (select max(period) from dparams);
  boy date := (select max(boy_period) from dparams);
  n integer;
begin
  delete from hanal where period = p;
  insert into hanal (cod, period, cust, location, cross_hire, cm_sales, cm_cost, ytd_sales, ytd_cost)
    select coalesce(m.cod, y.cod), p, coalesce(m.cust, y.cust), coalesce(m.location, y.location), coalesce(y.cross_hire, 'N'),
      coalesce(m.sales, 0), 0, coalesce(m.sales, 0) + coalesce(y.ytd_sales, 0), coalesce(y.ytd_cost, 0)
    from (select l.cod, l.cust, l.location, sum(l.goods) as sales
          from inv_lines(p) l where l.kind = 'H' and l.cod is not null group by l.cod, l.cust, l.location) m
    full join (select * from hanal h where h.period = (p - interval '1 month')::date and p <> boy and h.cross_hire = 'N') y
      on y.cod = m.cod and y.cust = m.cust and y.location = m.location;
  get diagnostics n = row_count;
  return query select 0, (n || ' hire analysis rows')::varchar;
end
$$ language plpgsql;

create or replace function eom_danal() returns table (ecode integer, emsg varchar) as $$
declare
  p date := (select max(period) from dparams);
  boy date := (select max(boy_period) from dparams);
  n integer;
begin
  delete from danal where period = p;
  insert into danal (pdesc, period, cust, location, cm_sales, cm_cost, cm_qty, ytd_sales, ytd_cost, ytd_qty)
    select coalesce(m.cod, y.pdesc), p, coalesce(m.cust, y.cust), coalesce(m.location, y.location),
      coalesce(m.sales, 0), coalesce(m.cost, 0), coalesce(m.qty, 0),
      coalesce(m.sales, 0) + coalesce(y.ytd_sales, 0), coalesce(m.cost, 0) + coalesce(y.ytd_cost, 0),
      coalesce(m.qty, 0) + coalesce(y.ytd_qty, 0)
    from (select l.cod, l.cust, l.location, sum(l.goods) as sales, sum(l.cost) as cost, sum(l.qty)::integer as qty
          from inv_lines(p) l where l.kind = 'D' and l.cod is not null group by l.cod, l.cust, l.location) m
    full join (select * from danal d where d.period = (p - interval '1 month')::date and p <> boy) y
      on y.pdesc = m.cod and y.cust = m.cust and y.location = m.location;
  get diagnostics n = row_count;
  return query select 0, (n || ' disposal analysis rows')::varchar;
end
$$ language plpgsql;

-- upd_putil(): the plant utilisation of the current sales period (putil, read by the plant
-- utilisation reports): per plant item invoiced or worked on, the hire invoiced, the days
-- charged, the days in the month and the cost of the workshop jobs completed in it.
create or replace function upd_putil() returns table (ecode integer, emsg varchar) as $$
declare
  p date := (select max(period) from dparams);
  n integer;
begin
  delete from putil where period = p;
  insert into putil (reg, pdesc, period, goods, hire_days, available_days, expenditure)
    select coalesce(h.reg, j.reg), coalesce(h.pdesc, j.pdesc), p, coalesce(h.goods, 0), coalesce(h.days, 0),
      extract(day from (p + interval '1 month - 1 day'))::numeric, coalesce(j.cost, 0)
    from (select trim(d.plant_ref) as reg, trim(d.plant_desc) as pdesc,
            sum(case when i.doc_type = 'CR' then -1 else 1 end * coalesce(d.goods, 0)) as goods,
            sum(case when i.doc_type = 'CR' then -1 else 1 end * coalesce(d.dayes, 0)) as days
          from ihdetail d join ihead i on i.doc_type = d.doc_type and i.location = d.location and i.ref = d.ref and i.cust = d.cust
          where i.period = p and d.plant_ref is not null and trim(d.plant_ref) <> ''
          group by trim(d.plant_ref), trim(d.plant_desc)) h
    full join (select trim(w.cod) as reg, trim(w.pdesc) as pdesc, sum((select c.job_cost from getjobcost(w.nsuk) c)) as cost
          from ws_job w where w.completed_date >= p and w.completed_date < p + interval '1 month' and w.cod is not null
          group by trim(w.cod), trim(w.pdesc)) j on j.reg = h.reg and j.pdesc = h.pdesc;
  get diagnostics n = row_count;
  return query select 0, (n || ' plant utilisation rows')::varchar;
end
$$ language plpgsql;

-- pcosteom(): the month's depreciation of the plant costs: each cost still held takes
-- unit_cost / dep_months of its equipment type (pdesc.dep_months) more depreciation, up to its
-- cost.
create or replace function pcosteom() returns table (ecode integer, emsg varchar) as $$
declare
  n integer;
begin
  update pcost c set unit_depn = least(coalesce(c.unit_cost, 0), coalesce(c.unit_depn, 0) + coalesce(c.unit_cost, 0) / d.dep_months)
  from pdesc d
  where d.cod = c.pdesc and d.dep_months > 0 and coalesce(c.qty, 0) > 0
    and coalesce(c.unit_depn, 0) < coalesce(c.unit_cost, 0)
    and c.dat < (select max(period) from dparams) + interval '1 month';
  get diagnostics n = row_count;
  return query select 0, (n || ' plant costs depreciated')::varchar;
end
$$ language plpgsql;

-- eom_sledger(): the sales ledger items of the current period that have no period take it.
create or replace function eom_sledger() returns table (ecode integer, emsg varchar) as $$
declare
  p date := (select max(period) from dparams);
  n integer;
begin
  update sledger set period = p where period is null and dat < p + interval '1 month';
  get diagnostics n = row_count;
  return query select 0, (n || ' ledger items given the period')::varchar;
end
$$ language plpgsql;

-- ci_eod(): closes the day's cash invoice nominal batches (source 'CI') still being generated
-- ('I'), so that they can be posted (Point of Hire › Close Daily Batches).
create or replace function ci_eod() returns table (ecode integer, emsg varchar) as $$
declare
  n integer;
begin
  update nlbatch set stat = 'C' where source = 'CI' and stat = 'I';
  get diagnostics n = row_count;
  return query select 0, (n || ' daily batches closed')::varchar;
end
$$ language plpgsql;

-- gen_snap_sledger(): the month end snapshot of the sales ledger: the aged debt of every account
-- at the current period, into cust_age.
create or replace function gen_snap_sledger() returns table (ecode integer, emsg varchar) as $$
  select * from cust_age_build(null, null, (select max(period) from dparams), 0, 0, false)
$$ language sql;

-- queue_docket(location, docket, doc type, screen, print): queues a hire movement docket for the
-- screen's printer (Hmhead.printDocket): 1 when the docket is not found.
create or replace function queue_docket(integer, integer, integer, integer, integer) returns table (ecode integer, emsg varchar) as $$
  select case when h.doc_number is null then 1 else 0 end,
    (case when h.doc_number is null then 'Docket ' || $3 || '/' || $2 || ' at location ' || $1 || ' not found'
          when $5 = 1 then 'Docket queued for printer ' || coalesce((select l.printer::text from login l where l.screen = $4), 'of screen ' || $4)
          else 'Docket queued' end)::varchar
  from (select 1) one left join hmhead h on h.location = $1 and h.doc_number = $2 and h.doc_type = $3
$$ language sql stable;

-- queue_invoice(invoice, screen, print): queues an invoice for the screen's printer
-- (ProcessInvoiceSimple.printDocket); printing marks it printed. 1 when it is not found.
create or replace function queue_invoice(integer, integer, integer) returns table (ecode integer, emsg varchar) as $$
begin
  if not exists (select 1 from ihead where nsuk = $1) then
    return query select 1, ('Invoice ' || $1 || ' not found')::varchar;
    return;
  end if;
  if $3 = 1 then
    update ihead set printed = 'Y' where nsuk = $1;
  end if;
  return query select 0, 'Invoice queued'::varchar;
end
$$ language plpgsql;

-- hire_docket(docket, doc type, location): a hire movement docket, one row per hire and sale line
-- with its header, in the 40 columns of HireDocketReportProcess's headings (DocumentReport reads
-- 31 contract, 33 quantity, 36 code, 37 description).
create or replace function hire_docket(integer, integer, integer)
returns table (doc_type_desc varchar, doc_type integer, doc_number integer, dat date, tim time, location integer,
  location_name varchar, operator integer, operator_name varchar, manual_ref integer, depot integer, cust varchar,
  cust_name varchar, cust_add1 varchar, cust_add2 varchar, cust_add3 varchar, cust_add4 varchar, header_note integer,
  requested date, promised date, completed date, invoiced integer, driver integer, driver_name varchar, status integer,
  site integer, site_name varchar, deposit numeric, line_type varchar, contract_location integer, contract integer,
  contract_line integer, qty integer, days integer, total_days integer, code varchar, description varchar,
  charge_period varchar, line_note integer, charge_rate numeric) as $$
  with head as (
    select h.*, (case h.doc_type when 1 then 'Contract' when 2 then 'Return' when 3 then 'Delivery'
        when 4 then 'Changeover' when 5 then 'Adjustment' when 6 then 'Deletion' when 7 then 'OffHire'
        when 11 then 'Handover' when 12 then 'Strike' when 17 then 'Offhire' when 27 then 'Collection'
        else 'Docket' end)::varchar as type_desc
    from hmhead h where h.doc_number = $1 and h.doc_type = $2 and h.location = $3
  ),
  lines as (
    select 'Hire'::varchar as line_type, d.contract_location::integer as contract_location, d.contract,
      d.contract_line::integer as contract_line, d.qty, d.dayes as days, d.total_days, d.pdesc as code,
      p.desc1 as description, d.charge_period, d.notes as line_note,
      (select c.week from chdetail c where c.contract = d.contract and c.location = d.contract_location
        and c.lin = d.contract_line) as charge_rate
    from hmdetail d left join pdesc p on p.cod = d.pdesc
    where d.doc_number = $1 and d.doc_type = $2 and d.location = $3
    union all
    select 'Sale', s.contract_location, s.contract, s.contract_line, s.qty::integer, null, null, s.product,
      (select pr.description from product pr where pr.cod = s.product limit 1), null, s.notes, null
    from hmsales s where s.doc_number = $1 and s.doc_type = $2 and s.location = $3
  )
  select h.type_desc, h.doc_type::integer, h.doc_number, h.dat, h.tim, h.location::integer,
    (select d.descr from depot d where d.cod = h.location), h.operator::integer,
    (select o.username from operator o where o.cod = h.operator), h.manual_ref, h.depot::integer, h.cust,
    c.nam, c.add1, c.add2, c.add3, c.add4, h.notes::integer, h.requested, h.promised, h.completed, h.invoiced,
    h.driver, (select dr.name from driver dr where dr.nsuk = h.driver), h.status, h.site::integer,
    (select cs.description from custsite cs where cs.depot = h.depot and cs.cod = h.cust and cs.site = h.site limit 1),
    (select ch.deposit from chead ch join hmdetail d on d.contract = ch.contract and d.contract_location = ch.location
      where d.doc_number = $1 and d.doc_type = $2 and d.location = $3 limit 1),
    l.line_type, l.contract_location, l.contract, l.contract_line, l.qty, l.days, l.total_days, l.code, l.description,
    l.charge_period, l.line_note, l.charge_rate
  from head h
  left join cust c on c.depot = h.depot and c.cod = h.cust
  join lines l on true
  order by l.line_type, l.contract, l.contract_line
$$ language sql stable;

-- updateBodyText(text, distribution): the whole body of a report distribution whose text is
-- longer than the insert carries (ReportDistribution.insert/update).
create or replace function updateBodyText(text, integer) returns table (ecode integer, emsg varchar) as $$
begin
  update rpt_distribution set body = $1 where nsuk = $2;
  if not found then
    return query select 1, ('Distribution ' || $2 || ' not found')::varchar;
    return;
  end if;
  return query select 0, 'OK'::varchar;
end
$$ language plpgsql;

-- gen_plantlist(depot, customer): gathers the customer's plant on hire (the open contract lines)
-- for the plant list; jfreeplist() then writes them, with the customer's and the depot's names and
-- addresses, into jfplist, the table the plant list and site analysis reports read.
create or replace function gen_plantlist(integer, varchar) returns table (ecode integer, emsg varchar) as $$
declare
  n integer;
begin
  if to_regclass('pg_temp.plantlist_gen') is null then
    create temporary table plantlist_gen (
      cust_depot integer, cust_cod varchar(255), site_ref integer, site_name varchar(255), date_started date,
      contract integer, pdesc varchar(255), pregister varchar(255), description varchar(255), qty integer,
      weekly_rate double precision, charge_to_date double precision);
  end if;
  delete from plantlist_gen;
  insert into plantlist_gen
    select $1, trim($2), h.site, coalesce((select cs.description from custsite cs
        where cs.depot = h.depot and cs.cod = h.cust and cs.site = h.site limit 1), ''),
      d.date_started, d.contract, d.pdesc, d.reg, p.desc1, d.qty, d.week,
      round(coalesce(d.week, 0) * coalesce(d.qty, 1) * greatest(current_date - coalesce(d.date_started, current_date), 0) / 7.0, 2)
    from chdetail d join chead h on h.contract = d.contract and h.location = d.location
    left join pdesc p on p.cod = d.pdesc
    where h.depot = $1 and trim(h.cust) = trim($2);
  get diagnostics n = row_count;
  return query select 0, (n || ' items on hire')::varchar;
end
$$ language plpgsql;

create or replace function jfreeplist() returns table (ecode integer, emsg varchar) as $$
declare
  n integer;
begin
  if to_regclass('pg_temp.plantlist_gen') is null then
    create temporary table plantlist_gen (
      cust_depot integer, cust_cod varchar(255), site_ref integer, site_name varchar(255), date_started date,
      contract integer, pdesc varchar(255), pregister varchar(255), description varchar(255), qty integer,
      weekly_rate double precision, charge_to_date double precision);
  end if;
  delete from jfplist;
  insert into jfplist (site_ref, site_name, date_started, contract, pdesc, pregister, cust_name, cust_add1, cust_add2,
      cust_add3, cust_add4, cust_depot, cust_cod, depot_name, depot_add1, depot_add2, depot_add3, depot_add4,
      depot_phone, depot_fax, run_time, description, qty, weekly_rate, charge_to_date)
    select g.site_ref, g.site_name, g.date_started, g.contract, g.pdesc, g.pregister, c.nam, c.add1, c.add2, c.add3,
      c.add4, g.cust_depot, g.cust_cod, d.descr, d.add1, d.add2, d.add3, d.add4, d.phone, d.fax, localtime(0),
      g.description, g.qty, g.weekly_rate, g.charge_to_date
    from plantlist_gen g
    left join cust c on c.depot = g.cust_depot and trim(c.cod) = g.cust_cod
    left join depot d on d.cod = g.cust_depot;
  get diagnostics n = row_count;
  return query select 0, (n || ' plant list lines')::varchar;
end
$$ language plpgsql;

-- stamp_trig(trig table, its key column, the base row's key column[, column of the trig table that
-- refers to the base row[, 'paction']]): keeps the row the server's timestamp reads
-- (`…/greaterthan/timestamp…`) join to: one row per base row, keyed by the base row's key, stamped
-- with the time of its last change. A trig table with paction keeps a deleted row's key as 'DELETE';
-- from the others the row goes with its base row.
create or replace function stamp_trig() returns trigger as $$
declare
  k integer := (coalesce(to_jsonb(NEW), to_jsonb(OLD)) ->> TG_ARGV[2])::integer;
begin
  if TG_OP = 'DELETE' and TG_NARGS < 5 then
    execute format('delete from %I where %I = $1', TG_ARGV[0], TG_ARGV[1]) using k;
    return null;
  end if;
  execute format('insert into %I (%I, date_time) values ($1, localtimestamp) on conflict (%2$I) do update set date_time = localtimestamp',
    TG_ARGV[0], TG_ARGV[1]) using k;
  if TG_NARGS > 3 then
    execute format('update %I set %I = $1 where %I = $1', TG_ARGV[0], TG_ARGV[3], TG_ARGV[1]) using k;
  end if;
  if TG_NARGS > 4 then
    execute format('update %I set paction = $2 where %I = $1', TG_ARGV[0], TG_ARGV[1]) using k, TG_OP;
  end if;
  return null;
end
$$ language plpgsql;

create trigger cust_trig after insert or update or delete on cust for each row execute function stamp_trig('cust_trig', 'id', 'id', 'cust');
create trigger contact_trig after insert or update or delete on contact for each row execute function stamp_trig('contact_trig', 'id', 'nsuk', 'contact');
create trigger product_type_trig after insert or update or delete on product_type for each row execute function stamp_trig('product_type_trig', 'id', 'nsuk', 'product_type');
create trigger haccess_trig after insert or update or delete on haccess for each row execute function stamp_trig('haccess_trig', 'id', 'id', 'haccess', 'paction');
create trigger saccess_trig after insert or update or delete on saccess for each row execute function stamp_trig('saccess_trig', 'id', 'id', 'saccess', 'paction');
create trigger barcode_trig after insert or update or delete on barcode for each row execute function stamp_trig('barcode_trig', 'id', 'nsuk');
create trigger custsite_trig after insert or update or delete on custsite for each row execute function stamp_trig('custsite_trig', 'id', 'id');
create trigger hrates_trig after insert or update or delete on hrates for each row execute function stamp_trig('hrates_trig', 'nsuk', 'nsuk');
create trigger pdesc_trig after insert or update or delete on pdesc for each row execute function stamp_trig('pdesc_trig', 'id', 'id');

-- stamp_chead_trig(): stamps a contract's chead_trig row when the contract or one of its lines
-- (chdetail, codetail, cdisposal) is inserted, updated or deleted, with the change as paction: a
-- contract whose last line went is read back as 'DELETE'. The row goes with its contract.
create or replace function stamp_chead_trig() returns trigger as $$
declare
  r jsonb := coalesce(to_jsonb(NEW), to_jsonb(OLD));
  c integer := (r ->> 'contract')::integer;
  l integer := (r ->> 'location')::integer;
begin
  if TG_TABLE_NAME = 'chead' and TG_OP = 'DELETE' then
    delete from chead_trig where contract = c and location = l;
  elsif exists (select 1 from chead where contract = c and location = l) then
    insert into chead_trig (contract, location, paction, date_time) values (c, l, TG_OP, localtimestamp)
      on conflict (contract, location) do update set paction = excluded.paction, date_time = excluded.date_time;
  end if;
  return null;
end
$$ language plpgsql;

create trigger chead_trig after insert or update or delete on chead for each row execute function stamp_chead_trig();
create trigger chdetail_chead_trig after insert or update or delete on chdetail for each row execute function stamp_chead_trig();
create trigger codetail_chead_trig after insert or update or delete on codetail for each row execute function stamp_chead_trig();
create trigger cdisposal_chead_trig after insert or update or delete on cdisposal for each row execute function stamp_chead_trig();
