package telemetry;

import android.content.Context;

import com.google.android.gms.common.internal.TelemetryData;

import f4.h_2;

import j3.l_2;
import j3.m_2;

import app.ipc.f_2;

/**
 * Client for the telemetry API; each c call sends one TelemetryData through a TelemetryRequest.
 */
public final class ClientTelemetry extends com.google.android.gms.common.api.d_2 implements l_2 {
    private static final com.google.android.gms.common.api.a_2.g_2 CLIENT_KEY = new com.google.android.gms.common.api.a_2.g_2();
    private static final com.google.android.gms.common.api.a_2.a_3 clientFactory = new TelemetryClientFactory();
    private static final com.google.android.gms.common.api.a_2 api = new com.google.android.gms.common.api.a_2("ClientTelemetry.API", clientFactory, CLIENT_KEY);
    public static final int NO_FLAGS = 0;

    @Override
    public final h_2<Void> c(TelemetryData telemetryData) {
        com.google.android.gms.common.api.internal.d_2.a_2 builder = com.google.android.gms.common.api.internal.d_2.a();
        builder.d(f_2.a);
        builder.c(false);
        builder.b(new TelemetryRequest(telemetryData));
        // The task comes from g, and TelemetryRequest completes it with null after forwarding the
        // data.
        return g(builder.a());
    }

    public ClientTelemetry(Context context, m_2 settings) {
        super(context, api, settings, com.google.android.gms.common.api.d_2.a_2.c);
    }
}
