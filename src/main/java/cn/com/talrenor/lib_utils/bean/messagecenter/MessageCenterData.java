/*
 * Carries one message-center record across Android process or component boundaries as a
 * Parcelable: the outer object holds description, id, handle, url, url type and type, and nests a
 * DataEntity with the record's details. Each class's CREATOR rebuilds an instance through its
 * protected Parcel constructor, which must read fields in the same order and with the same types
 * that writeToParcel writes them. The outer writeToParcel writes DataEntity last, so the nested
 * object's bytes follow the outer fields in the parcel.
 */
package cn.com.talrenor.lib_utils.bean.messagecenter;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageCenterData implements Parcelable {
	public static final String SALARY = "salary";
	public static final String WORK = "work";
	public static final String NOTICE = "notice";
	public static final String NAIRE = "naire";

	/**
	 * Android's Parcel machinery finds this field by the exact name CREATOR; createFromParcel
	 * hands the parcel to the protected constructor, and newArray returns an array whose slots are
	 * all null.
	 */
	public static final Parcelable.Creator<MessageCenterData> CREATOR = new Parcelable
			.Creator<MessageCenterData>() {
		@Override
		public MessageCenterData createFromParcel(Parcel in) {
			return new MessageCenterData(in);
		}

		@Override
		public MessageCenterData[] newArray(int size) {
			return new MessageCenterData[size];
		}
	};
	/**
	 * May be null: writeParcelable writes a null marker and readParcelable then returns null, so a
	 * record without data still round-trips.
	 */
	private DataEntity data;
	/**
	 * These initializers run before the constructor body, which then replaces each value with what
	 * readString returns, so a null written by the sender comes back as null, not as the empty
	 * default.
	 */
	private String modelDescription = "";
	private String modelId = "";
	private String url = "";
	/**
	 * The initial 4 never survives construction, because the Parcel constructor always overwrites
	 * type with the int read from the parcel.
	 */
	private int type = 4;

	/**
	 * Reads fields in exactly the order writeToParcel writes them: two strings, handle, url,
	 * urlType, type, data. Adding or reordering a field means changing both methods together, or every
	 * later value is read from the wrong position.
	 */
	protected MessageCenterData(Parcel in) {
		modelDescription = in.readString();
		modelId = in.readString();
		handle = in.readInt();
		url = in.readString();
		urlType = in.readInt();
		type = in.readInt();
		// The class loader is DataEntity's own so the nested type can be resolved when the parcel
		// is unmarshalled; this read comes last because writeToParcel writes data last.
		data = in.readParcelable(DataEntity.class.getClassLoader());
	}

	@Override
	public String toString() {
		return "MessageCenterData{" +
				"data=" + data +
				", modelDescription='" + modelDescription + '\'' +
				", modelId='" + modelId + '\'' +
				", handle=" + handle +
				", url='" + url + '\'' +
				", urlType=" + urlType +
				", type=" + type +
				'}';
	}

	public DataEntity getData() {
		return data;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public String getModelDescription() {
		return modelDescription;
	}

	public void setModelDescription(String modelDescription) {
		this.modelDescription = modelDescription;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public int getHandle() {
		return handle;
	}

	public void setHandle(int handle) {
		this.handle = handle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getUrlType() {
		return urlType;
	}

	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Declared below the accessors but still part of the parcel layout: handle is the third value
	 * and urlType the fifth in both read and write.
	 */
	private int handle;
	private int urlType;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(modelDescription);
		dest.writeString(modelId);
		dest.writeInt(handle);
		dest.writeString(url);
		dest.writeInt(urlType);
		dest.writeInt(type);
		// The caller's flags are passed on unchanged to the nested DataEntity.
		dest.writeParcelable(data, flags);
	}

	/**
	 * Nested Parcelable; its setters return this, so values can be chained, for example
	 * entity.setId(3).setState(1).
	 */
	public static class DataEntity implements Parcelable {
		public static final Parcelable.Creator<DataEntity> CREATOR = new
				Parcelable.Creator<DataEntity>() {
					@Override
					public DataEntity createFromParcel(Parcel in) {
						return new DataEntity(in);
					}

					@Override
					public DataEntity[] newArray(int size) {
						return new DataEntity[size];
					}
				};

		private int id;
		/**
		 * Stored as a long, so it is written with writeLong and read with readLong; reading it as
		 * an int would shift every later field.
		 */
		private long createdUid;
		private String createdUname;
		private String intro;
		private String examUserName;
		private int state;

		/**
		 * Reads an int, a long, three strings and an int, which is the exact sequence
		 * writeToParcel writes, so both methods must change together.
		 */
		protected DataEntity(Parcel in) {
			id = in.readInt();
			createdUid = in.readLong();
			createdUname = in.readString();
			intro = in.readString();
			examUserName = in.readString();
			state = in.readInt();
		}

		@Override
		public String toString() {
			return "DataEntity{" +
					"id=" + id +
					", createdUid=" + createdUid +
					", createdUname='" + createdUname + '\'' +
					", intro='" + intro + '\'' +
					", examUserName='" + examUserName + '\'' +
					", state=" + state +
					'}';
		}

		public int getState() {
			return state;
		}

		public DataEntity setState(int state) {
			this.state = state;
			return this;
		}

		public int getId() {
			return id;
		}

		public DataEntity setId(int id) {
			this.id = id;
			return this;
		}

		public long getCreatedUid() {
			return createdUid;
		}

		public DataEntity setCreatedUid(long createdUid) {
			this.createdUid = createdUid;
			return this;
		}

		public String getCreatedUname() {
			return createdUname;
		}

		public DataEntity setCreatedUname(String createdUname) {
			this.createdUname = createdUname;
			return this;
		}

		public String getIntro() {
			return intro;
		}

		public DataEntity setIntro(String intro) {
			this.intro = intro;
			return this;
		}

		public String getExamUserName() {
			return examUserName;
		}

		public DataEntity setExamUserName(String examUserName) {
			this.examUserName = examUserName;
			return this;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeLong(createdUid);
			dest.writeString(createdUname);
			dest.writeString(intro);
			dest.writeString(examUserName);
			dest.writeInt(state);
		}
	}
}
