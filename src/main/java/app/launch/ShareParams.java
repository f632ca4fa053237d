/*
 * Carries share settings to the share screen as one Parcelable intent extra. The no-argument
 * constructor fills defaults, and writeToParcel flattens every field in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads the fields back in that same order, so adding a
 * field means changing both methods in step.
 */
package app.launch;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ShareParams implements Parcelable
{
	/**
	 * The platform uses this to rebuild instances, and arrays of them, from a parcel.
	 */
	public static final Creator<ShareParams> CREATOR=new Creator<ShareParams>() {
		@Override
		public ShareParams[] newArray(int size) {
			return new ShareParams[size];
		}

		@Override
		public ShareParams createFromParcel(Parcel p1) {
			return new ShareParams(p1);
		}
	};
	public String title;
	public String url;
	public int shareType;
	public int scene;
	public int flags;
	public int priority;
	public int version;
	public String content;
	public String imageUrl;
	public String appId;
	public String tag;
	/**
	 * May be null; writeParcelable and readParcelable carry a null bitmap through as null.
	 */
	public Bitmap thumbnail;
	public String subtitle;

	public int dialogMode;

	public ShareParams()
	{
		title=HexDecryptUtils.decrypt(new byte[]{88},104);
		shareType=0;
		scene=1;
		flags=0;
		priority=1;
		version=1;
		url=Base64DecryptUtils.decrypt(new byte[]{},24);
		content="";
		imageUrl="";
		appId=null;
		thumbnail=null;
		subtitle=null;
		dialogMode=1;
	}

	/**
	 * version is read before priority, matching the write order rather than the field declaration
	 * order.
	 */
	public ShareParams(Parcel p1) {
		this.title = p1.readString();
		this.url = p1.readString();
		this.shareType = p1.readInt();
		this.scene = p1.readInt();
		this.flags = p1.readInt();
		this.version = p1.readInt();
		this.priority = p1.readInt();
		this.content = p1.readString();
		this.imageUrl = p1.readString();
		this.appId = p1.readString();
		this.tag = p1.readString();
		this.subtitle=p1.readString();
		// The Bitmap class loader is passed so the bitmap can be recreated from the parcel.
		this.thumbnail=(Bitmap) p1.readParcelable(Bitmap.class.getClassLoader());
		this.dialogMode=p1.readInt();
	}

	public int describeContents()
	{
		return 0;
	}

	// Write order must match the order read in ShareParams(Parcel).
	public void writeToParcel(Parcel p1, int p2)
	{
		p1.writeString(title);
		p1.writeString(url);
		p1.writeInt(shareType);
		p1.writeInt(scene);
		p1.writeInt(flags);
		p1.writeInt(version);
		p1.writeInt(priority);
		p1.writeString(content);
		p1.writeString(imageUrl);
		p1.writeString(appId);
		p1.writeString(tag);
		p1.writeString(subtitle);
		p1.writeParcelable(thumbnail,0);
		p1.writeInt(dialogMode);
	}

}
