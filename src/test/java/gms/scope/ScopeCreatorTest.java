/*
 * Checks ScopeCreator against parcels written by hand. One parcel holds a well-formed Scope object
 * with an extra unknown field; the other has an object header whose length runs past the written
 * data.
 */
package gms.scope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScopeCreatorTest {

    @Test
    public void readsTheScopeAndSkipsUnknownFields() {
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 1);
        // Field 7 is not a Scope field. Reading must skip it and still end at the end of the
        // parcel, as the dataPosition check confirms.
        SafeParcelWriter.writeLong(parcel, 7, 42L);
        SafeParcelWriter.writeString(parcel, 2, "https://www.googleapis.com/auth/drive", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // Rewinds so the creator reads from the object header.
        parcel.setDataPosition(0);
        Scope scope = (Scope) new ScopeCreator().createFromParcel(parcel);
        assertEquals("https://www.googleapis.com/auth/drive", scope.getScopeUri());
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        // newArray must return an array of the requested length.
        assertEquals(3, new ScopeCreator().newArray(3).length);
    }

    @Test
    public void headerLengthPastTheDataFails() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(0xFFFF0000 | 20293); // object header id, length in the next int
        // Nothing is written after the length, so the declared 100 bytes run past the end of the
        // parcel and createFromParcel must throw ParseException.
        parcel.writeInt(100);
        parcel.setDataPosition(0);
        assertThrows(SafeParcelReader.ParseException.class,
                () -> new ScopeCreator().createFromParcel(parcel));
    }
}
