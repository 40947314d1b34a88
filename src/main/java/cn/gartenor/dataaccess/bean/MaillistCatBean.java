/*
 * Address-book category that can be sent through an Intent as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order: id, name, order,
 * parent_id. Adding a field means adding it at the same position in both methods.
 */
package cn.gartenor.dataaccess.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述: 通讯录分类(经Intent传递,故实现Parcelable)<br>
 */
public class MaillistCatBean implements Parcelable {
	private int id;
	private String name;
	private int order;	// 排序(列order_id)
	private int parent_id;	// 上级分类id,0为顶级

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(order);
		dest.writeInt(parent_id);
	}

	public static final Parcelable.Creator<MaillistCatBean> CREATOR = new Parcelable.Creator<MaillistCatBean>() {
		@Override
		public MaillistCatBean createFromParcel(Parcel source) {
			MaillistCatBean bean = new MaillistCatBean();
			bean.id = source.readInt();
			bean.name = source.readString();
			bean.order = source.readInt();
			bean.parent_id = source.readInt();
			return bean;
		}

		@Override
		public MaillistCatBean[] newArray(int size) {
			// Called when an array of these is unparceled; it only allocates the array, and every
			// element starts null.
			return new MaillistCatBean[size];
		}
	};
}
