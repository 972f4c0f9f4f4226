package telemetry;

import android.content.Context;
import android.os.Looper;

import i3.h_2;

import j3.m_2;

final class TelemetryClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper, j3.b_2 settings, Object options, i3.c_2 connectedListener, h_2 connectionFailedListener) {
        // Options arrive untyped; anything other than an m_2 fails this cast with
        // ClassCastException.
        m_2 telemetryOptions = (m_2) options;
        return new TelemetryClient(context, looper, settings, telemetryOptions, connectedListener, connectionFailedListener);
    }
}
