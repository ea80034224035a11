/*
 * Holds one user's record: company id, user id, user name, user type and a list of resource
 * entries that each carry only a name. ResultEntity and ResurceListEntity implement Android
 * Parcelable, so each can be flattened into a Parcel and rebuilt. For each type, writeToParcel and
 * the Parcel constructor must touch fields in the same order. The nested list is written with
 * writeTypedList and read back with createTypedArrayList through ResurceListEntity.CREATOR.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class PermessionUserListBean {

    public static class ResultEntity implements Parcelable {
        private int companyId;
        private List<ResurceListEntity> resurceList;
        private int userId;
        private String userName;
        private int userType;

        /**
         * Empty constructor for building an instance through setters; the Parcel constructor below
         * is protected.
         */
        public ResultEntity() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: companyId, resurceList, userId,
         * userName, userType. Adding a field or swapping two steps on only one side shifts every
         * later read, for example reading a string slot as userId.
         */
        protected ResultEntity(Parcel in) {
            this.companyId = in.readInt();
            // Rebuilds each element through ResurceListEntity.CREATOR. When a null list was
            // written, Parcel stores length -1 and createTypedArrayList returns null, so null
            // round-trips as null.
            this.resurceList = in.createTypedArrayList(ResurceListEntity.CREATOR);
            this.userId = in.readInt();
            this.userName = in.readString();
            this.userType = in.readInt();
        }

        public int getCompanyId() {
            return companyId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public List<ResurceListEntity> getResurceList() {
            return resurceList;
        }

        public void setResurceList(List<ResurceListEntity> resurceList) {
            this.resurceList = resurceList;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.companyId);
            // Writes the list length, then each element through its own writeToParcel. A null list
            // writes length -1 for the reader above.
            dest.writeTypedList(this.resurceList);
            dest.writeInt(this.userId);
            dest.writeString(this.userName);
            dest.writeInt(this.userType);
        }

        /**
         * Parcel looks up this public static final field named CREATOR to rebuild the type, so the
         * name and modifiers must stay as they are.
         */
        public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
            @Override
            public ResultEntity createFromParcel(Parcel source) {
                return new ResultEntity(source);
            }
            @Override
            public ResultEntity[] newArray(int size) {
                return new ResultEntity[size];
            }
        };

        public static class ResurceListEntity implements Parcelable {
            private String name;

            public ResurceListEntity() {
            }

            /**
             * Reads the one string that writeToParcel writes; a null name comes back as null.
             */
            protected ResurceListEntity(Parcel in) {
                this.name = in.readString();
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
            }

            /**
             * Used by the outer createTypedArrayList to rebuild each list element, so it must
             * match this class's single-string layout.
             */
            public static final Creator<ResurceListEntity> CREATOR = new Creator<ResurceListEntity>() {
                @Override
                public ResurceListEntity createFromParcel(Parcel source) {
                    return new ResurceListEntity(source);
                }
                @Override
                public ResurceListEntity[] newArray(int size) {
                    return new ResurceListEntity[size];
                }
            };
        }
    }
}
