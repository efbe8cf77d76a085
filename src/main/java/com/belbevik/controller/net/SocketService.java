package com.belbevik.controller.net;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbevik.controller.event.EventWebSocket;
import com.belbevik.controller.utils.Constants;
import com.tencent.mmkv.MMKV;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps one WebSocket to the display device whose address DevicePageAdapter stored under
 * "deviceIp". What happens on the socket goes to the SocketListener and is posted as
 * EventWebSocket (state 1 = connected, 2 = a message in data, 0 = closed), from OkHttp's thread.
 */
public class SocketService extends Service {
    private static final String TAG = "SocketService";
    /**
     * One binder per service; bound clients reach this instance through getService().
     */
    private final MyBinder binder = new MyBinder();
    /**
     * Null while not connected. connect() sets it; closed() and onDestroy() clear it.
     */
    private WebSocket webSocket;
    private SocketListener socketListener;

    public class MyBinder extends Binder {
        public SocketService getService() {
            return SocketService.this;
        }
    }

    /**
     * Connects on the first start once the device's address is stored (else the first message
     * connects); later starts keep the open socket.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (webSocket == null && MMKV.defaultMMKV().decodeString(Constants.DEVICEIP) != null) {
            connect();
        }
        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setSocketListener(SocketListener socketListener) {
        this.socketListener = socketListener;
    }

    private void connect() {
        // The device listens on port 8080; the system property "device.socket.port" overrides it.
        String port = System.getProperty("device.socket.port", "8080");
        String url = "ws://" + MMKV.defaultMMKV().decodeString(Constants.DEVICEIP) + ":" + port + "/";
        Log.i(TAG, "connect: " + url);
        if (socketListener != null) {
            // Listeners hear of the attempt before the request is made.
            socketListener.onConnetting();
        }
        Request request = new Request.Builder().url(url).build();
        // A new client per connection; the callbacks below belong to this one socket only.
        webSocket = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
                if (socketListener != null) {
                    socketListener.onOpend();
                }
                EventBus.getDefault().post(new EventWebSocket(1, null));
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
                if (socketListener != null) {
                    socketListener.onMessageArrived(text);
                }
                EventBus.getDefault().post(new EventWebSocket(2, text));
            }

            /**
             * The device closes: close from this side too, so that onClosed follows.
             */
            @Override
            public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                // A clean close and a failure both end in closed(), so listeners see state 0
                // either way.
                closed();
            }

            @Override
            public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
                Log.i(TAG, "onFailure: " + t);
                closed();
            }
        });
    }

    private void closed() {
        // Cleared before the listeners run, so a sendMessage from one of them reconnects instead
        // of using the ended socket.
        webSocket = null;
        if (socketListener != null) {
            socketListener.onClosed();
        }
        EventBus.getDefault().post(new EventWebSocket(0, null));
    }

    /**
     * Messages sent before the socket opens are queued by OkHttp; one sent with no socket (not yet
     * connected, or closed) connects again first.
     */
    public void sendMessage(String message) {
        if (webSocket == null) {
            connect();
        }
        // connect() assigns webSocket before returning, so the message goes to the new,
        // still-opening socket.
        webSocket.send(message);
    }

    /**
     * Called by the fragment before it stops the service, and by the system once it is stopped;
     * the second call finds the socket already closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            webSocket.close(1000, null);
            webSocket = null;
        }
    }
}
