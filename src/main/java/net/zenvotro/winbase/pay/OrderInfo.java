/*
 * Plain holder for an order's number, description, time and sum, all kept as strings.
 */
package net.zenvotro.winbase.pay;

public class OrderInfo
{
    public String orderno;
    public String orderdesc;
    public String ordertime;
    public String ordersum;

}
