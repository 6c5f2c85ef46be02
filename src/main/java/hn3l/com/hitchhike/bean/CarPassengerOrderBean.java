/*
 * Mutable holder for one passenger order, with five string fields, each reached through a getter
 * and a setter and with no other logic. Every field starts null and stays so until its setter
 * runs.
 */
package hn3l.com.hitchhike.bean;

/**
 * 乘客预约订单 (CarPassengerOrderActivity 的演示行)。
 */
public class CarPassengerOrderBean {

    private String OrderName;
    private String OrderNumber;
    private String OrderPath;
    private String OrderTime;
    /**
     * Free text; this class does no check on its length, content or format.
     */
    private String OrderMessage;

    public String getOrderName() {
        return OrderName;
    }

    public void setOrderName(String orderName) {
        OrderName = orderName;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getOrderPath() {
        return OrderPath;
    }

    public void setOrderPath(String orderPath) {
        OrderPath = orderPath;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public String getOrderMessage() {
        return OrderMessage;
    }

    public void setOrderMessage(String orderMessage) {
        OrderMessage = orderMessage;
    }
}
