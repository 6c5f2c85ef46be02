/*
 * Holds one message and moves it between screens as a Parcelable. writeToParcel and the Parcel
 * constructor handle the five strings in the same order: ID, Title, Content, Time, IsRead. That
 * order is the only key, so any new field must go in at the same place in both. Only IsRead has a
 * setter, so a screen can mark a message read while the other fields stay as received.
 */
package hn3l.com.hitchhike.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条消息 (MyMsessage 的一行)，由 Gson 填入，字段名即服务器的键。
 * Parcelable so that MessagePerson and MessageSystem can hand it to DetialMsg as an extra.
 */
public class MessageBean implements Parcelable {

    private String ID;
    private String Title;
    private String Content;
    private String Time;
    /**
     * "0" 未读, "1" 已读
     */
    private String IsRead;

    public MessageBean() {
    }

    /**
     * The reads must mirror writeToParcel exactly. Swapping two of them would, for example, put
     * Content into Title with no error raised.
     */
    protected MessageBean(Parcel in) {
        ID = in.readString();
        Title = in.readString();
        Content = in.readString();
        Time = in.readString();
        IsRead = in.readString();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild the bean from a parcel;
     * without it, unparceling fails.
     */
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Title);
        dest.writeString(Content);
        dest.writeString(Time);
        dest.writeString(IsRead);
    }

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getTime() {
        return Time;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }
}
