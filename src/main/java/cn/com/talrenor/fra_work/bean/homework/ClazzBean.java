/*
 * Describes a school class by its semester, section, grade and class ids plus grade and class
 * names, and implements Parcelable so it can travel inside a Bundle or Intent. writeToParcel
 * writes the six fields in a fixed order, and the Parcel constructor, called through CREATOR,
 * reads them back in that same order. Setters return this for chaining.
 */
package cn.com.talrenor.fra_work.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班级bean
 */
public class ClazzBean implements Parcelable {
    private int semesterId;
    private int sectionId;
    private int gradeId;
    /**
     * 年级名字
     */
    private String gradeName;
    private int classId;
    private String className;

    /**
     * The reads must follow writeToParcel exactly: int, int, int, string, int, string. A field
     * added to only one side, or at a different place, shifts later values into the wrong fields.
     */
    public ClazzBean(Parcel in){
        this.semesterId = in.readInt();
        this.sectionId = in.readInt();
        this.gradeId = in.readInt();
        this.gradeName = in.readString();
        this.classId = in.readInt();
        this.className = in.readString();
    }

    /**
     * Leaves every id at 0 and both names null until the setters fill them in.
     */
    public ClazzBean(){
        super();
    }

    public int getSemesterId() {
        return semesterId;
    }

    public ClazzBean setSemesterId(int semesterId) {
        this.semesterId = semesterId;
        return this;
    }

    public int getSectionId() {
        return sectionId;
    }

    public ClazzBean setSectionId(int sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    public int getGradeId() {
        return gradeId;
    }

    public ClazzBean setGradeId(int gradeId) {
        this.gradeId = gradeId;
        return this;
    }

    public String getGradeName() {
        return gradeName;
    }

    public ClazzBean setGradeName(String gradeName) {
        this.gradeName = gradeName;
        return this;
    }

    public int getClassId() {
        return classId;
    }

    public ClazzBean setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public String getClassName() {
        return className;
    }

    public ClazzBean setClassName(String className) {
        this.className = className;
        return this;
    }

    /**
     * Android finds this static CREATOR field to rebuild ClazzBean objects from a Parcel; newArray
     * returns an array whose entries are all null.
     */
    public static final Parcelable.Creator<ClazzBean> CREATOR =
            new Parcelable.Creator<ClazzBean>() {

                @Override
                public ClazzBean createFromParcel(Parcel in) {
                    return new ClazzBean(in);
                }

                @Override
                public ClazzBean[] newArray(int size) {
                    return new ClazzBean[size];
                }
            };

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(semesterId);
        dest.writeInt(sectionId);
        dest.writeInt(gradeId);
        dest.writeString(gradeName);
        dest.writeInt(classId);
        dest.writeString(className);
    }
}
