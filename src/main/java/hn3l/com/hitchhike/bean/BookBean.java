/*
 * Mutable holder for one booking. Its setters fill it field by field, and BookAdapter reads it for
 * display. Every field starts null, and an unset field reaches the adapter that way. The adapter
 * then shows it as blank text; for the ID-card status, null shows as 未认证.
 */
package hn3l.com.hitchhike.bean;

/**
 * 车主当前车次的一条预约 (GetRideUser 的一行)，由 fragment/Book 逐项填入。
 */
public class BookBean {

    private String BookName;
    private String BookNumber;
    private String BookPhone;
    private String BookLine;
    private String BookTime;
    private String BookMessage;
    private String ID;
    /**
     * Shown by BookAdapter exactly as stored, with no decoding.
     */
    private String Status;
    /**
     * Expected as "1" or "2", which BookAdapter maps to 男 and 女; anything else shows blank.
     */
    private String Sex;
    private String Path;
    /**
     * Only the exact string "3" counts as verified in BookAdapter; every other value, null
     * included, shows as unverified.
     */
    private String IDCardCheckStatus;

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getBookNumber() {
        return BookNumber;
    }

    public void setBookNumber(String bookNumber) {
        BookNumber = bookNumber;
    }

    public String getBookPhone() {
        return BookPhone;
    }

    public void setBookPhone(String bookPhone) {
        BookPhone = bookPhone;
    }

    public String getBookLine() {
        return BookLine;
    }

    public void setBookLine(String bookLine) {
        BookLine = bookLine;
    }

    public String getBookTime() {
        return BookTime;
    }

    public void setBookTime(String bookTime) {
        BookTime = bookTime;
    }

    public String getBookMessage() {
        return BookMessage;
    }

    public void setBookMessage(String bookMessage) {
        BookMessage = bookMessage;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getIDCardCheckStatus() {
        return IDCardCheckStatus;
    }

    public void setIDCardCheckStatus(String iDCardCheckStatus) {
        IDCardCheckStatus = iDCardCheckStatus;
    }
}
