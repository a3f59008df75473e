package com.dzaoxian.muyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelin.business.ApiUrls;
import com.drarelin.business.app.config.UrlConfig;
import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.http.HttpClient;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.storage.XMCommonSpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import server.BackendServer;

/**
 * Starts the app as a launcher does on a fresh install (the manifest's Application, then its MAIN/LAUNCHER
 * activity) against the backend stand-in; prints what the screen shows, agrees to the privacy agreement as a user
 * would, prints the main screen and what reached the backend; PNGs go to target/screenshots/.
 * Matched by no surefire default pattern; run with:  mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        File store = new File("target/backend-store");
        BackendServer backend = new BackendServer(store);
        // The store is emptied first so the counts printed at the end belong to this launch only.
        // target/backend-store must already exist, since listFiles() returns null otherwise.
        for (File f : store.listFiles(File::isFile)) {
            f.delete();
        }
        backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Redirected before the launcher activity is built, so the activity's first requests
        // already go to the backend.
        pointAppAt(backend);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // One second of main-looper time lets posted work, such as the consent dialog, appear
        // before the screen is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("application: " + app.getClass().getName() + "\nlaunched:    " + activity.getClass().getName());
        show(activity, "launch");

        // A dialog is expected only while consent is missing. Otherwise the run goes straight to
        // the summary.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("agreeing to the privacy agreement");
            // performClick() goes through the button's listener, as a tap would.
            dialog.findViewById(R.id.dv).performClick();
            // the SDKs' logs and the guest login go out on other threads; answers come back to the main looper
            for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                    && !DeviceParams.isLoggedIn(); Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            // A further second for whatever the login's answer posts to the screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show(activity, "main");
        }
        System.out.println("logged in:   " + DeviceParams.isLoggedIn() + "\nbackend received:");
        // The TreeSet sorts the files by name, so the output order stays the same from run to run.
        for (File f : new java.util.TreeSet<>(java.util.Arrays.asList(store.listFiles(File::isFile)))) {
            System.out.println("  " + f.getName() + ": " + java.nio.file.Files.readAllLines(f.toPath()).size());
        }
        backend.stop();
    }

    /**
     * Points the started app (its Application has run; without consent nothing went out) at the stand-in: the app
     * API through UrlConfig/ApiUrls where the stand-in's paths differ, the SDKs through the link config they keep
     * (the stand-in's url.json); the device resolves the SDKs' link host and the app's own hosts (.example: the
     * float-text check, the alms list and order, the H5 bridge's allowed domains) to the stand-in. Returns what
     * undoes the last part.
     */
    public static Runnable pointAppAt(BackendServer backend) throws Exception {
        // Only these fields are replaced. Other hosts are reached through the client swaps below.
        UrlConfig.pollingUrl = backend.url("/polling/config");
        UrlConfig.typeUpVersionUrl = backend.url("/polling/upversion");
        UrlConfig.errorLogUrl = backend.url("/h5/errorlog");
        ApiUrls.visitorLoginUrl = backend.url("/login/visitor");
        ApiUrls.loginWithOtherAccountUrl = backend.url("/login/other");
        String typeId = RuntimeEnvironment.getApplication().getString(R.string.a6);
        // The link config is fetched directly through URL before any client is swapped, so this
        // request needs no redirect.
        try (InputStream in = new URL(backend.url("/report/" + typeId + "/url.json")).openStream()) {
            XMCommonSpManager.getInstance().putString("host_link_list_config", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Every SDK host goes to the backend. The app's own client is redirected only for .example
        // hosts, and its other hosts are left alone.
        Runnable sdks = resolveToBackend(XMHttpRequestManager.class, backend, host -> true);
        Runnable app = resolveToBackend(HttpClient.class, backend, host -> host.endsWith(".example"));
        // Restores both clients. The URL fields and the stored link config stay changed.
        return () -> {
            sdks.run();
            app.run();
        };
    }

    /** Swaps the class's OkHttpClient for one that sends the requests to these hosts to the stand-in. */
    private static Runnable resolveToBackend(Class<?> owner, BackendServer backend, Predicate<String> hosts) throws Exception {
        // The class must have a static OkHttpClient field named client; get(null) fails on an
        // instance field.
        Field field = owner.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient original = (OkHttpClient) field.get(null);
        // newBuilder() keeps the original's settings, and the added interceptor runs after the
        // existing ones. It changes only scheme, host and port, so the backend sees the same path
        // and query.
        field.set(null, original.newBuilder().addInterceptor(chain -> chain.proceed(!hosts.test(chain.request().url().host())
                ? chain.request() : chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(backend.port()).build())
                .build())).build());
        return () -> {
            try {
                // Puts back the very client read above.
                field.set(null, original);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /** Prints the visible views (id, class, text) and a showing dialog's, and draws both into a PNG. */
    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen:");
        dump(root, "  ");
        // The decor view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View content = dialog.getWindow().getDecorView();
            System.out.println("dialog " + dialog.getClass().getName() + ":");
            dump(content, "  ");
            // Darkens the screen with black at alpha 150 of 255, then centres the dialog over it.
            // For example, a root 1080 wide and a dialog 800 wide shift it by 140.
            canvas.drawARGB(150, 0, 0, 0);
            canvas.translate((root.getWidth() - content.getWidth()) / 2f, (root.getHeight() - content.getHeight()) / 2f);
            content.draw(canvas);
        }
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot:  " + png.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (NO_ID, -1) print none, so only set ids are looked up by name.
        String id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getName() + id + text + " [" + v.getWidth() + "x" + v.getHeight() + "]");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
