/*
 * Holds one review record: the review text, travel route, grade, departure time and review time,
 * all as strings with plain getters and setters. toString prints all five fields by name, and
 * unset fields appear as null. None of the values is parsed or checked.
 */
package hn3l.com.hitchhike.bean;

public class MyEvalutionBean
{
    // 评价文件所写的内容
    private String context;
    // 出行路线
    private String diretion;
    // 评价等级
    private String grade;
    // 出行时间
    private String departure_time;
    // 评价时间
    private String evalute_time;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getEvalute_time() {
        return evalute_time;
    }

    public void setEvalute_time(String evalute_time) {
        this.evalute_time = evalute_time;
    }

    public String getDiretion() {
        return diretion;
    }

    public void setDiretion(String diretion) {
        this.diretion = diretion;
    }

    /**
     * The grade is a String, so sorting or comparing grades numerically means parsing it first.
     */
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    @Override
    public String toString() {
        // Field labels in the output match the field names, which keeps log lines easy to map back
        // to setters.
        return "MyEvalutionBean{" +
                "context='" + context + '\'' +
                ", diretion='" + diretion + '\'' +
                ", grade='" + grade + '\'' +
                ", departure_time='" + departure_time + '\'' +
                ", evalute_time='" + evalute_time + '\'' +
                '}';
    }

}
