/*
 * Reads GPS coordinates and orientation from an image's EXIF data through ExifInterface, writes
 * GPS strings back into a file, and asks the media scanner to index a file. The latitude and
 * longitude getters store their result in the shared static Latitude and Longitude fields before
 * returning it, so each call overwrites what an earlier call left there. Every getter opens the
 * file again on each call, and the rotation methods turn any failure into 0.
 */
package com.telrivan.vajirvudh.utility;

import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class BitmapUtils {
    public static boolean valid = false;
    /**
     * Result of the last getLatFromFileUri call, or null when that call found no complete GPS tag
     * set or could not read the file.
     */
    public static Float Latitude = null;
    /**
     * Result of the last getLonFromFileUri call, with the same null rules as Latitude.
     */
    public static Float Longitude = null;

    /**
     * Converts an EXIF rational triple "D/d,M/m,S/s" into decimal degrees as degrees + minutes/60
     * + seconds/3600; "40/1,30/1,36/1" gives 40 + 0.5 + 0.01 = 40.51. Each part is divided as a
     * double, so a zero denominator yields infinity or NaN rather than an exception.
     */
    private static Float convertToDegree(String stringDMS) {
        Float result = 0.0f;
        String[] DMS = stringDMS.split(",", 3);

        String[] stringD = DMS[0].split("/", 2);
        Double D0 = new Double(stringD[0]);
        Double D1 = new Double(stringD[1]);
        Double FloatD = D0 / D1;

        String[] stringM = DMS[1].split("/", 2);
        Double M0 = new Double(stringM[0]);
        Double M1 = new Double(stringM[1]);
        Double FloatM = M0 / M1;

        String[] stringS = DMS[2].split("/", 2);
        Double S0 = new Double(stringS[0]);
        Double S1 = new Double(stringS[1]);
        Double FloatS = S0 / S1;

        result = new Float(FloatD + (FloatM / 60) + (FloatS / 3600));

        return result;


    }

    /**
     * Maps an EXIF orientation code to a clockwise rotation in degrees; every other code,
     * including normal and the mirrored ones, gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  return 270; }
        return 0;
    }

    public static Float getLatFromFileUri(String imgPath) {
        // Reset first so that missing tags or an unreadable file return null instead of the value
        // from an earlier call.
        Latitude = null;
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            String attrLATITUDE = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String attrLATITUDE_REF = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String attrLONGITUDE = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String attrLONGITUDE_REF = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            // All four GPS tags must be present, even though only latitude is used. Otherwise
            // null is returned.
            if ((attrLATITUDE !=null)
                    && (attrLATITUDE_REF !=null)
                    && (attrLONGITUDE != null)
                    && (attrLONGITUDE_REF !=null)) {
                // Any reference other than "N" is treated as south and negated, so "S" with 33.5
                // degrees gives -33.5.
                if (attrLATITUDE_REF.equals("N")){
                    Latitude = convertToDegree(attrLATITUDE);
                }
                else {
                    Latitude = 0 - convertToDegree(attrLATITUDE);
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return Latitude;
    }

    public static Float getLonFromFileUri(String imgPath) {
        Longitude = null;
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            String attrLATITUDE = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String attrLATITUDE_REF = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String attrLONGITUDE = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String attrLONGITUDE_REF = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            if ((attrLATITUDE !=null)
                    && (attrLATITUDE_REF !=null)
                    && (attrLONGITUDE != null)
                    && (attrLONGITUDE_REF !=null)) {
                // Any reference other than "E" is treated as west and negated, so "W" with 100.25
                // degrees gives -100.25.
                if (attrLONGITUDE_REF.equals("E")){
                    Longitude = convertToDegree(attrLONGITUDE);
                }
                else {
                    Longitude = 0 - convertToDegree(attrLONGITUDE);
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return Longitude;
    }

    public static int getRotationFromFileUri(Uri imgPath) {
        String photoPath = imgPath.getPath();
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            // A missing orientation tag defaults to 1, which exifToDegrees maps to 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            int rotationAngle = exifToDegrees(orientation);
            return rotationAngle;
        }
        catch (Exception e) {
            return 0;
        }
    }

    public static int getRotationFromFileUri(File imgPath) {

        try {
            String photoPath = imgPath.getPath();
            ExifInterface exif = new ExifInterface(photoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            int rotationAngle = exifToDegrees(orientation);

            return rotationAngle;
        }
        catch (Exception e) {
            // Same fallback as the Uri overload: any exception gives 0.
            return 0;
        }
    }

    /**
     * Writes the two strings unchanged into the GPS latitude and longitude tags and saves them
     * into the file; the reference tags are not touched. Returns null only when the file cannot be
     * opened; if saving throws, the object is still returned.
     */
    public static ExifInterface setLatLonFromFileUri(String imgPath, String stringLatitude, String stringLongitude) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgPath);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, stringLatitude);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, stringLongitude);
            exif.saveAttributes();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return exif;
    }

    public static void updateImage(Context ctx, Uri filePath) {
        // Broadcasts a media-scanner request for the given URI so the system media index picks up
        // the file's new or changed contents.
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        i.setData(filePath);
        ctx.sendBroadcast(i);
    }

    /**
     * Same broadcast as the Uri overload, first building a file URI from the File.
     */
    public static void updateImage(Context ctx, File f) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(f);
        i.setData(contentUri);
        ctx.sendBroadcast(i);
    }
}
