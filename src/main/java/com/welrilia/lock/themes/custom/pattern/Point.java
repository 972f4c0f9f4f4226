/*
 * Mutable grid coordinate (column, row) that is compared by content: equals and hashCode both
 * depend on col and row, so equal points match in lists and hash sets. It is also Parcelable,
 * written and read as two ints in col-then-row order.
 */
package com.welrilia.lock.themes.custom.pattern;

import android.os.Parcel;
import android.os.Parcelable;

public class Point implements Parcelable {
    public int col, row;

    public Point() {}

    public Point(int column, int row) {
        this.col = column;
        this.row = row;
    }
    public Point(Point point) {
        this.col = point.col;
        this.row = point.row;
    }
    public void readFromParcel(Parcel in) {
        col = in.readInt();
        row = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Point) {
            Point _pt = (Point) o;

            return (col == _pt.col) && (row == _pt.row);
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel, which reads col before row.
        dest.writeInt(col);
        dest.writeInt(row);
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        public Point createFromParcel(Parcel in) {
            Point p = new Point();
            p.readFromParcel(in);

            return p;
        }

        public Point[] newArray(int size) {
            return new Point[size];
        }
    };

    @Override
    public int hashCode() {
        // Equal points always give equal hashes because both fields feed the sum; for example, col
        // 1 and row 2 give 32713 + 2 = 32715.
        return (col * 32713) + row;
    }

    @Override
    public String toString() {
        return "Point(" + col + ", " + row + ")";
    }
}
