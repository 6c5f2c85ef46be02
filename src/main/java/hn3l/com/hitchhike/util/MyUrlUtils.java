/*
 * String constants for the remote service. Page addresses are built by joining WEBHOST with a path
 * and, for the article pages, a ColumnID number. The bare strings further down are method names
 * and carry no host.
 */
package hn3l.com.hitchhike.util;

/**
 * 描述:接口地址及接口方法名常量
 */
public class MyUrlUtils {
    public static final String WEBHOST = "https://www.hitchhike.example:8001/";
    /**
     * Plain string concatenation, so Guide is WEBHOST followed by "ArtDetail.aspx?ColumnID=3".
     * Lawer and CallUs differ only in the final number.
     */
    public static final String Guide = WEBHOST + "ArtDetail.aspx?ColumnID=" + 3;
    public static final String Lawer = WEBHOST + "ArtDetail.aspx?ColumnID=" + 4;
    public static final String CallUs = WEBHOST + "ArtDetail.aspx?ColumnID=" + 5;
    public static final String Uploderurl = WEBHOST + "Admin/FileUp.aspx";  //上传
    public static final String Backuploderurl = WEBHOST + "Website/";
    public static final String NAMESPACE = "http://hn3l.com/";
    /**
     * Built from WEBHOST like the page addresses, so changing WEBHOST moves every derived address
     * at once.
     */
    public static final String url = WEBHOST + "admin/api.asmx";

    /**
     * Names only, with no host or path. url.checkphone holds the same text as checkphone here.
     */
    public static final String AddRide = "AddRide";
    public static final String EndRide = "EndRide";
    public static final String GetAD = "GetAD";
    public static final String GetRideUser = "GetRideUser";
    public static final String AddRideUser = "AddRideUser";
    public static final String History = "History";
    public static final String CarOperation = "CarOperation";
    public static final String RideQuery = "RideQuery";
    public static final String AddFeedback = "AddFeedback";
    public static final String MyNowJourneyCZ = "MyNowJourneyCZ";
    public static final String AddappUser = "AddappUser";
    public static final String UpdateAppUser = "UpdateAppUser";
    public static final String UserLogin = "UserLogin";
    public static final String UserModifyPassword = "UserModifyPassword";
    public static final String checkphone = "checkphone";


    public static final String BlackList = "BlackList";
    public static final String RemoveBlackList = "RemoveBlackList";

}
