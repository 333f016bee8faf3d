/*
 * Builds the request body for a point-of-interest search. Each static factory starts from a fresh
 * instance with its string defaults and fills only the fields its search mode needs. The rest stay
 * empty or keep their defaults.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;

public class M385PoiRequest {
    /**
     * Intended values for poiType. No factory checks its type argument against them.
     */
    public static final String TYPE_BEAUTYDATE = "beautydate";
    public static final String TYPE_HOSPITAL = "hospital";
    public static final String TYPE_EPIDEMICSTATION = "epidemicstation";
    public static final String TYPE_SUPERMARKET = "supermarket";

    @JsonColumn
    public String longitude = "";
    @JsonColumn
    public String latitude = "";
    @JsonColumn
    public String cityCode = "";
    @JsonColumn
    public String poiType = "";
    @JsonColumn
    public String range = "200";
    @JsonColumn
    public String page = "1";
    @JsonColumn
    public String isAll = "";
        
    /**
     * Takes latitude before longitude, the reverse of the field order. String.valueOf renders 31.5
     * as "31.5". cityCode and isAll stay empty, and page stays "1".
     */
    public static M385PoiRequest createByLocation(String type, double latitude, double longitude) {
        M385PoiRequest request = new M385PoiRequest();
        request.longitude = String.valueOf(longitude);
        request.latitude = String.valueOf(latitude);
        request.poiType = type;
        System.out.println(request.longitude);
        System.out.println(request.latitude);
        return request;
    }
    
    public static M385PoiRequest createByLocation(String type, int page, double latitude, double longitude) {
        M385PoiRequest request = new M385PoiRequest();
        request.longitude = String.valueOf(longitude);
        request.latitude = String.valueOf(latitude);
        request.poiType = type;
        // The int page is stored as text, so page 3 becomes "3". Zero or negative values pass
        // through unchecked.
        request.page=String.valueOf(page);
        System.out.println(request.longitude);
        System.out.println(request.latitude);
        return request;
    }
    
    /**
     * City search leaves both coordinates empty and page at "1".
     */
    public static M385PoiRequest createByCity(String cityCode,String type) {
        M385PoiRequest request = new M385PoiRequest();      
        request.cityCode=cityCode;
        request.poiType = type;
        return request;
    }
    
    /**
     * isAll is copied as given, while the coordinates and cityCode stay empty.
     */
    public static M385PoiRequest createByAll(String isAll,String type) {
        M385PoiRequest request = new M385PoiRequest();      
        request.isAll=isAll;
        request.poiType = type;
        return request;
    }
    /**
     * Same as the two-argument city search, except the page index is stored as text.
     */
    public static M385PoiRequest createByCity(String cityCode,String type,int pageindex) {
        M385PoiRequest request = new M385PoiRequest();      
        request.page=String.valueOf(pageindex);
        request.cityCode=cityCode;
        request.poiType = type;
        return request;
    }
}
