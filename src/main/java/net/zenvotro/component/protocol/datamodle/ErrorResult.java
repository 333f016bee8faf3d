/*
 * Maps an error response body onto five string fields through JsonModel. Each field is marked opt
 * = true in its JsonColumn annotation, and status is held as a String.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class ErrorResult extends JsonModel {
    //{
    //"status": 404,
    //"title": "Not Found",
    //"type": "about:blank",
    //"sort": "E3XX_00",
    //"contentType": "text/plain;charset=UTF-8"
    //}

    @JsonColumn(opt = true)
    public String status;

    @JsonColumn(opt = true)
    public String title;

    @JsonColumn(opt = true)
    public String type;

    @JsonColumn(opt = true)
    public String sort;

    @JsonColumn(opt = true)
    public String contentType;






}
