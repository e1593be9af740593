/*
 * Parcelable carrying a document's image paths together with its type name, title, card type,
 * level and file id. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them. CREATOR lets Android rebuild the object on the receiving screen.
 */
package com.album.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A set of image paths handed between screens in the "photos" extra. */
public class Photo implements Parcelable {
    /**
     * The constructor and setImagePaths store the caller's list itself, so later changes to that
     * list show through imagePaths() until the object is parcelled.
     */
    private List<String> paths;
    private String typeName;
    private String title;
    private String cardType;
    private int level;
    private long fileId;

    public Photo(List<String> paths, String typeName, String title, String cardType, int level, long fileId) {
        this.paths = paths;
        this.typeName = typeName;
        this.title = title;
        this.cardType = cardType;
        this.level = level;
        this.fileId = fileId;
    }

    /**
     * The reads must mirror writeToParcel: the list, three strings, an int, then a long. Changing
     * the order on one side shifts every field after it.
     */
    protected Photo(Parcel in) {
        // A list written as null comes back as null here, so null paths survive the round trip.
        paths = in.createStringArrayList();
        typeName = in.readString();
        title = in.readString();
        cardType = in.readString();
        level = in.readInt();
        fileId = in.readLong();
    }

    public List<String> imagePaths() { return paths; }
    public void setImagePaths(List<String> paths) { this.paths = paths; }
    public String typeName() { return typeName; }
    public String title() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String cardType() { return cardType; }
    public int level() { return level; }
    public long fileId() { return fileId; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A non-null list is written as a fresh ArrayList holding the same strings.
        dest.writeStringList(paths == null ? null : new ArrayList<>(paths));
        dest.writeString(typeName);
        dest.writeString(title);
        dest.writeString(cardType);
        dest.writeInt(level);
        dest.writeLong(fileId);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) { return new Photo(in); }

        @Override
        public Photo[] newArray(int size) { return new Photo[size]; }
    };
}
