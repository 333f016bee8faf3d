/*
 * Represents activity records parsed from a JSON string with a results array, and rebuilds a
 * start-date string from their parts. newInstance creates one Result376Acvt per array element. It
 * copies the string fields directly and parses year, month, day, people count and alert minutes
 * from strings. getAcvtStartDate lazily joins year, month, day and time into one string and caches
 * it. eventId and remindId are never set by newInstance and are filled only through their setters.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result376Acvt
{
    private static final String TAG = Result376Acvt.class.getSimpleName();

    private static final String SRESULTS = "results";
    private static final String SACVTID = "acvtId";
    private static final String SACVTYEAR = "acvtYear";
    private static final String SACVTMONTH = "acvtMonth";
    private static final String SACVTDAY = "acvtDay";
    private static final String SACVTTIME = "acvtTime";
    private static final String SACVTCODE = "acvtCode";
    private static final String SACVTPEOPLENUM = "acvtPeopleNum";
    private static final String SACVTENDDATE = "acvtEndDate";
    private static final String SACVTCONTENT = "acvtContent";
    private static final String SACVTTHEME = "acvtTheme";
    private static final String SACVTSITE = "acvtSite";
    private static final String SBRANDTYPE = "brandType";
    private static final String SACVTBEFOREMINUTES = "acvtBeforeMinutes";

    private String acvtId;
    /**
     * Year, month and day are stored as ints and stay 0 when their key is absent or when parsing
     * of an earlier numeric key failed.
     */
    private int acvtYear;
    private int acvtMonth;
    private int acvtDay;
    private String acvtTime;
    private String acvtCode;
    private int acvtPeopleNum;
    private String acvtEndDate;
    private String acvtContent;
    private String acvtTheme;
    private String acvtSite;
    private String brandType;
    /**
     * Filled from the acvtBeforeMinutes key, so the field name differs from the JSON key.
     */
    private int acvtAlertBefore;
    /**
     * Cache for getAcvtStartDate; it is null until the first request or until setAcvtStartDate
     * sets it.
     */
    private String acvtStartDate;
    /**
     * eventId and remindId have no JSON key in newInstance.
     */
    private long eventId;
    private long remindId;

    /**
     * Parses the results array into a list that is never null. The list is empty when the results
     * key is missing. If a JSONException occurs mid-array, the method logs it and still returns
     * the records added before the failure.
     */
    public static List<Result376Acvt> newInstance(String str)
    {
        List<Result376Acvt> results = new ArrayList<Result376Acvt>();
        try
        {
            JSONObject obj = new JSONObject(str);
            if (obj.has(SRESULTS))
            {
                JSONArray jary = obj.getJSONArray(SRESULTS);
                for (int i = 0; i < jary.length(); i++)
                {
                    // Each element must be an object; otherwise getJSONObject throws and the loop
                    // ends.
                    JSONObject result = jary.getJSONObject(i);
                    Result376Acvt res = new Result376Acvt();
                    if (result.has(SACVTID))
                    {
                        res.setAcvtId(result.getString(SACVTID));
                    }
                    // The five numeric fields share one try block, so a NumberFormatException on
                    // one skips the remaining numeric keys in the order year, month, day, people
                    // count, alert minutes. For example, an acvtMonth of "May" leaves the year set
                    // but month, day, people count and alert minutes at 0, and the record is still
                    // added.
                    try
                    {
                        if (result.has(SACVTYEAR))
                        {
                            res.setAcvtYear(Integer.parseInt(result.getString(SACVTYEAR)));
                        }
                        if (result.has(SACVTMONTH))
                        {
                            res.setAcvtMonth(Integer.parseInt(result.getString(SACVTMONTH)));
                        }
                        if (result.has(SACVTDAY))
                        {
                            res.setAcvtDay(Integer.parseInt(result.getString(SACVTDAY)));
                        }
                        if (result.has(SACVTPEOPLENUM))
                        {
                            res.setAcvtPeopleNum(Integer.parseInt(result.getString(SACVTPEOPLENUM)));
                        }
                        if (result.has(SACVTBEFOREMINUTES))
                        {
                            res.setAcvtAlertBefore(Integer.parseInt(result.getString(SACVTBEFOREMINUTES)));
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        WinLog.e(e);
                    }

                    // The string fields are read after the numeric block, so they are filled even
                    // when a number failed to parse.
                    if (result.has(SBRANDTYPE))
                    {
                        res.setBrandType(result.getString(SBRANDTYPE));
                    }
                    if (result.has(SACVTSITE))
                    {
                        res.setAcvtSite(result.getString(SACVTSITE));
                    }
                    if (result.has(SACVTTHEME))
                    {
                        res.setAcvtTheme(result.getString(SACVTTHEME));
                    }
                    if (result.has(SACVTCONTENT))
                    {
                        res.setAcvtContent(result.getString(SACVTCONTENT));
                    }
                    if (result.has(SACVTCODE))
                    {
                        res.setAcvtCode(result.getString(SACVTCODE));
                    }
                    if (result.has(SACVTTIME))
                    {
                        res.setAcvtTime(result.getString(SACVTTIME));
                    }
                    if (result.has(SACVTENDDATE))
                    {
                        res.setAcvtEndDate(result.getString(SACVTENDDATE));
                    }
                    // The record is added even if none of its keys were present, giving an object
                    // with null strings and zero ints.
                    results.add(res);
                }
            }
        }
        catch (JSONException e)
        {
            WinLog.e(e);
        }
        return results;
    }

    /**
     * @return the acvtId
     */
    public String getAcvtId()
    {
        return acvtId;
    }

    /**
     * @param acvtId
     *            the acvtId to set
     */
    public void setAcvtId(String acvtId)
    {
        this.acvtId = acvtId;
    }

    /**
     * @return the acvtYear
     */
    public int getAcvtYear()
    {
        return acvtYear;
    }

    /**
     * @param acvtYear
     *            the acvtYear to set
     */
    public void setAcvtYear(int acvtYear)
    {
        this.acvtYear = acvtYear;
    }

    /**
     * @return the acvtMonth
     */
    public int getAcvtMonth()
    {
        return acvtMonth;
    }

    /**
     * @param acvtMonth
     *            the acvtMonth to set
     */
    public void setAcvtMonth(int acvtMonth)
    {
        this.acvtMonth = acvtMonth;
    }

    /**
     * @return the acvtDay
     */
    public int getAcvtDay()
    {
        return acvtDay;
    }

    /**
     * @param acvtDay
     *            the acvtDay to set
     */
    public void setAcvtDay(int acvtDay)
    {
        this.acvtDay = acvtDay;
    }

    /**
     * @return the brandType
     */
    public String getBrandType()
    {
        return brandType;
    }

    /**
     * @param brandType
     *            the brandType to set
     */
    public void setBrandType(String brandType)
    {
        this.brandType = brandType;
    }

    /**
     * @return the acvtSite
     */
    public String getAcvtSite()
    {
        return acvtSite;
    }

    /**
     * @param acvtSite
     *            the acvtSite to set
     */
    public void setAcvtSite(String acvtSite)
    {
        this.acvtSite = acvtSite;
    }

    /**
     * @return the acvtTheme
     */
    public String getAcvtTheme()
    {
        return acvtTheme;
    }

    /**
     * @param acvtTheme
     *            the acvtTheme to set
     */
    public void setAcvtTheme(String acvtTheme)
    {
        this.acvtTheme = acvtTheme;
    }

    /**
     * @return the acvtPeopleNum
     */
    public int getAcvtPeopleNum()
    {
        return acvtPeopleNum;
    }

    /**
     * @param acvtPeopleNum
     *            the acvtPeopleNum to set
     */
    public void setAcvtPeopleNum(int acvtPeopleNum)
    {
        this.acvtPeopleNum = acvtPeopleNum;
    }

    /**
     * @return the acvtContent
     */
    public String getAcvtContent()
    {
        return acvtContent;
    }

    /**
     * @param acvtContent
     *            the acvtContent to set
     */
    public void setAcvtContent(String acvtContent)
    {
        this.acvtContent = acvtContent;
    }

    /**
     * @return the acvtCode
     */
    public String getAcvtCode()
    {
        return acvtCode;
    }

    /**
     * @param acvtCode
     *            the acvtCode to set
     */
    public void setAcvtCode(String acvtCode)
    {
        this.acvtCode = acvtCode;
    }

    /**
     * @return the acvtTime
     */
    public String getAcvtTime()
    {
        return acvtTime;
    }

    /**
     * @param acvtTime
     *            the acvtTime to set
     */
    public void setAcvtTime(String acvtTime)
    {
        this.acvtTime = acvtTime;
    }

    /**
     * Holds the parsed acvtBeforeMinutes value, or 0 when it was absent or unparsed.
     */
    public int getAcvtAlertBefore()
    {
        return acvtAlertBefore;
    }

    public void setAcvtAlertBefore(int acvtAlertBefore)
    {
        this.acvtAlertBefore = acvtAlertBefore;
    }

    public String getAcvtEndDate()
    {
        return acvtEndDate;
    }

    public void setAcvtEndDate(String acvtEndDate)
    {
        this.acvtEndDate = acvtEndDate;
    }

    /**
     * Builds year, month, day and time as "y-m-d t" with no zero padding, so a month of 3 and a
     * day of 5 appear as "3" and "5" rather than "03" and "05".
     */
    public String getAcvtStartDate()
    {
        // The string is built only once. Later changes to year, month, day or time through the
        // setters do not update it unless setAcvtStartDate first resets it to null.
        if (acvtStartDate == null)
        {
            StringBuilder builder = new StringBuilder();
            builder.append(acvtYear);
            builder.append("-");
            builder.append(acvtMonth);
            builder.append("-");
            builder.append(acvtDay);
            builder.append(" ");
            // A missing acvtTime appends the text "null", because StringBuilder prints a null
            // String that way.
            builder.append(acvtTime);
            acvtStartDate = builder.toString();
        }
        return acvtStartDate;
    }

    /**
     * Replaces the cached value; passing null makes the next getAcvtStartDate call rebuild it from
     * the parts.
     */
    public void setAcvtStartDate(String acvtStartDate)
    {
        this.acvtStartDate = acvtStartDate;
    }

    /**
     * @return the eventId
     */
    public long getEventId()
    {
        return eventId;
    }

    /**
     * @param eventId
     *            the eventId to set
     */
    public void setEventId(long eventId)
    {
        this.eventId = eventId;
    }

    /**
     * @return the remindId
     */
    public long getRemindId()
    {
        return remindId;
    }

    /**
     * @param remindId
     *            the remindId to set
     */
    public void setRemindId(long remindId)
    {
        this.remindId = remindId;
    }
}
