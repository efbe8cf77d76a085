/*
 * Fetches the device's position once and writes latitude and longitude into a caller-supplied JSON
 * object. When a geocoder answers, it also writes province, city, district and country, then
 * reports the outcome through OnLocationMsgListener. getLocation checks permission and that a
 * network or GPS provider is on, picks the best enabled provider, and uses its last known location
 * if there is one. Otherwise it registers a listener and polls getLastKnownLocation through a
 * main-looper Handler every 5 seconds, for up to 10 attempts, then writes code 9000 and reports
 * failure. Results live in the shared jsonObject; the callback receives only a success flag.
 */
package com.belbevik.xtjs_android.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsLoactionUtils {
    Context context;
    LocationManager locationManager;
    String provider;

    JSONObject jsonObject;

    Handler handler;
    Location currentLocation;

    /**
     * Counts handler polls. It is set to zero only in the constructor, so one instance supports
     * one polling run of up to 10 attempts.
     */
    int retryCount = 0;

    private OnLocationMsgListener onLocationMsgListener;

    /**
     * Called with true after coordinates are written, or with false on denied permission, disabled
     * providers or exhausted retries. This class ignores the returned object.
     */
    public interface OnLocationMsgListener{
        JSONObject onLocationMsgListener(boolean success);
    }


    public JsLoactionUtils(Context context, JSONObject jsonObject){
        this.context = context;
        this.jsonObject = jsonObject;
        retryCount = 0;
        // 每 5 秒重试一次获取位置，最多 10 次
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                retryCount++;
                // Polls the provider chosen in getLocation rather than taking fixes from
                // locationListener, whose onLocationChanged only logs.
                currentLocation = locationManager.getLastKnownLocation(provider);
                if (currentLocation != null){
                    setJsonObject();
                    // On success and on final failure, the updates are removed and no new message
                    // is posted, so polling stops.
                    locationManager.removeUpdates(locationListener);
                }else{
                    // The first poll runs 5 s after getLocation and each miss adds 5 s, so the
                    // tenth and last attempt comes about 50 s after the request.
                    if (retryCount >= 10){
                        locationManager.removeUpdates(locationListener);
                        try {
                            jsonObject.put("code",9000);
                            jsonObject.put("msg","发生错误");
                            // code and msg go into the same object the caller passed in before
                            // notifying, so the listener reads them from there.
                            if (onLocationMsgListener != null)onLocationMsgListener.onLocationMsgListener(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        handler.sendEmptyMessageDelayed(0,5000);
                    }
                }

            }
        };

    }

    public void setOnLocationMsgListener (OnLocationMsgListener onLocationMsgListener){
        this.onLocationMsgListener =onLocationMsgListener;
    }



    public   void getLocation(){

        // 定位权限的检查
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "权限被拒绝", Toast.LENGTH_SHORT).show();
            if (onLocationMsgListener != null)onLocationMsgListener.onLocationMsgListener(false);
            return;
        }
        // 1 获取位置管理器
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 判断定位是否打开，因为位置信息依靠网络或者GPS
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(context, "请勾选位置源,无线网络或GPS!", Toast.LENGTH_LONG)
                    .show();
            // 打开位置设置页面
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            if (onLocationMsgListener != null)onLocationMsgListener.onLocationMsgListener(false);
            return;
        }
        // 2 获取数据和提供者
        Criteria criteria = new Criteria();
        // These criteria ask for a coarse, low-power provider with cost allowed. The true flag
        // below limits the choice to enabled providers.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setSpeedRequired(false);
        // Kept in a field because the handler polls this same provider later.
        provider = locationManager.getBestProvider(criteria, true);
        Log.d("Location", "provider: " + provider);
        currentLocation = locationManager.getLastKnownLocation(provider);
        if (currentLocation == null) {
            // With minTime and minDistance of 0, updates come as often as available. They are
            // delivered on the calling thread's Looper, so getLocation must run on a thread that
            // has one, such as the main thread.
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
            handler.sendEmptyMessageDelayed(0,5000);
        } else {
            // 填充经纬度和地址
            setJsonObject();
        }

    }

    private void setJsonObject(){
        // Geocoder.getFromLocation is a blocking lookup and runs on whichever thread calls this
        // method, the main thread when reached from the handler.
        Geocoder geocoder = new Geocoder(context);
        try {
            double Latitude = currentLocation.getLatitude();// 获取纬度
            double Longitude = currentLocation.getLongitude();// 获取经度
            jsonObject.put("latitude",Latitude);
            jsonObject.put("longitude",Longitude);
            // Up to 2 results are requested, but only the first is read.
            List<Address> addresses = geocoder.getFromLocation(Latitude, Longitude, 2);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);

                jsonObject.put("province",address.getAdminArea());
                jsonObject.put("city",address.getLocality());
                jsonObject.put("district",address.getSubLocality());
                jsonObject.put("country",address.getCountryName());

                System.out.println(address.getAddressLine(0) + " " + address.getAddressLine(1) + " " + address.getAddressLine(2) + " " + address.getFeatureName());
            }
        } catch (Exception e) {
            // Any exception, including a geocoder I/O error, is shown as a toast. The coordinates
            // already written stay in the object, and success is still reported below.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // 没有地址（无地理编码服务）时也回调经纬度
        if (onLocationMsgListener != null)onLocationMsgListener.onLocationMsgListener(true);
    }


    /**
     * Only logs events; the position itself is always read through getLastKnownLocation.
     */
    private LocationListener locationListener = new LocationListener() {
        // 位置状态变化
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("Location", "onStatusChanged");
        }

        // 位置改变
        @Override
        public void onLocationChanged(Location location) {
            Log.d("Location", "onLocationChanged");
            Log.d("Location", "onLocationChanged Latitude" + location.getLatitude());
            Log.d("Location", "onLocationChanged location" + location.getLongitude());
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("Location", "onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("Location", "onProviderEnabled");
        }

    };



}
