// Stand-in for the geocoding backend behind Android's Geocoder, a server (a Robolectric shadow, @Config(shadows = GeocoderBackend.class)): answers with the address of the place of a small table nearest to the coordinates asked, within MAX_KM of them; none beyond.
package hosts;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderBackend {
    /** How far from the coordinates a place of the table may be, in kilometres. */
    public static final double MAX_KM = 25;

    /** The table: latitude, longitude, street, locality, country, address line. */
    static final Object[][] PLACES = {
            {22.30, 114.17, "Nathan Road", "Hong Kong", "Hong Kong", "Nathan Road, Tsim Sha Tsui, Hong Kong"},
            {51.50, -0.13, "Downing Street", "London", "United Kingdom", "10 Downing Street, London"},
            {40.71, -74.01, "Broadway", "New York", "United States", "Broadway, New York, NY"},
            {52.52, 13.40, "Unter den Linden", "Berlin", "Germany", "Unter den Linden, Berlin"},
            {35.68, 139.69, "Chuo-dori", "Tokyo", "Japan", "Chuo-dori, Tokyo"},
            {37.42, -122.08, "Castro Street", "Mountain View", "United States", "Castro Street, Mountain View, CA"},
    };

    /**
     * Always true here, unlike Android, where isPresent() is false when the device has no
     * geocoding backend service.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("latitude or longitude out of range");
        }
        Object[] nearest = null;
        double best = MAX_KM;
        for (Object[] place : PLACES) {
            double lat = (Double) place[0], lng = (Double) place[1];
            double km = 111.2 * Math.hypot(lat - latitude, (lng - longitude) * Math.cos(Math.toRadians(latitude)));
            if (km <= best) {
                best = km;
                nearest = place;
            }
        }
        List<Address> found = new ArrayList<>();
        // At most one address comes back, whatever maxResults allows, and no IOException is ever
        // thrown, unlike Android's Geocoder, which throws it when its backend cannot be reached.
        if (nearest != null && maxResults > 0) {
            Address address = new Address(Locale.US);
            address.setLatitude((Double) nearest[0]);
            address.setLongitude((Double) nearest[1]);
            address.setThoroughfare((String) nearest[2]);
            address.setLocality((String) nearest[3]);
            address.setCountryName((String) nearest[4]);
            address.setAddressLine(0, (String) nearest[5]);
            found.add(address);
        }
        return found;
    }
}
