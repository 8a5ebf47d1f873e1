/*
 * Robolectric tests that pin down the behaviour of Google Play services ad classes: the native ad
 * options builder, the view holder's per-view registration and its hand-off to a delegate, a
 * Parcel creator reading tagged fields, a mediation mapper's defaults, and a timer that limits
 * frame callbacks. The begin and end helpers build the Parcel layout the creator reads. Each
 * header carries an id and a size, and end patches the size in once the body is written.
 */
package com.elneren.player.video;

import android.graphics.SurfaceTexture;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.a.a_2;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.formats.c;
import com.google.android.gms.ads.formats.d;
import com.google.android.gms.ads.formats.f;
import com.google.android.gms.ads.formats.m;
import com.google.android.gms.internal.any;
import com.google.android.gms.internal.ld;
import com.google.android.gms.internal.ll;
import com.google.android.gms.internal.oy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    @Test
    public void nativeAdOptionsKeepWhatTheBuilderSetWithItsLastTwoFieldsSwapped() {
        com.google.android.gms.ads.j video = new com.google.android.gms.ads.j();
        // The setters are chained on the builder and the last a() builds. The getters read the
        // values back under other letters: a() and c() for the two flags, b() and d() for the two
        // numbers.
        d options = new d.a_2().a(true).a(2).b(true).b(3).a(video).a();
        assertTrue(options.a() && options.c());
        assertEquals(2, options.b());
        assertEquals(3, options.d());
        assertSame(video, options.e());
    }

    /** A view holder as the SDK makes it for a container view, with its delegate. */
    private static f holder(View view, any delegate) {
        f holder = new f();
        // Fields are set by reflection. c holds the view weakly, or null for no view, and b holds
        // the delegate that receives the ad.
        ReflectionHelpers.setField(holder, "c", view == null ? null : new WeakReference<>(view));
        ReflectionHelpers.setField(holder, "b", delegate);
        return holder;
    }

    @Test
    public void viewHolderRegistersOncePerViewAndHandsTheAdToItsDelegate() {
        View view = new View(RuntimeEnvironment.getApplication());
        a_2 wrapped = new a_2() { };
        c ad = new c() {
            @Override
            protected Object a() {
                return wrapped;
            }
        };
        List<a_2> handed = new ArrayList<>();
        // handed::add acts as the delegate, so handed records whatever each holder passes on.
        f first = holder(view, handed::add);
        first.a(ad);
        holder(view, handed::add).a(ad);
        // A second holder for the same view still hands the ad on, but the static map f.a keeps
        // the first holder for that view.
        assertSame(first, f.a.get(view));
        // Both holders pass on the object returned by the ad's a(), not the ad itself.
        assertEquals(Arrays.asList(wrapped, wrapped), handed);

        View other = new View(RuntimeEnvironment.getApplication());
        f noView = holder(null, handed::add);
        noView.a(ad);
        // The RemoteException thrown by this delegate must not escape failing.a(ad), since the
        // test carries on after that call.
        f failing = holder(other, nativeAd -> {
            throw new RemoteException("gone");
        });
        failing.a(ad);
        holder(other, null).a(ad);
        // The count is still two: the missing view, the throwing delegate and the null delegate
        // each add nothing.
        assertEquals(2, handed.size());
        assertFalse(f.a.containsValue(noView));
        // The holder with the throwing delegate stays registered for other, and the later holder
        // with a null delegate does not replace it.
        assertSame(failing, f.a.get(other));
    }

    /** Starts a field (or the object) with a header whose size follows; returns where it starts. */
    private static int begin(Parcel parcel, int id) {
        // A high half of 0xFFFF marks a header whose size follows in the next int. That size is
        // written as 0 here and patched later by end.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void end(Parcel parcel, int start, int size) {
        int end = parcel.dataPosition();
        // start - 4 is the placeholder size int that begin wrote. The position is restored
        // afterwards so writing continues at the end.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(size);
        parcel.setDataPosition(end);
    }

    /** An object of an unknown field 7, field 1 (true) and field 2 (a binder), claiming a size. */
    private static Parcel options(Binder binder, int sizeError) {
        Parcel parcel = Parcel.obtain();
        int object = begin(parcel, 20293);
        // Field 7 with size 4. The creator reads no field 7, so it must skip exactly those 4
        // bytes.
        parcel.writeInt(7 | 4 << 16);
        parcel.writeInt(1 | 8 << 16); // would misread as a bad field 1 if not skipped
        // Field 1 with size 4, followed by the value 1, which reads as true.
        parcel.writeInt(1 | 4 << 16);
        parcel.writeInt(1);
        int field = begin(parcel, 2);
        parcel.writeStrongBinder(binder);
        end(parcel, field, parcel.dataPosition() - field);
        // sizeError shifts the object's declared size; -2 makes the object end two bytes before
        // field 2 does.
        end(parcel, object, parcel.dataPosition() - object + sizeError);
        // Rewound so that createFromParcel starts reading at the object header.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void creatorReadsTaggedFieldsAndSkipsUnknownOnes() {
        Binder binder = new Binder();
        PublisherAdViewOptions read =
                (PublisherAdViewOptions) new m().createFromParcel(options(binder, 0));
        assertTrue(read.getFlag());
        assertSame(binder, read.getBinder());

        Parcel empty = Parcel.obtain();
        // An object header with size 0 and no fields at all.
        end(empty, begin(empty, 20293), 0);
        empty.setDataPosition(0);
        read = (PublisherAdViewOptions) new m().createFromParcel(empty);
        // With no fields present, the flag reads false and the binder reads null.
        assertFalse(read.getFlag());
        assertNull(read.getBinder());
    }

    @Test
    public void creatorRefusesAnObjectEndingInsideAField() {
        assertThrows(oy.ParcelReadException.class,
                () -> new m().createFromParcel(options(new Binder(), -2)));
    }

    @Test
    public void mediationMapperCarriesWhatItsAdapterSets() {
        View icon = new View(RuntimeEnvironment.getApplication());
        // The instance initializer plays the adapter: it sets one flag, the field d and one bundle
        // entry.
        com.google.android.gms.ads.mediation.f mapper = new com.google.android.gms.ads.mediation.f() {
            {
                a(true);
                d = icon;
                c().putString("rating", "4.5");
            }
        };
        assertTrue(mapper.a());
        // Flags that were never set stay false, and f() stays null.
        assertFalse(mapper.b() || mapper.h());
        assertSame(icon, mapper.d());
        assertEquals("4.5", mapper.c().getString("rating"));
        assertNull(mapper.f());
    }

    @Test
    public void frameNotifierTellsAtMostOncePerIntervalUnlessRearmed() {
        long[] now = {0};
        // getTimestamp is in nanoseconds, so now[0] counts milliseconds: 250 becomes 250,000,000.
        SurfaceTexture texture = new SurfaceTexture(0) {
            @Override
            public long getTimestamp() {
                return now[0] * 1_000_000L;
            }
        };
        int[] frames = {0};
        ld listener = () -> frames[0]++;
        ll timer = ReflectionHelpers.callConstructor(ll.class);
        // The calls at 0, 100 and 249 ms give one callback in total. 250 ms, a full 250 after the
        // first callback, gives a second. 400 ms gives none, and going back to 0 gives a third.
        int[] expected = {1, 1, 1, 2, 2, 3};
        long[] times = {0, 100, 249, 250, 400, 0};
        for (int i = 0; i < times.length; i++) {
            now[0] = times[i];
            timer.a(texture, listener);
            Library.idle();
            assertEquals("at " + times[i] + " ms", expected[i], frames[0]);
        }
        // After a(), a call with a null listener and then one with the listener, both at time 0,
        // must produce a fourth callback.
        timer.a();
        timer.a(texture, null);
        timer.a(texture, listener);
        Library.idle();
        assertEquals(4, frames[0]);
    }
}
