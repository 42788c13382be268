/*
 * Maps one row of the ws_trigger table onto typed fields and decides when a trigger should create
 * work for a meter. GetColumns copies loaded columns into the fields, and SetColumns copies them
 * back before each insert or update. checkTrigger needs a Meter from setMeter first. It tests the
 * meter's readings, or for a virtual meter its reference-point interval, and on a hit calls
 * fireTrigger. fireTrigger consults ws_already_fired for once-only triggers and calls
 * executeTrigger, which inserts Job rows for the trigger's job type. Static helpers build combo
 * box models and test whether an event or job type is referenced by any trigger.
 */
package ie.galrirel.workshop;

import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.errLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Encapsulates the Trigger table in the database.
 **/
public class Trigger extends DBTable
{
    //Initial Values

    protected int nsuk = 0;
    /**
     * Generic threshold compared with the meter's summed readings for once-only triggers, and the
     * fallback when no per-meter ItemLevel row exists.
     */
    protected double level = 0;
    protected int jobType = 0;
    protected String triggerType = "";
    /**
     * Null means no event; GetColumns sets it only when the column is present, and SetColumns
     * skips writing it while it is null.
     */
    protected Integer event = null;
    protected int childTrigger = 0;
    protected boolean mandatory = false;
    /**
     * Selects the firing rule. TRIGGER_ONCE is checked against ws_already_fired, while
     * TRIGGER_EVERY uses a per-meter ItemLevel threshold and Meter.resetTrigger after firing.
     */
    protected int triggerFrequency = TRIGGER_ONCE;
    /**
     * Added to the meter's last reading to form the next per-meter level. For virtual meters it is
     * the number of calendar units added to the reference point.
     */
    protected int increment = 0;
    protected boolean active = true;
    protected String description = "";

    /**
     * Must be set through setMeter before checkTrigger, which logs and returns false while it is
     * null. executeTrigger loads its own local Meter instead of using this one.
     */
    Meter obj_Meter = null;
    /**
     * Scratch buffer for log text, overwritten by each method before printing and appending to the
     * error log.
     */
    String msg = "";

    //Static Fields
    public static final int TRIGGER_ONCE = 1;
    public static final int TRIGGER_EVERY = 2;
    /**
     * Single-letter type codes, used as the keys behind the combo box positions built by
     * getTriggerTypes.
     */
    static final String TRIGGER_TYPE_CATEGORY = "C";
    static final String TRIGGER_TYPE_PDESC = "P";
    static final String TRIGGER_TYPE_ITEM = "I";


    //Constructors
    public Trigger()
    {
        super();
    }
    
    public Trigger(String triggerType) {
    	// Runs the no-argument constructor first, so the inherited table setup happens before the
    	// type code is assigned.
    	this();
    	setTriggerType(triggerType);
    }

    /**********************************
     * Construct by loading the record matching the given clauses
     */
    public Trigger(HashMap clauses) throws DCException
    {
        // The superclass loads the row matching the clauses; GetColumns must follow so the typed
        // fields reflect that row rather than their defaults.
        super(clauses);
        GetColumns();
    }

    /**********************************
     * Define the name of the database table this class represents
     */
    protected void setTableName()
    {
        // Table used by the inherited insert, update, delete and load operations.
        this.tableName = "ws_trigger";
    }

    /**********************************
     * Get all the relevant fields from the hashtable
     */
    protected void GetColumns()
    {
        // Reads each column from the loaded row into its field; column names here must match the
        // ones written in SetColumns.
        this.nsuk = getInt("nsuk");
        this.jobType = getInt("job_type");
        this.level = getDouble("trigger_level");
        this.triggerType = getString("trigger_type");
        this.childTrigger = getInt("child_trigger");

        // A missing event column leaves the field unchanged, which is null for a freshly
        // constructed object.
        if (getColumn("event") != null) {
            this.event = new Integer(getInt("event"));
        }

        // Stored as a number and converted to boolean through DCSUtils, mirrored by
        // getBooleanToNumericValue in SetColumns.
        this.mandatory = DCSUtils.getNumericToBooleanValue(getInt("mandatory"));
        this.triggerFrequency = getInt("trigger_frequency");
        this.increment = getInt("trigger_increment");
        this.active = DCSUtils.getNumericToBooleanValue(getInt("active"));
        this.description = getString("description");
    }

    /**********************************
     * Load fields back into this hashtable
     */
    protected void SetColumns()
    {
        // Pushes the fields into the row buffer; insert and update call this before the superclass
        // writes, so field changes made through setters reach the database.
        setInteger("nsuk", this.nsuk);
        setInteger("job_type", this.jobType);
        setDouble("trigger_level", this.level);
        setString("trigger_type", this.triggerType);
        setInteger("child_trigger", this.childTrigger);

        // When event is null the column is not written, so any value already held in the row
        // buffer stays as it was.
        if (this.event != null) {
            setInteger("event", this.event);
        }

        setInteger("mandatory",
                   DCSUtils.getBooleanToNumericValue(this.mandatory));
        setInteger("trigger_frequency", this.triggerFrequency);
        setInteger("trigger_increment", this.increment);
        setInteger("active", DCSUtils.getBooleanToNumericValue(this.active));
        setString("description", this.description);
    }

    //Relevant Accessors

    /**********************************
     *set/get()
     */
    public void setNsuk(int nsuk)
    {
        // Zero marks an unsaved trigger; insert overwrites it with the generated serial, and
        // flagAsFired refuses to act while it is not positive.
        this.nsuk = nsuk;
    }

    /**********************************
     *set/get()
     */
    public int getNsuk()
    {
        return this.nsuk;
    }

    /**********************************
     *set/get()
     */
    public void setLevel(double level)
    {
        this.level = level;
    }

    /**********************************
     *set/get()
     */
    public double getLevel()
    {
        return this.level;
    }

    /**********************************
     *set/get()
     */
    public void setJobType(int jobType)
    {
        this.jobType = jobType;
    }

    /**********************************
     *set/get()
     */
    public int getJobType()
    {
        return this.jobType;
    }

    /**********************************
     *set/get()
     */
    public void setTriggerFrequency(int triggerFrequency)
    {
        this.triggerFrequency = triggerFrequency;
    }

    /**********************************
     *set/get()
     */
    public int getTriggerFrequency()
    {
        return this.triggerFrequency;
    }

    /**********************************
     *set/get()
     */
    public String getDescription()
    {
        return this.description;
    }

    /**********************************
     *set/get()
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**********************************
     *set/get()
     */
    public void setTriggerType(String triggerType)
    {
        this.triggerType = triggerType;
    }

    /**********************************
     *set/get()
     */
    public String getTriggerType()
    {
        return this.triggerType;
    }

    /**********************************
     *set/get()
     */
    public void setEvent(Integer event)
    {
        // Passing null clears the event, but SetColumns then writes nothing for that column.
        this.event = event;
    }

    /**********************************
     *set/get()
     */
    public Integer getEvent()
    {
        return this.event;
    }


    /**********************************
     *set/get()
     */
    public void setMandatory(boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    /**********************************
     *set/get()
     */
    public boolean isMandatory()
    {
        return this.mandatory;
    }

    /**********************************
     *set/get()
     */
    public void setChildTrigger(int childTrigger)
    {
        this.childTrigger = childTrigger;
    }

    /**********************************
     *set/get()
     */
    public int getChildTrigger()
    {
        return this.childTrigger;
    }
    
    /**********************************
     *set/get()
     */
    public void setIncrement(int increment)
    {
        // For example, an increment of 250 on a meter reading 1200 makes updateItemLevel store
        // 1450.
        this.increment = increment;
    }

    /**********************************
     *set/get()
     */
    public int getIncrement()
    {
        return this.increment;
    }

    /**********************************
     *set/get()
     */
    public void setActive(boolean active)
    {
        this.active = active;
    }

    /**********************************
     *set/get()
     */
    public boolean isActive()
    {
        return this.active;
    }

    /**********************************
     * inserting the data into the database
     */
    public void insert() throws DCException
    {
        try {
            SetColumns();
            // After the row is written, the generated serial is copied into nsuk so later calls
            // such as flagAsFired and getItemLevel use the new key.
            super.insert();

            //Set the nsuk of this record so we can use it when inserting
            setNsuk(getSerial());
        } catch (DCException e) {
            // Any DCException from SetColumns or the superclass insert passes to the caller
            // unchanged.
            throw e;
        }
    }

    /**********************************
     * saving the data to the database
     */
    public void update() throws DCException
    {
        try {
            // Fields are copied into the row buffer first; without that, the superclass would save
            // stale column values.
            SetColumns();
            super.update();
        } catch (DCException e) {
            throw e;
        }
    }

    /**********************************
     * deleting a record from the database
     */
    public int delete()
    {
        // Deletes only when no other table refers to this trigger and returns 0 otherwise, so
        // callers cannot tell a refused delete from a zero result of super.delete.
        int nsuk = getNsuk();

        boolean inUse = false;

        // The four lookups run in turn and stop at the first table that references this nsuk:
        // category, product description, item and already-fired records.
        if (CategoryTrigger.triggerExists(nsuk) == true) {
            inUse = true;
        } else
        if (PdescTrigger.triggerExists(nsuk) == true) {
            inUse = true;
        } else
        if (ItemTrigger.triggerExists(nsuk) == true) {
            inUse = true;
        } else
        if (AlreadyFired.triggerExists(nsuk) == true) {
            inUse = true;
        }

        /* if the trigger isn't being used, its safe to delete it */
        if (inUse == false) {
            // Returns whatever count the superclass delete reports.
            return super.delete();
        }
        return 0;
    }

    //Extra Accessors



    /**********************************
     * Generate DCSComboBoxModel of Trigger Frequency'
     */
    public static DCSComboBoxModel getTriggerFrequencies()
    {
        /* the collections that hold the values */
        HashMap keys = new HashMap();
        // Data holds display names by position, and keys maps each position to the frequency
        // constant, giving 0 to 1 and 1 to 2.
        Vector data = new Vector();

        boolean value = true;
        int index = 0;
        int count = 0;
        String name = "";

        // The loop keeps going while the switch recognises the candidate key; index 0 gives key 1
        // "Once Off", index 1 gives key 2 "Every", and index 2 gives key 3, which hits default and
        // ends the loop.
        while (value == true) {
            /* the frequency key for this position */
            int nsuk = index +1;

            switch (nsuk) {
              case TRIGGER_ONCE:
                name = "Once Off";
                value = true;
                break;

              case TRIGGER_EVERY:
                name = "Every";
                value = true;
                break;

              default:
                value = false;
                break;
            }

            if (value == true) {
                data.add(count, name.trim());
                // Position count maps to the frequency value, so the selected combo index can be
                // turned back into a TRIGGER constant.
                keys.put(new Integer(count), new Integer(nsuk));
                count = count + 1;
            }
            index = index +1;
        }
        return(new DCSComboBoxModel(data, keys));
    }


    /**********************************
     * Generate DCSComboBoxModel of Trigger Types
     */
    public static DCSComboBoxModel getTriggerTypes()
    {
        /* the collections that hold the values */
        HashMap keys = new HashMap();
        // Three fixed entries whose keys are the type codes: position 0 to C, 1 to P and 2 to I.
        Vector data = new Vector();
        int count = 0;

        data.add(count, "Equip. Category");
        keys.put(new Integer(count), TRIGGER_TYPE_CATEGORY);
        count = count + 1;

        data.add(count, "Equip. Type");
        keys.put(new Integer(count), TRIGGER_TYPE_PDESC);
        count = count + 1;

        data.add(count, "Equip. Item");
        // No increment is needed after the last entry because count is not used again.
        keys.put(new Integer(count), TRIGGER_TYPE_ITEM);

        return(new DCSComboBoxModel(data, keys));
    }


    /**********************************
     * calculateReferencePoint
     */
    private Date calculateDate(int dn, int increment)
    {
        /* start from the meter's reference point */
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
        // Returns the meter's reference point moved by increment units of Calendar field dn, for
        // example three months when dn is MONTH and increment is 3. It falls back to the current
        // time when the column is null or does not parse.
        Date newDate = null;
        String newStringDate = "";

        /* check to see if this is a first time reading and if not get the dates */
        if (obj_Meter.getColumn("reference_point") != null) {
            try {
                // The pattern uses kk, so hours run 1 to 24. DateFormat.parse(String) reads from
                // the start of the text and ignores anything after the matched part.
                newDate = newFormat.parse(obj_Meter.getColumn("reference_point").
                                          toString());
            } catch (ParseException e) {

                /* the new date is the current date */
                newDate = new Date();
            }
        } else {
            /* the new date is the current date */
            newDate = new Date();
        }

        // Calendar.add carries overflow into larger fields, so adding 2 months to November lands
        // in January of the next year.
        Calendar cal = Calendar.getInstance();
        cal.setTime(newDate);
        cal.add(dn, increment);
        // Debug output to standard out only; the returned value comes from the calendar, not from
        // this formatted text.
        System.out.println("New Date is " + newFormat.format(cal.getTime()));
        newFormat = null;

        return(cal.getTime());
    }


    /**********************************
     * calculateTime
     */
    private Date calculateTime(int dn, int increment)
    {
        /* start from the meter's reference point */
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
        // Same computation as calculateDate; only the printed label differs, and virtualMeterReady
        // calls it with Calendar.HOUR.
        Date newDate = null;
        String newStringDate = "";

        /* check to see if this is a first time reading and if not get the dates */
        if (obj_Meter.getColumn("reference_point") != null) {
            try {
                newDate = newFormat.parse(obj_Meter.getColumn("reference_point").
                                          toString());
            } catch (ParseException e) {

                /* the new date is the current date */
                newDate = new Date();
            }
        } else {
            /* the new date is the current date */
            newDate = new Date();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(newDate);
        // With Calendar.HOUR and increment 4, the result is four hours after the reference point.
        cal.add(dn, increment);
        System.out.println("New Time is " + newFormat.format(cal.getTime()));
        newFormat = null;

        return(cal.getTime());
    }


    /**********************************
     * Check the reference point to see if the interval has expired
     */
    private boolean virtualMeterReady(Date entryDate)
    {
        // Ready is true when the reference point plus increment is at or after the compared time.
        // For example, with unit 3 (days), increment 7 and a reference point 10 days before
        // entryDate, the limit falls 3 days before entryDate, so the result is false.
        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");

        String newStringDate = "";
        Date maxDate = null;
        Date newDate = entryDate;
        Date maxTime = null;
        Date newTime = null;

        boolean ready = true;

        // Meter units 1 to 3 move the reference point by months, weeks or days and compare it with
        // entryDate.
        switch (obj_Meter.getMeterTypeMeterUnit()) {
          case 1:
            maxDate = calculateDate(Calendar.MONTH, getIncrement());
            // after() or equals() gives at-or-after, so an exact match on the limit still counts
            // as ready.
            if ( (maxDate.after(newDate) == true) ||
                (maxDate.equals(newDate) == true)) {
                ready = true;
            } else {
                ready = false;
            }
            break;

          case 2:
            maxDate = calculateDate(Calendar.WEEK_OF_YEAR, getIncrement());
            if ( (maxDate.after(newDate) == true) ||
                (maxDate.equals(newDate) == true)) {
                ready = true;
            } else {
                ready = false;
            }
            break;

          case 3:
            maxDate = calculateDate(Calendar.DAY_OF_MONTH, getIncrement());
            if ( (maxDate.after(newDate) == true) ||
                (maxDate.equals(newDate) == true)) {
                ready = true;
            } else {
                ready = false;
            }
            break;

          case 4:
            // Unit 4 works in hours and compares against the current time rather than entryDate.
            SimpleDateFormat timeFormat = new SimpleDateFormat("kk:mm");
            newTime = new Date();
            maxTime = calculateTime(Calendar.HOUR, getIncrement());
            if ( (maxTime.after(newTime) == true) ||
                (maxTime.equals(newTime) == true)) {
                ready = true;
            } else {
                ready = false;
            }
            break;

          // Unknown meter units never make a virtual meter ready.
          default:
            ready = false;
        }

        newFormat = null;
        newStringDate = null;
        maxDate = null;
        newDate = null;
        maxTime = null;
        newTime = null;

        return(ready);
    }

    /**********************************
     * trigger level reached
     */
    public boolean checkTrigger(boolean equipmentPresent, Date entryDate)
   {
      // Returns the result of fireTrigger when the meter has reached the trigger condition;
      // returns false when the condition is not met or no meter is set.
      double storedReading = 0;
      double meterReading = 0;
      double triggerLevel = 0;
      double calculatedLevel = 0;

      /* if no entry date has been defined, make one up */
      if (entryDate == null) {
       // A null entry date is replaced with now; it matters only for virtual meters.
       entryDate = new Date();
      }

      /* if theres a meter, see if the trigger level has been reached */
      if (obj_Meter != null) {
       boolean triggerLevelExceeded = false;

       /* if this is a virtual meter, start with the reference point */
       if (obj_Meter.isVirtual() == true) {
          // Virtual meters skip the reading arithmetic entirely and rely on the reference-point
          // interval.
          triggerLevelExceeded = virtualMeterReady(entryDate);
       } else {
          /* get the stored value for this trigger, not all events store values */
          if (getTriggerFrequency() == TRIGGER_EVERY) {
              // Repeating triggers take the per-meter level from ItemLevel, falling back to the
              // generic level; once-only triggers always use the generic level.
              triggerLevel = getItemLevel(obj_Meter.getInt("nsuk"));
          } else {
              triggerLevel = getLevel();
          }

          /* get the meter's current reading */
          if (obj_Meter.getColumn("last_read_value") != null) {
              // Null readings are treated as 0 so the sum below never fails on a missing column.
              storedReading = obj_Meter.getDouble("last_read_value");
          } else {
              storedReading = 0;
          }

          /* check if there are any values in the cumulative meter value */
          if (obj_Meter.getColumn("cumulative_value") != null) {
              meterReading = obj_Meter.getDouble("cumulative_value");
          } else {
              meterReading = 0;
          }

          /* calculate the value of this reading */
          calculatedLevel = storedReading + meterReading;

          // The trigger hits when the summed reading reaches or passes the level. For example,
          // level 500, last read 120 and cumulative 400 give 520, so it fires.
          if (triggerLevel <= calculatedLevel) {
              triggerLevelExceeded = true;
          } else {
              triggerLevelExceeded = false;
          }
       }

       // Firing is delegated with the meter's key; the boolean returned is fireTrigger's,
       // including its inverted meaning when equipment is absent.
       if ( (triggerLevelExceeded == true)) {
          /* the trigger level has been exceeded */
          return(fireTrigger(obj_Meter.getInt("nsuk"), equipmentPresent));
       } else {
          /* the trigger hasn't fired */
          return(false);
       }
     } else {
       // Reached only when setMeter was never called or was given null.
       msg = "Trigger:checkTrigger (No Meter has been set in Trigger Object)";
       System.out.println(msg);
       errLog.appendFile(msg);
     }
     return(false);
   }


    /**********************************
     * set this trigger as fired
     */
    public void flagAsFired(int meterNsuk)
    {
        // Records the firing in ws_already_fired unless a row for this meter and trigger pair
        // loads, in which case it only logs. A trigger with no positive nsuk is logged and
        // ignored.
        if (getNsuk() > 0) {
            HashMap clauses = new HashMap();

            /* check if this trigger has already fired */
            clauses.put("meter", new Integer(meterNsuk));
            clauses.put("trigger", new Integer(getNsuk()));
            AlreadyFired obj_Fired = null;
            try {
             // A successful load means the pair is already recorded, so nothing is inserted.
             obj_Fired = new AlreadyFired(clauses);
             msg = "Trigger:flagAsFired (Trigger has already been fired and recorded in ws_already_fired)";
             System.out.println(msg);
             errLog.appendFile(msg);
            } catch (DCException e) {
                // A DCException from the lookup is taken as no existing record, and a new row is
                // built and inserted; an insert failure is logged, not thrown.
                obj_Fired = new AlreadyFired();
                obj_Fired.setMeter(meterNsuk);
                obj_Fired.setTrigger(getNsuk());

                try {
                    obj_Fired.insert();
                } catch (DCException e1) {
                    msg = "Trigger:flagAsFired (Couldn't insert record into ws_already_fired - " +
                        e1.getMessage() + ")";
                    System.out.println(msg);
                    errLog.appendFile(msg);
                }
            }
            clauses = null;
            obj_Fired = null;
        } else {
            /* the trigger wasn't loaded */
            msg = "Trigger:flagAsFired (No Trigger has been loaded)";
            System.out.println(msg);
            errLog.appendFile(msg);
        }
    }


    /**********************************
     * execute trigger
     */
    public boolean fireTrigger(int meterNsuk, boolean equipmentPresent)
   {
      // With equipment present it returns whether a job was executed or had already fired once;
      // with equipment absent it returns the inverse.
      boolean triggerFired = false;

      /* if this trigger has been executed and displays only once, don't refire it */
      if (getTriggerFrequency() == TRIGGER_ONCE) {
        // Only once-only triggers look up ws_already_fired; a loaded row marks the trigger as
        // already fired, which blocks execution below.
        HashMap clauses = new HashMap();

        /* check if this trigger has already fired */
        clauses.put("meter", new Integer(meterNsuk));
        clauses.put("trigger", new Integer(getNsuk()));
        AlreadyFired obj_Fired = null;
        try {
          // The constructor throwing DCException is what signals that no fired record exists.
          obj_Fired = new AlreadyFired(clauses);
          triggerFired = true;
        } catch (DCException e) {
          triggerFired = false;
        }

        clauses = null;
        obj_Fired = null;
      }


      // Jobs are created only when the trigger has not already fired and equipment is present;
      // otherwise executeTrigger is never called.
      if ( (triggerFired == false) && (equipmentPresent == true)) {
        /* execute this trigger */
        triggerFired = executeTrigger(meterNsuk);

        if (triggerFired == true) {
          /* if this trigger fires once or every time, add it to the done list */
          if (getTriggerFrequency() == TRIGGER_ONCE) {
            // Once-only triggers are recorded so later checks stop here; repeating triggers
            // instead call Meter.resetTrigger for this trigger and meter.
            flagAsFired(meterNsuk);
          } else {
            Meter.resetTrigger(getNsuk(), meterNsuk);
          }
          triggerFired = true;
        } else {
          /* couldn't proceed */
          triggerFired = false;
        }
      }

      /* if a jump is required simply return the boolean value */
      if (equipmentPresent == false) {
          // With no equipment nothing executes, so this reports true for a repeating trigger or an
          // unfired once-only trigger, and false for one already recorded as fired.
          if (triggerFired == true) {
             return(false);
          } else {
             return(true);
          }
      } else {
         if (triggerFired == true) {
            return(true);
         } else {
            return(false);
         }
      }
   }


    /**********************************
     * execute trigger
     */
    private boolean executeTrigger(int meterNsuk)
    {
        // Loads the job type, the meter and its equipment type, then inserts one Job per job
        // template, or a single Job when there are no templates. Returns false when the trigger
        // has no job type or the loading fails.
        boolean jobCreated = false;
        int triggerScheduled = 0;
        int jobNsuk = 0;

        /* make sure a job type is associated with this trigger */
        if (getJobType() > 0) {
            HashMap clauses = new HashMap();

            /* get the type of work to schedule */
            clauses.put("nsuk", new Integer(getJobType()));
            JobType obj_JobType = null;
            try {
                // Loads the job type named by jobType; a DCException here skips the whole
                // scheduling block and is logged in the outer catch.
                obj_JobType = new JobType(clauses);
                List jobTemplates = new Vector();
                Job obj_Job = null;
                EquipmentType obj_EquipType = null;

                try {
                    clauses = new HashMap();

                    /* find the equipment type for this meter */
                    clauses.put("nsuk", new Integer(meterNsuk));
                    // This local Meter hides the obj_Meter field and is loaded fresh from the
                    // meterNsuk argument.
                    Meter obj_Meter = new Meter(clauses);

                    /* find the equipment type information */
                    clauses = new HashMap();
                    clauses.put("pdesc", obj_Meter.getString("pdesc"));
                    clauses.put("asset_reg", obj_Meter.getString("asset_reg"));
                    // The equipment type is found by the meter's pdesc and asset_reg pair.
                    obj_EquipType = new EquipmentType(clauses);

                    /* Retrieve the Job Templates associated with this Job Type */
                    jobTemplates = JobTemplate.LoadJobTemplate(obj_JobType.getInt(
                            "nsuk"), obj_EquipType.getInt("nsuk"));

                    triggerScheduled = 0;

                    // Each template produces a separate Job insert; the template object itself is
                    // only read from the list and not passed on.
                    if (jobTemplates.size() > 0) {
                        /* schedule each job */
                        for (int jobs = 0; jobs < jobTemplates.size(); jobs++) {
                            triggerScheduled = 0;
                            JobTemplate obj_JobTemplate = (JobTemplate)
                                                          jobTemplates.get(jobs);

                            /* schedule  each job */
                            jobNsuk = scheduleJob(obj_Meter,
                                                  obj_EquipType.getInt("nsuk"),
                                                  obj_JobType.getInt("nsuk"));

                            /* add the associated task to the job */
                            if (jobNsuk > 0) {
                                // Tasks are attached only when the Job insert produced a positive
                                // serial; a failed insert is skipped silently here.
                                JobTemplate.addTaskTemplateToJob(obj_Meter.
                                        getString(
                                                "pdesc"), obj_Meter.getString(
                                                "asset_reg"),
                                                                 obj_JobType.
                                                                 getInt("nsuk"),
                                                                 jobNsuk);
                            }
                            obj_JobTemplate = null;
                        }
                    } else {
                        // With no templates a bare Job is still inserted, and the missing
                        // templates are noted in the error log.
                        triggerScheduled = scheduleJob(obj_Meter,
                                obj_EquipType.getInt("nsuk"),
                                obj_JobType.getInt("nsuk"));


                        msg =
                                "Trigger:fireTrigger (No Job Templates exist for Job Type " +
                                obj_JobType.getInt("nsuk") + " '" +
                                obj_JobType.getString("description") + "')";
                        errLog.appendFile(msg);
                    }
                    // Set once scheduling finishes, even if a scheduleJob call returned 0 after a
                    // failed insert.
                    jobCreated = true;
                } catch (SQLException e) {
                    /* something went wrong */
                    jobCreated = false;
                    msg = "Trigger:fireTrigger (Couldn't schedule Job - " +
                        e.getMessage() + ")";
                    System.out.println(msg);
                    errLog.appendFile(msg);
                }

                jobTemplates = null;
                obj_EquipType = null;
                obj_Job = null;
            } catch (DCException e) {
                // Reached when loading the job type fails; the message reports it as a missing job
                // type.
                jobCreated = false;
                msg =
                        "Trigger:fireTrigger (Job Type doesn't exist - " +
                        e.getMessage() + ")";
                System.out.println(msg);
                errLog.appendFile(msg);
            }
            clauses = null;
            obj_JobType = null;
        } else {
            /* no job type was associated with this trigger */
            jobCreated = false;
            // A job type of 0 or below means there is nothing to schedule, so the trigger counts
            // as not fired.
            msg = "Trigger:fireTrigger (No Job Type has been assigned to Trigger)";
            System.out.println(msg);
            errLog.appendFile(msg);
        }
        return(jobCreated);
    }


    /**********************************
     * scheduleJob
     */
    private int scheduleJob(Meter obj_Meter, int equipType, int jobType)
   {
      // Inserts one Job row for the meter's equipment and returns its generated serial, or 0 when
      // the insert fails.
      int jobNsuk = 0;
      /* get the type of work to schedule */
      Job obj_Job = new Job();
      // The job is tagged with the depot currently logged in, taken from SystemInfo.
      obj_Job.setInteger("location", SystemInfo.DEPOT_LOGGED_IN);
      obj_Job.setString("pdesc", obj_Meter.getString("pdesc"));
      obj_Job.setString("cod", obj_Meter.getString("cod"));
      obj_Job.setString("asset_reg", obj_Meter.getString("asset_reg"));
      obj_Job.setInteger("equipment_type", equipType);
      obj_Job.setInteger("job_type", jobType);
      try {
        obj_Job.insert();
        // The serial is read only after a successful insert; on failure jobNsuk stays 0 and the
        // caller treats it as no job.
        jobNsuk = obj_Job.getSerial();
      } catch (DCException e) {
        msg = "Trigger:scheduleJob (Couldn't insert Job into Database " +
            e.getMessage() + ")";
        System.out.println(msg);
        errLog.appendFile(msg);
      }
      obj_Job = null;
      return(jobNsuk);
   }

   /***********************************
    * return the meter's table
    */
   public Meter getMeter()
   {
      // Returns the meter set through setMeter, or null if none has been set.
      return(obj_Meter);
   }


    /**********************************
     * set the meter's table
     */
    public void setMeter(Meter obj_Meter)
   {
      // Must be called before checkTrigger; fireTrigger and executeTrigger take the meter key as
      // an argument instead.
      this.obj_Meter = obj_Meter;
   }

    /**********************************
     * returns the trigger level associated with the given meter
     */
    public double getItemLevel(int meterNsuk)
    {
        // Returns the ItemLevel value for this trigger and the given meter, or the generic trigger
        // level when no such row loads.
        double level = 0;
        HashMap clauses = new HashMap();
        ItemLevel obj_ItemLevel = null;

        try {
            clauses.put("meter", new Integer(meterNsuk));
            clauses.put("trigger", new Integer(getNsuk()));
            // A DCException from this lookup is treated as no per-meter row, so the generic level
            // is used instead.
            obj_ItemLevel = new ItemLevel(clauses);
            level = obj_ItemLevel.getLevel();
        } catch (DCException e) {
            /* use the generic trigger level */
            level = getLevel();
        }

        clauses = null;
        obj_ItemLevel = null;
        return(level);
    }


    /**********************************
     * Update the level for this meter/ item level
     */
    public void updateItemLevel(int trigger, int meterNsuk)
    {
        // Sets the per-meter threshold to the meter's last reading plus increment, inserting the
        // ItemLevel row when none loads and updating it otherwise.
        ItemLevel obj_ItemLevel = null;
        HashMap clauses = new HashMap();
        boolean newEntry = false;

        clauses.put("meter", new Integer(meterNsuk));
        clauses.put("trigger", new Integer(trigger));

        try {
            // Loads the existing row for the meter and trigger pair; a DCException means none
            // exists and a new row is prepared.
            obj_ItemLevel = new ItemLevel(clauses);
        } catch (DCException e) {
             /* if there is no item level, create one */
            obj_ItemLevel = new ItemLevel();
            newEntry = true;
            obj_ItemLevel.setMeter(meterNsuk);
            obj_ItemLevel.setTrigger(trigger);
        }

        // For example, last reading 1200 and increment 250 give a level of 1450; a meter that
        // fails to load counts as reading 0, giving 250.
        obj_ItemLevel.setLevel(getMeterReading(meterNsuk) + getIncrement());

        try {
            // newEntry picks insert for a freshly built row and update for a loaded one; a failure
            // is logged, not thrown.
            if (newEntry == true) {
                obj_ItemLevel.insert();
            } else {
                obj_ItemLevel.update();
            }
        } catch (DCException e) {
            msg = "Meter:updateItemTriggerLevel (" + e.getMessage() + ")";
            System.out.println(msg);
            errLog.appendFile(msg);
        }

        obj_ItemLevel = null;
        clauses = null;
    }


   /***********************************
    * return true if the given event exists
    */
   public static boolean eventExists(int eventNsuk)
   {
      // Returns true when the first row of a query on the event column has an nsuk above -1, and
      // false when the query returns null or reading it throws SQLException.
      boolean eventFound = false;
      String sql = "SELECT * " +
         "FROM ws_trigger " +
         "WHERE event = " + eventNsuk;
      /* run the sql generated */
      ResultSet rs = DCSUtils.getRecords(sql);

      if (rs != null) {
        /* some records have been found */
        try {
         // The result of next() is not checked; if the driver rejects reading with no current row,
         // the SQLException leads to false.
         rs.next();
         // Any non-negative key counts as a match, so one row is enough.
         if (rs.getInt("nsuk") > -1) {
            /* at least one trigger matches */
            eventFound = true;
         } else {
            eventFound = false;
         }
        } catch (SQLException e) {
          eventFound = false;
        }
        // The result set is released on every path that received one.
        DCSUtils.killResultSet(rs);
      } else {
          eventFound = false;
      }
      sql = null;
      return(eventFound);
   }


    /***********************************
     * return true if the given job type is used by a trigger
     */
    public static boolean jobTypeExists(int jobTypeNsuk)
    {
        // Same first-row test as eventExists, applied to the job_type column, so a job type used
        // by any trigger returns true.
        boolean jobTypeFound = false;
        String sql = "SELECT * " +
                "FROM ws_trigger " +
                "WHERE job_type = " + jobTypeNsuk;
        /* run the sql generated */
        ResultSet rs = DCSUtils.getRecords(sql);

        if (rs != null) {
            /* some records have been found */
            try {
                // With no matching rows, reading nsuk is expected to raise SQLException, which the
                // catch turns into false.
                rs.next();
                if (rs.getInt("nsuk") > -1) {
                    /* at least one trigger matches */
                    jobTypeFound = true;
                } else {
                    jobTypeFound = false;
                }
            } catch (SQLException e) {
                jobTypeFound = false;
            }
            DCSUtils.killResultSet(rs);
        } else {
            jobTypeFound = false;
        }
        sql = null;
        return(jobTypeFound);
    }


    /***********************************
     * return the meter's last read value
     */
    public double getMeterReading(int nsuk)
    {
        // Loads the meter by nsuk and returns its last_read_value; a load failure prints a message
        // and returns 0.
        double reading = 0;
        HashMap clauses = new HashMap();
        Meter obj_Meter = null;
        clauses.put("nsuk", new Integer(nsuk));

        try {
            obj_Meter = new Meter(clauses);
            // Unlike checkTrigger, no null check is made on the column here before reading it.
            reading = obj_Meter.getDouble("last_read_value");
        } catch (DCException e) {
            System.out.println("Trigger:getMeterReading (No meterNsuk Reading found)");
            // Zero here makes updateItemLevel set the level to just the increment.
            reading = 0;
        }
        clauses = null;
        obj_Meter = null;
        return(reading);
    }

}
