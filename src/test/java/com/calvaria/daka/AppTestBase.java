package com.calvaria.daka;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import app.net.http.adapter.RequestExecutor;
import app.net.http.request.HttpRequest;
import app.util.ClickGuard;
import backend.DakaServer;

/** Starts the backend stand-in, points the app (and its plain-http image loads, as a proxy) at it and launches MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected DakaServer server;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Reset so the first tap of a test is not counted as a fast repeat of a tap from an
        // earlier test.
        ClickGuard.lastClickTime = 0;
        // Port 0 lets the system pick a free port, so tests never collide on a fixed one.
        server = DakaServer.start(0);
        System.setProperty(HttpRequest.SERVER_PROPERTY, server.url());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        // Waiting first stops an in-flight call from hitting a server that is already stopped and
        // failing on a later test's looper.
        await(AppTestBase::requestsDone);
        server.stop();
        System.clearProperty(HttpRequest.SERVER_PROPERTY);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Runs the main looper until the condition holds (server answers arrive on it). */
    protected static void await(BooleanSupplier condition) {
        // Gives up after 500 rounds of idle plus a 10 ms sleep, so about five seconds plus idle
        // time, then fails the test.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    protected static boolean requestsDone() {
        // Counts calls still running on the shared client's dispatcher; queued but not yet started
        // calls are not counted.
        return RequestExecutor.client.dispatcher().runningCallsCount() == 0;
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View row(RecyclerView list, int position) {
        // A fixed 1080×5000 measure and layout makes the RecyclerView bind its rows; a position
        // beyond what fits returns no holder and this line throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
