package hn3l.com.hitchhike.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主当前的车次 (MyNowJourneyCZ 的一行)，由 Gson 填入，字段名即服务器的键。
 */
public class CarNowBean {

    private String StartTime;
    private String status;
    private String path;
    /**
     * Starts as an empty list, so a reply without "passenger" still gives a list to count.
     */
    private List<PersonBean> passenger = new ArrayList<>();

    public String getStartTime() {
        return StartTime;
    }

    public String getStatus() {
        return status;
    }

    public String getPath() {
        return path;
    }

    public List<PersonBean> getPassenger() {
        return passenger;
    }
}
