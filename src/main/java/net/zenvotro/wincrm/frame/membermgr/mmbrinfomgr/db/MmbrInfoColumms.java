/*
 * Holds the table and column names of the app's SQLite database, one nested class per table, each
 * inheriting the `_ID` key name from `BaseColumns`. `MmbrInfoDbHelper` reads `TB_NAME` and these
 * names to build its CREATE TABLE statements, and `MmbrInfoDbOperation` uses them in its queries,
 * inserts and deletes. Changing a constant's text changes the SQL in both places, but a database
 * already on a device keeps the old name unless `MmbrInfoDbHelper` gains an upgrade step. The
 * three top-level arrays are ready-made column projections for the user, journey and activity
 * tables.
 */
package net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db;

import android.provider.BaseColumns;

public class MmbrInfoColumms {

    /**
     * Projection for the journey table that lists 15 of its 17 named columns, in this order. It
     * leaves out `HOTEL_FREE_SERVICE`, `CONTACT` and `_ID`, so a cursor built with it has none of
     * those, and `getColumnIndex` on them returns -1.
     */
    public static final String[] ALLCOLUMMSJOURNETYINFO = {

        AudiA3JournetyInfo.JOURNEY_ID,
        AudiA3JournetyInfo.USER_ID,
        AudiA3JournetyInfo.REACH_TIME,
        AudiA3JournetyInfo.REACH_AIRLINE_NUMBER,
        AudiA3JournetyInfo.HOTLEID,
        AudiA3JournetyInfo.HOTEL_NAME,
        AudiA3JournetyInfo.HOTEL_ADDRESS,
        AudiA3JournetyInfo.HOTEL_STARTUP_TIME,
        AudiA3JournetyInfo.HOTEL_STARTUP_POINT,
        AudiA3JournetyInfo.STARTUP_AIRLINE_NUMBER,
        AudiA3JournetyInfo.ARRIVALADDRESS,
        AudiA3JournetyInfo.AIRPORTPICKUPINFO,
        AudiA3JournetyInfo.AIRPORTOFFINFO,
        AudiA3JournetyInfo.LAST_UPDATE_TIME,
        AudiA3JournetyInfo.HOTEL_DINER_SERVICE,
    };

    /**
     * Projection with all nine activity columns but not `_ID`, so a caller that needs the row key
     * must request `_ID` itself.
     */
    public static final String[] ALLCOLUMMSACTIVITYINFO = {

        AudiA3ActivityInfo.ACTIVITY_ID,
        AudiA3ActivityInfo.USER_ID,
        AudiA3ActivityInfo.AGGREGATE_TIME,
        AudiA3ActivityInfo.GROUND_GROUP_ID,
        AudiA3ActivityInfo.GROUND_INFO,
        AudiA3ActivityInfo.ROAD_GROUP_ID,
        AudiA3ActivityInfo.ROAD_GROUP_INFO,
        AudiA3ActivityInfo.CAR_NUMBER,
        AudiA3ActivityInfo.LAST_UPDATE_TIME,
    };

    /**
     * Projection with all eight user columns, again without `_ID`.
     */
    public static final String[] ALLCOLUMMSUSERINFO = {

        AudiA3UserInfo.USER_ID,
        AudiA3UserInfo.USER_NAME,
        AudiA3UserInfo.MOBILE_NUMBER,
        AudiA3UserInfo.IS_BIND,
        AudiA3UserInfo.BIND_TIME,
        AudiA3UserInfo.APP_REG_CODE,
        AudiA3UserInfo.TWO2SRC,
        AudiA3UserInfo.LAST_UPDATE_TIME,
    };


    /**
     * User table. `MmbrInfoDbHelper` creates every column here as TEXT NOT NULL, so each one needs
     * a value on insert.
     */
    public static class AudiA3UserInfo implements BaseColumns {

        public static final String TB_NAME = "AudiA3_User";

        /**
         * The same string "user_id" names a column in the user, journey, activity and sign-in
         * tables; the helper declares no foreign key between them.
         */
        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String MOBILE_NUMBER = "mobile_number";
        public static final String IS_BIND = "is_bind";
        public static final String BIND_TIME = "bind_time";
        public static final String APP_REG_CODE = "app_reg_code";
        public static final String TWO2SRC = "two2src";
        public static final String LAST_UPDATE_TIME = "last_update_time";



    }


    /**
     * Journey table. The helper creates all 17 columns as TEXT NOT NULL, including the two missing
     * from `ALLCOLUMMSJOURNETYINFO`, so an insert must supply every one.
     */
    public static class AudiA3JournetyInfo implements BaseColumns {

        public static final String TB_NAME = "AudiA3_Journey";

        public static final String JOURNEY_ID = "journey_id";
        public static final String USER_ID = "user_id" ;
        public static final String REACH_TIME = "reach_time";
        public static final String REACH_AIRLINE_NUMBER = "reach_airline_number";
        public static final String HOTLEID = "hotleid";
        public static final String HOTEL_NAME = "hotel_name";
        public static final String HOTEL_ADDRESS = "hotel_address";
        public static final String HOTEL_STARTUP_TIME = "hotel_startup_time";
        public static final String HOTEL_STARTUP_POINT = "hotel_startup_point";
        public static final String STARTUP_AIRLINE_NUMBER = "startup_airline_number";
        public static final String ARRIVALADDRESS = "arrivalAddress";
        public static final String AIRPORTPICKUPINFO ="airportPickUpInfo";
        public static final String AIRPORTOFFINFO = "airportOffInfo";
        public static final String LAST_UPDATE_TIME = "last_update_time";

        public static final String HOTEL_FREE_SERVICE = "hotel_free_Service";
        public static final String CONTACT = "contact";
        public static final String HOTEL_DINER_SERVICE = "hotel_diner_service";
    }

    public static class AudiA3ActivityInfo implements BaseColumns {

        public static final String TB_NAME = "AudiA3_Activity_Info";

        public static final String ACTIVITY_ID = "activity_id";
        public static final String USER_ID = "user_id";
        public static final String AGGREGATE_TIME = "aggregate_time";
        public static final String GROUND_GROUP_ID = "ground_group_id";
        public static final String GROUND_INFO = "ground_info";
        public static final String ROAD_GROUP_ID = "road_group_id";
        public static final String ROAD_GROUP_INFO = "road_group_info";
        public static final String CAR_NUMBER = "car_number";
        public static final String LAST_UPDATE_TIME = "last_update_time";

    }
    
    /**
     * Sign-in table. `SIGNIN_TYPE_ID` is its one INTEGER column; the helper creates the rest as
     * TEXT.
     */
    public static class AudiA3SingninInfo implements BaseColumns {

        public static final String TB_NAME = "AudiA3_signin";

        public static final String SIGNIN_ID = "signin_id";
        public static final String USER_ID = "user_id" ;
        public static final String SIGNIN_STATUS = "signin_status";
        public static final String SIGNIN_STATION_ID = "signin_station_id";
        public static final String SIGNIN_DATE = "signin_date";
        public static final String SIGNIN_TYPE_ID = "signin_type_id";
        public static final String SIGNIN_TYPE_NAME= "signin_type_name";
        
        
    }
    
    /**
     * Coupon table with nullable columns. `MmbrInfoDbOperation` filters it by `CARD_NO` and
     * compares `EXPIRE_DATE` with the current time as bound strings.
     */
    public static class TbCouponInfo implements BaseColumns {
        
        public static final String TB_NAME = "coupon_info";
        
        public static final String COUPON_ID = "coupon_id";
        public static final String COUPON_NO = "coupon_no";
        public static final String COUPON_NAME = "coupon_name";
        public static final String EXPIRE_DATE = "expire_date";
        /**
         * A database that reaches version 4 through `upgrade3To4` gains this column by ALTER
         * TABLE, so the rows it already had hold NULL here.
         */
        public static final String CARD_NO = "card_no";
        /**
         * The stored name has a leading underscore, "_status", so hand-written SQL must use this
         * constant rather than "status".
         */
        public static final String STATUS = "_status";
        
    }
    
    /**
     * Membership point table. The helper stores every point value as TEXT, so the numbers come
     * back from the cursor as strings.
     */
    public static class TbMmbrShipPoint implements BaseColumns {
        
        public static final String TB_NAME = "mmbr_ship_point";
        
        public static final String CUSTOMER_ID = "customer_id";
        public static final String TOTAL_POINT = "total_point";
        public static final String CURRENT_CAM_POINT = "current_cam_point";
        public static final String TOTAL_CAM_POINT = "total_cam_point";
        public static final String CURRENT_POINT = "current_point";
        /**String*/
        public static final String CARD_NO = "card_no";
        
    }
    
    /**
     * Contact table, added by the version 5 upgrade. Rows are looked up by `UID`, and every column
     * is nullable TEXT.
     */
    public static class TbContactInfo implements BaseColumns {
        
        public static final String TB_NAME = "contact_info";
        
        /**String*/
        public static final String ADRS = "adrs";
        /**String*/
        public static final String AVATAR = "avatar";
        /**String*/
        public static final String EMAIL = "email";
        /**String*/
        public static final String GENDER = "gender";
        /**String*/
        public static final String NAME = "name";
        /**String*/
        public static final String PHONE = "phone";
        /**String*/
        public static final String TITLE = "title";
        /**String*/
        public static final String UID = "uid";
        
        
    }
    
}
