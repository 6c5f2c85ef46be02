/*
 * Mutable holder for the user's profile, with seven string fields, each reached through a getter
 * and setter pair. Because it is Serializable, a whole bean can be put into an Intent extra and
 * read back with getSerializableExtra. No serialVersionUID is declared, so changing the fields
 * also changes the serialized form.
 */
package hn3l.com.hitchhike.bean;

import java.io.Serializable;

/**
 * 我的资料，由 MyInfo 从 INFO 填入并交给 SetMyInfo (extra "data")。
 * Serializable only: being Parcelable as well would make Intent.putExtra ambiguous.
 */
public class MyInfoBean implements Serializable {

    private String name;
    private String gender;
    /**
     * Held as text; an empty or non-numeric age passes through here unchanged, since nothing
     * parses it.
     */
    private String age;
    private String signature;
    /**
     * Stored as a plain string with no format check.
     */
    private String phoneNum;
    private String job;
    private String profession;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
