/*
 * Moves member data between server JSON, model objects and local database tables through the
 * shared MmbrInfoDbOperation instance. On the write side, inserOrUpdateData splits a JSON object
 * into customer, activities, signatures and schedule sections. A create method turns each section
 * into a model, and a change/Change helper turns that model into ContentValues keyed by column
 * name. The isInsert flag then picks an insert or an update. On the read side, getUserID maps the
 * mobile number stored in shared preferences to a user id, and getScheduleInfoFromDB and
 * getActivitiesFromDb read the first row for that id back into a model.
 */
package net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import net.zenvotro.component.protocol.Customer;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.model.Activities;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.model.Schedule;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.model.Signatures;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MmbrInfoDbTools {
    /**
     * Holds the singleton fetched once in the constructor; every query, insert and update in this
     * class goes through it, except getUserID, which calls getInstance() itself.
     */
    private MmbrInfoDbOperation dbOperation;
    public static MmbrInfoDbTools sInstance;

    /**
     * The Context argument is not stored; each read method takes the Context it needs as its own
     * parameter.
     */
    public MmbrInfoDbTools(Context context) {
        dbOperation = MmbrInfoDbOperation.getInstance();
    }


    /**
     * Reads the "usernumber" preference, looks up the user row whose mobile_number equals it, and
     * returns that row's user_id column. An empty preference is replaced by "001" before the
     * lookup, and a missing row or a null cursor also gives "001". A stored number with no
     * matching row therefore returns "001" rather than null.
     */
    private String getUserID(Context mContext) {
        String userid = null;
        String number = UtilsSharedPreference.getStringValue(mContext,
                "usernumber");

        if ( TextUtils.isEmpty(number)) {
            number = "001";
        }
        if (!TextUtils.isEmpty(number)) {

            Cursor cursor = MmbrInfoDbOperation.getInstance().query(
                    "AudiA3_User",
                    null,
                    "mobile_number=?",
                    new String[] {number}, null, null);

            // Checking the count before moveToFirst keeps the code from reading a column from an
            // empty result.
            if (cursor == null || cursor.getCount() == 0) {
                userid = "001";
            } else {
                cursor.moveToFirst();
                // getColumnIndex returns -1 when the table has no such column, and reading index
                // -1 throws, so this column name must match the user table.
                userid = cursor.getString(cursor.getColumnIndex("user_id"));
            }

            // The cursor is closed on both the found and not-found paths before the id is
            // returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return userid;
    }

    /**
     * Returns null only when getUserID yields an empty id. Otherwise it returns a Schedule, which
     * keeps its default field values when no journey row exists for that user.
     */
    public Schedule getScheduleInfoFromDB(Context context){
        Schedule schedule = null;
        String mUserid = getUserID(context);

        if(!TextUtils.isEmpty(mUserid)){
            Cursor sch_cur = dbOperation.query("AudiA3_Journey",
                    null, "user_id=?", new String[]{mUserid},
                    null,null);
            // The model is created before the row check, so a user with no journey row still gets
            // a non-null Schedule back.
            schedule = new Schedule();


            // On a fresh cursor, moveToNext lands on the first row. Only that row is copied, even
            // if the user has several journey rows.
            if (sch_cur != null && sch_cur.moveToNext()) {
//              接口返回的 id = journeyid 时间行程编号
                schedule.setJourneyid(sch_cur.getString(
                        sch_cur.getColumnIndex("journey_id")));

                schedule.setUserid(sch_cur.getString(
                        sch_cur.getColumnIndex("user_id")));

                schedule.setReachtime(sch_cur.getString(
                        sch_cur.getColumnIndex("reach_time")));

                schedule.setReachairlinenumber(sch_cur.getString(
                        sch_cur.getColumnIndex("reach_airline_number")));

                // The column name "hotleid" is spelled the same way in ChangeScheduleToValues;
                // reader and writer must use the same spelling or this lookup fails.
                schedule.setHotelid(sch_cur.getString(
                        sch_cur.getColumnIndex("hotleid")));

                schedule.setHotelname(sch_cur.getString(
                        sch_cur.getColumnIndex("hotel_name")));

                schedule.setHoteladdress(sch_cur.getString(
                        sch_cur.getColumnIndex("hotel_address")));

                schedule.setHotelstartuptime(sch_cur.getString(
                        sch_cur.getColumnIndex("hotel_startup_time")));

                schedule.setHotelstartuppoint(sch_cur.getString(
                        sch_cur.getColumnIndex("hotel_startup_point")));

                schedule.setStartupairlinenumber(sch_cur.getString(
                        sch_cur.getColumnIndex("startup_airline_number")));

                schedule.setAirportPickUpInfo(sch_cur.getString(
                        sch_cur.getColumnIndex("airportPickUpInfo")));

                schedule.setAirportOffInfo(sch_cur.getString(
                        sch_cur.getColumnIndex("airportOffInfo")));

                schedule.setArrivalAddress(sch_cur.getString(
                        sch_cur.getColumnIndex("arrivalAddress")));

                schedule.setLastupdatetime(sch_cur.getString(
                        sch_cur.getColumnIndex("last_update_time")));

                // The mixed-case "hotel_free_Service" also matches the key used in
                // ChangeScheduleToValues.
                schedule.setHoteFreeServvice(sch_cur.getString(
                        sch_cur.getColumnIndex("hotel_free_Service")));

                schedule.setHoteDinerService(sch_cur.getString(
                        sch_cur.getColumnIndex("hotel_diner_service")));

                schedule.setContact(sch_cur.getString(
                        sch_cur.getColumnIndex("contact")));
            }

            if (sch_cur != null) {
                sch_cur.close();
            }
        }
        return schedule;
    }



    /**
     * Unlike getScheduleInfoFromDB, this method skips the empty-id check and always returns a
     * non-null Activities. Its fields are filled only when a row exists, and only from the first
     * matching row.
     */
    public Activities getActivitiesFromDb(Context context){

        String mUserid = getUserID(context);
            Cursor act_cur = dbOperation.query("AudiA3_Activity_Info",
                    null, "user_id=?",
                    new String[]{mUserid},
                    null, null);
            Activities activities = new Activities();

            // The getCount test means a null or empty cursor leaves the Activities object with its
            // default values.
            if (act_cur != null && act_cur.getCount() != 0) {
                if (act_cur.moveToNext()) {

                    activities.setActivitieId(act_cur.getString(
                            act_cur.getColumnIndex("activity_id")));

                    activities.setCustid(act_cur.getString(
                            act_cur.getColumnIndex("user_id")));

                    activities.setAssemblyTime(act_cur.getString(
                            act_cur.getColumnIndex("aggregate_time")));

                    activities.setPlaceGroupNo(act_cur.getString(
                            act_cur.getColumnIndex("ground_group_id")));

                    activities.setPlaceDescription(act_cur.getString(
                            act_cur.getColumnIndex("ground_info")));

                    activities.setRoadGroupNo(act_cur.getString(
                            act_cur.getColumnIndex("road_group_id")));

                    activities.setRoadDescription(act_cur.getString(
                            act_cur.getColumnIndex("road_group_info")));

                    activities.setLastUpdateTime(act_cur.getString(
                            act_cur.getColumnIndex("last_update_time")));

                }
                act_cur.close();
            }
        return activities;
    }

    /**
     * Returns true when at least one user row has this mobile number. The cursor is closed on both
     * the true and false paths; a null cursor gives false.
     */
    public boolean isHavingUser(String phone){
        Cursor user_cur = dbOperation.query("AudiA3_User",
                null,
                "mobile_number=?",
                new String[]{phone},
                null,
                null);
        if (user_cur != null){
            if(user_cur.moveToNext()){
                user_cur.close();
                return true;
            }
            user_cur.close();
        }
        return false;
    }

    /**
     * Returns whatever dbOperation.insert returns for the journey table; callers such as
     * createSchedule ignore the value.
     */
    public long saveScheduleInfoToData(Schedule schedule){
        ContentValues values = ChangeScheduleToValues(schedule);
        return dbOperation.insert("AudiA3_Journey",values);
    }


    /**
     * Matches the row by journey_id. The values also carry journey_id, so the key column is
     * rewritten with the same value.
     */
    public int updateScheduleInfo(Schedule schedule){
        ContentValues values = ChangeScheduleToValues(schedule);
        return dbOperation.update("AudiA3_Journey",
                values, "journey_id=?",
                schedule.getJourneyid());
    }

    /**
     * Works as an upsert on the pair of user id and station id. No matching row means insert, and
     * exactly one matching row means update in place. With two or more matches, or a null cursor,
     * nothing is written. Example: a second sign-in at the same station for the same user finds
     * count 1 and overwrites the first row.
     */
    public void saveSinaturesInfoToData(Signatures sin){
        ContentValues values = changeSignaturesToValues(sin);
        Cursor cursor = null;
        cursor = dbOperation.query("AudiA3_signin",
                null,
                "user_id=? and signin_station_id=?",
                new String[]{sin.getUserid(), sin.getStationid()},
                null, null);

        if (cursor != null) {
            // Logs the match count under the tag "AAAA" before the insert-or-update choice.
            WinLog.t("AAAA", "" + cursor.getCount());
            if (cursor.getCount() == 0) {
                dbOperation.insert("AudiA3_signin", values);
            } else if (cursor.getCount() == 1) {
                dbOperation.update("AudiA3_signin", values
                        , "user_id=? and signin_station_id=?"
                        , sin.getUserid(), sin.getStationid());
            }
            cursor.close();
        }
    }

    /**
     * On the update path, the row is matched by signin_id, which holds the server signId. The
     * insert path matches by user and station instead, so an update for a signature that was never
     * stored changes no rows.
     */
    public int updateSinaturesInfoToData(Signatures sin){
        ContentValues values = changeSignaturesToValues(sin);
        return dbOperation.update("AudiA3_signin", values, "signin_id=?", sin.getSignId());
    }

    /**
     * Plain insert with no prior lookup; createActivities calls this for each array element when
     * isInsert is true.
     */
    public long saveActivitiesInfoToData(Activities act){
        ContentValues values = changeActivitiesInfoToValues(act);
        return dbOperation.insert("AudiA3_Activity_Info", values);
    }
    /**
     * Matches by activity_id, which is filled from the JSON key "activitieId" in createActivities.
     */
    public int updateActivitiesInfoToData(Activities act){
        ContentValues values = changeActivitiesInfoToValues(act);
        return dbOperation.update("AudiA3_Activity_Info", values, "activity_id=?", act.getActivitieId());
    }

    /**
     * Plain insert of a user row; isHavingUser can be used to check for an existing mobile number
     * first.
     */
    public long saveCustomerInfoToData(Customer custom){
        ContentValues values = changeCustomerInfoToValues(custom);
        return dbOperation.insert("AudiA3_User", values);
    }
    /**
     * Matches by user_id, which is the custid taken from the JSON customer section.
     */
    public int updateCustomerInfoToData(Customer custom){
        ContentValues values = changeCustomerInfoToValues(custom);
        return dbOperation.update("AudiA3_User", values,
                "user_id=?", custom.getUserid());
    }


    /**
     * Builds the journey-table values from a Schedule. The column names here are the ones
     * getScheduleInfoFromDB reads back, so renaming one side alone breaks the round trip.
     */
    private ContentValues ChangeScheduleToValues(Schedule schedule){
        ContentValues values = new ContentValues();
        values.put("journey_id", schedule.getJourneyid());
        values.put("user_id", schedule.getUserid());
        values.put("reach_time",schedule.getReachtime());
        values.put("reach_airline_number", schedule.getReachairlinenumber());
        values.put("hotleid", schedule.getHotelid());
        values.put("hotleid", schedule.getHotelid());
        values.put("hotel_name", schedule.getHotelname());
        values.put("hotel_address", schedule.getHoteladdress());
        values.put("hotel_startup_time", schedule.getHotelstartuptime());
        values.put("hotel_startup_point", schedule.getHotelstartuppoint());
        values.put("startup_airline_number", schedule.getStartupairlinenumber());
        values.put("arrivalAddress", schedule.getArrivalAddress());
        values.put("airportPickUpInfo", schedule.getAirportPickUpInfo());
        values.put("airportOffInfo", schedule.getAirportOffInfo());


        values.put("last_update_time", schedule.getLastupdatetime());
        values.put("hotel_diner_service", schedule.getHoteDinerService());
        values.put("hotel_free_Service", schedule.getHoteFreeServvice());
        values.put("contact", schedule.getContact());
        return values;
    }


    /**
     * The server signId passed to Signatures in createSignatures ends up in signin_id here
     * through sin.getSignId().
     */
    private ContentValues changeSignaturesToValues(Signatures sin){
        ContentValues values = new ContentValues();
        values.put("signin_id", sin.getSignId());
        values.put("user_id", sin.getUserid());

        // The status comes from the Signatures object; createSignatures always builds it with the
        // status "1".
        values.put("signin_status", sin.getStatus());
        values.put("signin_station_id", sin.getStationid());
        values.put("signin_date", sin.getDate());
        values.put("signin_type_id", sin.getTypeid());
        values.put("signin_type_name", sin.getTypeneme());

        return values;

    }

    /**
     * Also writes car_number from the plate number, alongside the columns that getActivitiesFromDb
     * reads.
     */
    private ContentValues changeActivitiesInfoToValues(Activities act){
        ContentValues values = new ContentValues();
        values.put("activity_id", act.getActivitieId());
        values.put("user_id", act.getCustid());

        values.put("aggregate_time", act.getAssemblyTime());
        values.put("ground_group_id", act.getPlaceGroupNo());
        values.put("ground_info", act.getPlaceDescription());
        values.put("road_group_id", act.getRoadGroupNo());
        values.put("road_group_info", act.getRoadDescription());
        values.put("car_number", act.getPlateNumber());
        values.put("last_update_time", act.getLastUpdateTime());
        return values;
    }

    /**
     * Builds user-table values. mobile_number written here is the column that getUserID and
     * isHavingUser search on.
     */
    private ContentValues changeCustomerInfoToValues(Customer custom){
        ContentValues values = new ContentValues();
        values.put("user_id", custom.getUserid());
        values.put("user_name", custom.getName());

        values.put("mobile_number", custom.getNumber());
        values.put("is_bind", custom.getBindtime());

        values.put("bind_time", custom.getBindtime());
        values.put("app_reg_code", custom.getRegcode());
        values.put("two2src", custom.getTwo2src());

        values.put("last_update_time", custom.getLastupdatetime());

        return values;
    }

    /**
     * Handles the sections in a fixed order: customer, activities, signatures, schedule. A
     * JSONException in the customer section propagates and stops every later section. Errors in
     * the activities or signatures arrays are caught and logged, so processing moves on to the
     * next section. Rows already written stay written when a later step fails.
     */
    public  void inserOrUpdateData(JSONObject json, boolean isInsert) throws JSONException {
        if (json.has("customer")) {

            JSONObject jsonCustomer = json.getJSONObject("customer");

            createCustomer(jsonCustomer,isInsert);

        }

        if(json.has("activities")){
            JSONArray jsonarrayActivities = null;
            // The try covers both reading the array and writing its rows. A value that is not an
            // array, or a failure partway through the rows, is logged, and any rows already
            // written are kept.
            try{
                jsonarrayActivities = json.getJSONArray("activities");
                createActivities(jsonarrayActivities, isInsert);
            }catch (Exception e){
                WinLog.e(e);
            }

        }

        if(json.has("signatures")){
            JSONArray jsonarraySignatures = null;
            try{
                jsonarraySignatures = json.getJSONArray("signatures");
                createSignatures(jsonarraySignatures, isInsert);
            }catch (Exception e){
                WinLog.e(e);
            }

        }

        // No try wraps the schedule section, so a non-object "schedule" value throws JSONException
        // to the caller after the earlier sections have been written.
        if (json.has("schedule")) {
            JSONObject jsonSchedule = null;
            jsonSchedule = json.getJSONObject("schedule");
            createSchedule(jsonSchedule, isInsert);
        }

    }

    /**
     * Each key is read only if present, so missing keys leave their fields null, except
     * departureTime, which defaults to an empty string. Android's org.json getString turns a
     * number into its string form, so for example a numeric scheduleId 42 becomes "42".
     */
    private  void createSchedule(JSONObject jsonObject, boolean isInsert) throws JSONException
    {
        String journeyid = null;
        String userid = null;
        String reachtime = null;
        String reachairlinenumber = null;
        String hotelid = null;
        String hotelname = null;
        String hoteladdress = null;
        String hotelstartuptime = null;
        String hotelstartuppoint = null;
        String startupairlinenumber = null;
        String arrivalAddress = null;
        String airportPickUpInfo = null;
        String airportOffInfo = null;
        String lastupdatetime = null;
        String hoteFreeServvice = null;
        String hoteDinerService = null;
        String contact = null;
        String departureTime = "";

        if(jsonObject.has("scheduleId"))
        {
            journeyid = jsonObject.
                    getString("scheduleId");
        }

        if(jsonObject.has("custid")){
            userid = jsonObject.getString("custid");
        }

        if (jsonObject.has("arrivalTime")){
            reachtime = jsonObject.getString("arrivalTime");
        }

        if(jsonObject.has("arrivalAirplaneNo")){
            reachairlinenumber = jsonObject.getString("arrivalAirplaneNo");
        }

        if(jsonObject.has("hotelId")){
            hotelid = jsonObject.getString("hotelId");
        }

        if(jsonObject.has("hotelName")){
            hotelname = jsonObject.getString("hotelName");
        }

        if (jsonObject.has("hotelAddress")){
            hoteladdress = jsonObject.getString("hotelAddress");
        }

        if (jsonObject.has("hotelLeaveTime")){

            hotelstartuptime = jsonObject.getString("hotelLeaveTime");
        }

        if (jsonObject.has("hotelLeaveAddress")){
            hotelstartuppoint = jsonObject.getString("hotelLeaveAddress");
        }

        if (jsonObject.has("departureAirplanNo")){
            startupairlinenumber = jsonObject.getString("departureAirplanNo");
        }

        if (jsonObject.has("arrivalAddress")){
            arrivalAddress = jsonObject.getString("arrivalAddress");
        }

        if (jsonObject.has("airportPickUpInfo")){
            airportPickUpInfo = jsonObject.getString("airportPickUpInfo");
        }

        if (jsonObject.has("airportOffInfo")){
            airportOffInfo = jsonObject.getString("airportOffInfo");
        }

        if (jsonObject.has("lastUpdateTime")){
            lastupdatetime = jsonObject.getString("lastUpdateTime");
        }

        if (jsonObject.has("hotelDinerService")) {
            hoteDinerService = jsonObject.getString("hotelDinerService");
        }

        if (jsonObject.has("hotelFreeService")){
            hoteFreeServvice = jsonObject.getString("hotelFreeService");
        }

        if (jsonObject.has("contact")){
            contact = jsonObject.getString("contact");
        }

        if (jsonObject.has("departureTime")){
            departureTime = jsonObject.getString("departureTime");
        }

        // Every collected field goes to the Schedule constructor, which the write path then hands
        // to ChangeScheduleToValues.
        Schedule schedule =  new Schedule(1,journeyid, userid, reachtime, reachairlinenumber,
                hotelid, hotelname,hoteladdress,hotelstartuptime, hotelstartuppoint, startupairlinenumber,
                arrivalAddress, airportPickUpInfo,airportOffInfo,lastupdatetime, hoteFreeServvice,hoteDinerService,
                contact,departureTime);

        // An update relies on scheduleId matching an existing journey_id; if none matches, no row
        // changes.
        if(isInsert) {
            saveScheduleInfoToData(schedule);
        } else {
            updateScheduleInfo(schedule);
        }
    }

    /**
     * Writes one signature row per array element. The loop index is passed as the first
     * constructor argument and the status is fixed at "1". Example: an array of three objects with
     * isInsert true leads to three upserts through saveSinaturesInfoToData. An element that is not
     * an object makes getJSONObject throw and ends the loop, but the elements before it are
     * already written.
     */
    private  void createSignatures(JSONArray jsonArray, boolean isInsert) throws JSONException
    {

        for(int i = 0; i<jsonArray.length(); i++){
            String signId = null;
            String custid = null;
            String typeid = null;
            String signTypeName = null;
            String stationId = null;
            String signatureTime = null;

            JSONObject jsonObjectSign = jsonArray.getJSONObject(i);

            if (jsonObjectSign.has("signId")){
                signId = jsonObjectSign.
                        getString("signId");
            }
            if(jsonObjectSign.has("custid")){
                custid = jsonObjectSign.getString
                        ("custid");
            }
            if(jsonObjectSign.has("signTypeId")){
                typeid = jsonObjectSign.
                        getString("signTypeId");
            }
            if(jsonObjectSign.has("signTypeName")){
                signTypeName = jsonObjectSign.
                        getString("signTypeName");
            }
            if(jsonObjectSign.has("stationId")){
                stationId = jsonObjectSign.
                        getString("stationId");
            }
            if(jsonObjectSign.has("signatureTime")){
                signatureTime = jsonObjectSign.
                        getString("signatureTime");
            }

            // stationId and custid become the upsert key in saveSinaturesInfoToData, so a missing
            // value there means the match is made against a null key.
            Signatures sin =  new Signatures(i, signId, custid,
                    "1",stationId,signatureTime,typeid,signTypeName);
            if(isInsert){
                saveSinaturesInfoToData(sin);
            }
            else {
                updateSinaturesInfoToData(sin);
            }

        }
    }

    /**
     * Writes one activity row per array element, passing the loop index as the first constructor
     * argument. The insert path adds rows without checking for duplicates, so running it twice on
     * the same array stores each activity twice.
     */
    public  void createActivities(JSONArray jsonarrayActivities, boolean isInsert) throws JSONException{
        for(int i = 0; i<jsonarrayActivities.length(); i++){
            String activivitidId = null;
            String custid = null;
            String assemblyTime = null;
            String placeGroupNo = null;
            String placeDescription = null;
            String roadGroupNo = null;
            String roadDescription = null;
            String plateNumber = null;
            String lastUpdateTime = null;

            // getJSONObject throws when an element is not an object, which ends the loop;
            // inserOrUpdateData catches that and logs it.
            JSONObject jsonActivity = jsonarrayActivities.getJSONObject(i);

            if (jsonActivity.has("activitieId"))
            {
                activivitidId = jsonActivity.
                        getString("activitieId");
            }

            if (jsonActivity.has("custid")){
                custid = jsonActivity.
                        getString("custid");
            }

            if (jsonActivity.has("assemblyTime")){
                assemblyTime = jsonActivity.
                        getString("assemblyTime");
            }
            if (jsonActivity.has("placeGroupNo")) {
                placeGroupNo = jsonActivity.
                        getString("placeGroupNo");
            }
            if (jsonActivity.has("placeDescription")) {
                placeDescription = jsonActivity.
                        getString("placeDescription");
            }
            if(jsonActivity.has("roadGroupNo")){
                roadGroupNo = jsonActivity.
                        getString("roadGroupNo");
            }
            // This if has no braces, so it guards only the single statement that follows.
            if(jsonActivity.has("roadDescription"))
                roadDescription = jsonActivity.
                        getString("roadDescription");

            if(jsonActivity.has("plateNumber")){
                plateNumber = jsonActivity.
                        getString("plateNumber");
            }

            if(jsonActivity.has("lastUpdateTime")){
                lastUpdateTime = jsonActivity.
                        getString("lastUpdateTime");
            }

            // The plate number is carried into the model so that changeActivitiesInfoToValues can
            // write it to car_number.
            Activities act =  new Activities(i, activivitidId, custid, assemblyTime, placeGroupNo,
                    placeDescription, roadGroupNo, roadDescription, plateNumber,lastUpdateTime);
            if (isInsert){
                saveActivitiesInfoToData(act);
            }else{
                updateActivitiesInfoToData(act);
            }

        }


    }

    /**
     * Reads the customer fields that are present, leaving the rest null. It builds a Customer with
     * the fixed values "AAA" and "img.png" in place of the fields this JSON does not supply, then
     * inserts it or updates it by user_id.
     */
    public  void createCustomer(JSONObject jsonCustomer, boolean isInsert) throws JSONException{
        String custid = null;
        String name = null;
        String mobile = null;
        String isValid = null;
        String validTime = null;
        String lastUpdateTime = null;

        if (jsonCustomer.has("custid")) {
            custid = jsonCustomer.getString("custid");
        }
        if (jsonCustomer.has("name")) {
            name = jsonCustomer.getString("name");
        }
        if (jsonCustomer.has("mobile")) {
            mobile = jsonCustomer.getString("mobile");
        }
        if (jsonCustomer.has("isValid")) {
            isValid = jsonCustomer.getString("isValid");
        }
        if (jsonCustomer.has("validTime")) {
            validTime = jsonCustomer.getString("validTime");
        }
        if (jsonCustomer.has("lastUpdateTime")) {
            lastUpdateTime = jsonCustomer.getString("lastUpdateTime");
        }
        if(jsonCustomer.has("regcode")){
            jsonCustomer.getString("regcode");
        }

        // mobile becomes the stored mobile_number, which getUserID later matches against the
        // "usernumber" preference.
        Customer customer =  new Customer(1, custid, name, mobile, isValid, validTime, "AAA","img.png",lastUpdateTime);
        // An update with a custid that has no stored row changes nothing, so a first sync for a
        // new user needs isInsert true.
        if (isInsert){
            saveCustomerInfoToData(customer);
        }else{
            updateCustomerInfoToData(customer);
        }
    }



}
