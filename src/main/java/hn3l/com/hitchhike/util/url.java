/*
 * More method-name string constants, kept alongside MyUrlUtils. checkphone has the same value as
 * MyUrlUtils.checkphone, and the names after the 搭乘者 comment are grouped under that heading.
 */
package hn3l.com.hitchhike.util;

public class url {
    public static final String checkphone = "checkphone";
    public static final String ForgotPassword = "ForgotPassword";

    public static final String MyLastJourneyCZ = "MyLastJourneyCZ";
    public static final String MyEvaluateCZ = "MyEvaluateCZ";
    public static final String AttestationCZ = "AttestationCZ";
    public static final String AddBlackList = "AddBlackList";
    public static final String GetConsult = "GetConsult";
    //搭乘者
    public static final String AddEvaluateCK = "AddEvaluateCK";
    public static final String AttestationCK = "AttestationCK";
}
