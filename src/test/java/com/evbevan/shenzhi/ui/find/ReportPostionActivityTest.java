/*
 * Tests ReportPostionActivity against two things: a shadowed Geocoder that answers every lookup
 * with the list the test stores, and a location delivered through the LocationManager shadow.
 * fix() sets that answer first. It then simulates a network location at 39.9, 116.4 and idles the
 * main looper, so the activity's callbacks run before any assertion. One test expects the address
 * on screen and an SMS intent whose body carries a map link with those coordinates and the street.
 * The other expects a retry button and no intent when no address is found.
 */
package com.evbevan.shenzhi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.util.LocationBaidu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** 报方位: the fix and its address from LocationBaidu, then an SMS with the map link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReportPostionActivityTest.StreetGeocoder.class)
public class ReportPostionActivityTest {
    /** A geocoder answering every lookup with the street the test sets. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Shared by every shadowed Geocoder. fix() overwrites it before each location, so an
         * earlier test's answer never lingers; it starts empty, which is the no-address case.
         */
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Always true, so code that checks for a geocoder before a lookup goes on to call it.
            return true;
        }

        /**
         * Coordinates and maxResults are ignored; every lookup returns the list set last.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so the activity's location requests are not
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A static address left by an earlier test could otherwise satisfy the address checks.
        LocationBaidu.Address = null;
    }

    private void fix(String street) {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, street);
        // A null street gives an empty result, which the second test uses as the failed lookup.
        StreetGeocoder.found = street == null ? Collections.<Address>emptyList() : Collections.singletonList(a);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(39.9);
        l.setLongitude(116.4);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        // Running queued main-thread work delivers the location and the geocoded address to the
        // activity before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fixShowsAddressAndSendOpensSmsWithMapLink() {
        ReportPostionActivity a = Robolectric.buildActivity(ReportPostionActivity.class).setup().get();
        fix("北京市东城区长安街1号");
        // Only part of the street is checked, which leaves room for other text around it in the
        // loading view.
        assertTrue(((TextView) a.findViewById(R.id.fangweijiazai)).getText().toString().contains("长安街1号"));

        a.findViewById(R.id.fangweisure).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The smsto: URI carries no number, so the intent names no recipient.
        assertEquals("smsto:", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        // The coordinates in the link are the ones fix() simulated.
        assertTrue(body.contains("http://api.map.baidu.com/geocoder?location=39.9,116.4&coord_type=bd09ll&output=html"));
        assertTrue(body.endsWith("北京市东城区长安街1号"));
    }

    @Test
    public void noAddressOffersRetryAndSendsNothing() {
        ReportPostionActivity a = Robolectric.buildActivity(ReportPostionActivity.class).setup().get();
        fix(null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fangweichongxinhuoqu).getVisibility());
        a.findViewById(R.id.fangweisure).performClick();
        // With no address the send button starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.fangweichongxinhuoqu).performClick();
        // Retry brings the loading view back, as at the start of a lookup.
        assertEquals(View.VISIBLE, a.findViewById(R.id.fangweijiazai).getVisibility());
    }
}
