/*
 * Parcelable with no fields: writeToParcel writes nothing and CREATOR builds a fresh instance
 * through the private constructor, the only place instances are made.
 */
package com.mivorio.dev500504.app649369;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

  public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
    @Override
    public AudioItem createFromParcel(Parcel in) {
      return new AudioItem();
    }

    @Override
    public AudioItem[] newArray(int size) {
      return new AudioItem[size];
    }
  };

  private AudioItem() {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }

  @Override
  public int describeContents() {
    return 0;
  }
}
