// Stand-in for the WSI weather map SDK (radar map view), which is not served by Maven Central.
// It draws a plain map of the location it is given: a latitude/longitude grid one degree apart
// around the place, a marker on it and its name and coordinates. It has no radar imagery.
package wsimap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Locale;

public class WSIMapView extends View {
    private static final float DEGREES_ACROSS = 4f;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String locationName = "";
    private double latitude;
    private double longitude;
    private boolean hasLocation;
    private boolean resumed;
    private boolean destroyed;

    public WSIMapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(38, 70, 83));
        gridPaint.setColor(Color.argb(90, 255, 255, 255));
        gridPaint.setStrokeWidth(1f);
        markerPaint.setColor(Color.rgb(239, 83, 80));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14f * context.getResources().getDisplayMetrics().density);
    }

    // Centres the map on the place and names it.
    public void setLocation(String name, double latitude, double longitude) {
        this.locationName = name == null ? "" : name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasLocation = true;
        setContentDescription(getLocationText());
        invalidate();
    }

    public String getLocationText() {
        return String.format(Locale.US, "%s (%.4f, %.4f)", locationName, latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onResume() {
        resumed = !destroyed;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasLocation || getWidth() == 0) return;
        float pixelsPerDegree = getWidth() / DEGREES_ACROSS;
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        // Grid lines fall on whole degrees, so they move as the centre moves.
        double firstLon = Math.floor(longitude - DEGREES_ACROSS / 2);
        for (double lon = firstLon; lon <= longitude + DEGREES_ACROSS / 2 + 1; lon++) {
            float x = centreX + (float) ((lon - longitude) * pixelsPerDegree);
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        double halfHeightDegrees = getHeight() / 2f / pixelsPerDegree;
        for (double lat = Math.floor(latitude - halfHeightDegrees); lat <= latitude + halfHeightDegrees + 1; lat++) {
            float y = centreY - (float) ((lat - latitude) * pixelsPerDegree);
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        canvas.drawCircle(centreX, centreY, textPaint.getTextSize() / 2, markerPaint);
        canvas.drawText(getLocationText(), textPaint.getTextSize(), getHeight() - textPaint.getTextSize(), textPaint);
    }
}
