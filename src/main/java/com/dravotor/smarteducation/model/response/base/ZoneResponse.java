/*
 * Generic envelope for a paged response: status code, error message, content of type T and a total
 * count, with getters, setters and a toString for logging. It is Parcelable, but the parcel
 * carries only statusCode, errorMessage and total. Content is never written, so an object rebuilt
 * from a parcel has null content.
 */
package com.dravotor.smarteducation.model.response.base;

import android.os.Parcel;
import android.os.Parcelable;

public class ZoneResponse<T> implements Parcelable {

  private int statusCode;
  private String errorMessage;
  private T content;
  private int total;





    /**
     * Reads the fields in exactly the order writeToParcel writes them (int, string, int); the two
     * methods must change together.
     */
    public ZoneResponse(Parcel in) {
        statusCode = in.readInt();
        errorMessage = in.readString();
        total = in.readInt();
    }

    /**
     * The creator is raw-typed, so objects rebuilt from a parcel carry no type argument.
     */
    public static final Creator<ZoneResponse> CREATOR = new Creator<ZoneResponse>() {
        @Override
        public ZoneResponse createFromParcel(Parcel in) {
            return new ZoneResponse(in);
        }

        @Override
        public ZoneResponse[] newArray(int size) {
            return new ZoneResponse[size];
        }
    };

    public static Creator<ZoneResponse> getCREATOR() {
        return CREATOR;
    }

    public T getContent() {
    return content;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public int getTotal() {
    return total;
  }

  public void setContent(T content) {
    this.content = content;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  @Override
  public String toString() {
    return "ZoneResponse{" +
        "statusCode=" + statusCode +
        ", errorMessage='" + errorMessage + '\'' +
        ", content=" + content +
        ", total=" + total +
        '}';
  }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(statusCode);
        parcel.writeString(errorMessage);
        parcel.writeInt(total);
    }
}
