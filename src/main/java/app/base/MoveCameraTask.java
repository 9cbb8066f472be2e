package app.base;

import android.os.Parcel;
import android.os.RemoteException;

import c.c.e.J;
import app.service.Sz;
import app.service.Uz;

import com.google.android.gms.maps.model.LatLng;
import com.spark.reac.timatrix.MapsActivity;

public class MoveCameraTask implements Runnable {
    public final MapCameraDelayTask task;

    public MoveCameraTask(MapCameraDelayTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        c.e.b.a.n.b_2 map = MapsActivity.getMap(task.activity);
        LatLng position = task.position;
        c.e.b.a.n.a_2 cameraUpdate;
        // camera update for the position at zoom 14, built through the factory delegate
        try {
            c.e.b.a.n.a.a_2 factoryDelegate = J.a_2.TAa;
            J.a_2.a(factoryDelegate, "CameraUpdateFactory is not initialized");
            Sz delegateProxy = (c.e.b.a.n.a.p) factoryDelegate;
            Parcel request = app.service.Sz();
            Uz.a(request, position);
            request.writeFloat(14.0F);
            Parcel reply = delegateProxy.a(9, request);
            c.e.b.a.g.a_2 wrapper = c.e.b.a.g.a_2.a_3.h(reply.readStrongBinder());
            reply.recycle();
            cameraUpdate = new c.e.b.a.n.a_2(wrapper);
        } catch (RemoteException e) {
            throw new c.e.b.a.n.b.d_2(e);
        }
        map.a(cameraUpdate);
    }
}
