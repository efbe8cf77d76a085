package com.belbevik.controller.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belbevik.controller.MainAty;
import com.belbevik.controller.R;
import com.belbevik.controller.constant.Constant;
import com.belbevik.stubs.backend.BackendStandIn;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MaterialTabTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.shared();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        MMKV.defaultMMKV().encode(Constant.TOKEN, backend.signIn("13800138000"));
    }

    @Test
    public void materialTabShowsFoldersAndGrid() throws Exception {
        MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
        main.findViewById(R.id.radio_material).performClick();
        RecyclerView grid = waitForView(main, R.id.recycler_material);
        waitFor(() -> grid.getAdapter().getItemCount() == 15);
        RecyclerView folders = main.findViewById(R.id.recycler_folder);
        waitFor(() -> folders.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        System.out.println("grid children " + grid.getChildCount() + " h=" + grid.getHeight());
        print(main.getWindow().getDecorView());
    }

    static <T extends View> T waitForView(Activity activity, int id) throws InterruptedException {
        waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
