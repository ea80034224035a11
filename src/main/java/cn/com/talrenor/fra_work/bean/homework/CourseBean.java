/*
 * Carries a course id and name between Android components as a Parcelable. writeToParcel writes
 * courseId and then courseName, and the protected constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package cn.com.talrenor.fra_work.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course picked for a homework (passed back in the result Intent).
 */
public class CourseBean implements Parcelable {
    private int courseId;
    private String courseName;

    public CourseBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, an int and then a String. Swapping either
     * side would misread the data.
     */
    protected CourseBean(Parcel in) {
        this.courseId = in.readInt();
        this.courseName = in.readString();
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.courseId);
        dest.writeString(this.courseName);
    }

    public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
        @Override
        public CourseBean createFromParcel(Parcel source) {
            return new CourseBean(source);
        }
        @Override
        public CourseBean[] newArray(int size) {
            return new CourseBean[size];
        }
    };
}
